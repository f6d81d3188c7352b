/*
 * Shows a grid of file paths and lets the user move any one of them, through a row menu, into a
 * folder named after the app in public external storage. Each row shows the file name, a Glide
 * thumbnail loaded from the path and a play marker for video paths; the counter is hidden. Tapping
 * the thumbnail reports the path and its position to the listener. The list is the caller's own
 * object, so removing a moved path is visible to the caller too.
 */
package com.telredex.fingerprint;

import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AdapterGridUnidentified extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds one file path per row; File and Glide both use each string as it stands.
     */
    private List<String> items = new ArrayList<>();

    private Context ctx;

    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        /**
         * Receives the path string of the tapped row.
         */
        void onItemClick(View view, String obj, int position);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    // constructor
    public AdapterGridUnidentified(Context ctx, List<String> items) {
        this.items = items;
        this.ctx = ctx;

    }

    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView counter;
        public ImageView image;
        public View lyt_parent;
        public ImageButton more;
        public ImageView video;

        public OriginalViewHolder(View v) {
            super(v);
            image = v.findViewById(R.id.image);
            name = v.findViewById(R.id.name);
            counter = v.findViewById(R.id.counter);
            lyt_parent = v.findViewById(R.id.lyt_parent);
            more = v.findViewById(R.id.more);
            video = v.findViewById(R.id.video);

        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.gridadapter, parent, false);
        return new OriginalViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof OriginalViewHolder) {
            final OriginalViewHolder view = (OriginalViewHolder) holder;

            File file = new File(items.get(position));
            view.name.setText(file.getName());

            // The shared gridadapter layout has a counter that this grid does not use, so it is
            // hidden on each bind.
            view.counter.setVisibility(View.GONE);

            Glide.with(ctx).load(items.get(position)).into(view.image);

            if (Photo.isVideoFile(items.get(position))) {

                view.video.setVisibility(View.VISIBLE);
            } else {
                view.video.setVisibility(View.GONE);
            }

            view.more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the unhide id of popup_menu4 is handled; any other item is reported as
                    // handled and does nothing.
                    PopupMenu pop = new PopupMenu(ctx, view.more);
                    pop.getMenuInflater()
                            .inflate(R.menu.popup_menu4, pop.getMenu());

                    pop.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {

                            if (item.getItemId() == R.id.unhide) {

                                // The target folder is the public external-storage directory for a
                                // type string equal to the data directory's absolute path,
                                // followed by a child named by the string resource app_name.
                                String outDirectory = Environment.getExternalStoragePublicDirectory(Environment.getDataDirectory().getAbsolutePath()).toString()
                                        + "/" + ctx.getResources().getString(R.string.app_name);

                                File file2 = new File(outDirectory);

                                if (!file2.exists()) {
                                    // mkdirs runs only when the folder is absent, and its result
                                    // is not checked.
                                    file2.mkdirs();
                                }

                                // Keeps only the file name, so two sources with the same name map
                                // to the same target path. A file already there is never
                                // replaced.
                                String outFile = new File(items.get(position)).getName();
                                // Example: /a/x.jpg and /b/x.jpg both target x.jpg in that folder.
                                // The first is moved, and the second stays listed because its move
                                // does not happen.
                                File photo = new File(file2, outFile);
                                File file1 = new File(items.get(position));
                                // The path leaves the list only when the move happened.
                                if (Photo.move(file1, photo))
                                    items.remove(position);
                                // The grid refreshes whether or not the move happened.
                                notifyDataSetChanged();
                                try {
                                    // Pauses 100 ms on the thread running the menu click after
                                    // each unhide.
                                    Thread.sleep(100);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            return true;
                        }
                    });
                    pop.show();

                }
            });

            view.image.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // position is captured at bind; each notifyDataSetChanged rebinds the
                        // rows, so it follows the list after removals.
                        mOnItemClickListener.onItemClick(v, items.get(position), position);
                    }

                }
            });

        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnLoadMoreListener {
        void onLoadMore(int current_page);
    }

    private OnLoadMoreListener onLoadMoreListener;

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

}
