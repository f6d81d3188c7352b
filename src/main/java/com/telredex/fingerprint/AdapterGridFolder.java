/*
 * Shows the saved folders as grid cells inflated from gridadapter, one cell per list entry. Each
 * cell shows the folder's name, its file count and a Glide-loaded image of its first file's hidden
 * copy, and the more and video views are hidden. The adapter keeps the list given to its
 * constructor as a reference, not a copy, so the owner's appends show once it calls a notify
 * method. A tap on a cell goes to the listener from setOnItemClickListener with the folder and its
 * position; with no listener set, the tap does nothing.
 */
package com.telredex.fingerprint;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the saved folders: each shows its name, how many files it holds and its first file.
 */
public class AdapterGridFolder extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor replaces this empty list with the caller's own list.
     */
    private List<Pojo> items = new ArrayList<>();

    private Context ctx;

    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, Pojo obj, int position);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    // constructor
    public AdapterGridFolder(Context ctx, List<Pojo> items) {
        this.items = items;
        this.ctx = ctx;
    }

    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView counter;
        public ImageView image;
        public View lyt_parent;
        public View more;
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
            // A folder added from the home screen starts with an empty list, so its counter reads
            // "0".
            List<NestPojo> files = items.get(position).getNestPojo();

            view.name.setText(items.get(position).getFolderName());
            view.counter.setText(String.valueOf(files.size()));
            // A folder has no menu of its own, and its picture is its first file.
            view.more.setVisibility(View.GONE);
            view.video.setVisibility(View.GONE);
            // An empty folder passes null instead of calling get(0), which would throw
            // IndexOutOfBoundsException on an empty list.
            Glide.with(ctx).load(files.isEmpty() ? null : files.get(0).getDestFile()).into(view.image);

            view.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // The position is the one captured when the cell was bound, and the home
                        // screen forwards it to Open as the folder's index.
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
}
