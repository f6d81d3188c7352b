/*
 * Shows the files of one stored folder in a grid. The user can unhide or delete them one at a time
 * from a row menu, or in bulk through two buttons owned by the screen. The folder list is stored
 * as JSON in the "file" preferences under key "file": an array of Pojo whose entry at index posit
 * holds this folder's NestPojo pairs of original and hidden path. Each action reads that JSON
 * fresh, sets the pair list at posit to the entries that remain, moves or deletes the hidden
 * files, writes the JSON back and refreshes the grid; the bulk actions then start MainActivity.
 * After each action the third Google interstitial is shown if one has loaded.
 */
package com.telredex.fingerprint;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;

import static android.content.Context.MODE_PRIVATE;

/**
 * Rows read their data from items, which the actions below either edit in place or replace with a
 * new list.
 */
public class AdapterGridOpen extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * In each NestPojo1, getDestFile is the hidden copy shown in the row and getSourceFile is the
     * path it came from. The tick box sets getChk to 1 when ticked and 0 when cleared.
     */
    private ArrayList<NestPojo1> items = new ArrayList<>();
    private Activity activity;
    private Context ctx;
    /**
     * Index into the stored Pojo list of the folder this grid shows; every save writes to that
     * entry only.
     */
    int posit;
    /**
     * A value of 1 shows the tick boxes and any other value hides them. The bulk actions still
     * read each item's tick value either way.
     */
    int chk;
    /**
     * These buttons belong to the screen. This adapter sets their click listeners during each
     * bind, so they get no listener from it until at least one row has been bound, as with an
     * empty list.
     */
    MaterialRippleLayout unhide;
    MaterialRippleLayout delete;

    private OnItemClickListener mOnItemClickListener;

    /**
     * Receives the clicked view, the row's item and its position when the thumbnail is tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, NestPojo1 obj, int position);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }
    // constructor

    public AdapterGridOpen(Context ctx, ArrayList<NestPojo1> items, int posit, int chk, MaterialRippleLayout unhide, MaterialRippleLayout delete, Activity a) {
        // Keeps the caller's list object itself. The single-item removals below are therefore seen
        // by the caller too, until a bulk action swaps in a new list.
        this.items = items;
        this.ctx = ctx;
        this.posit = posit;
        this.chk = chk;
        this.unhide = unhide;
        this.delete = delete;
        this.activity = a;
    }

    /**
     * Holds the views of one row inflated from layout gridadapteropen.
     */
    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public ImageView image;
        public View lyt_parent;
        public ImageButton more;
        public ImageView video;
        CheckBox check;
        LinearLayout linear;

        public OriginalViewHolder(View v) {
            super(v);
            image = v.findViewById(R.id.image);
            name = v.findViewById(R.id.name);
            lyt_parent = v.findViewById(R.id.lyt_parent);
            more = v.findViewById(R.id.more);
            check = v.findViewById(R.id.check);
            video = v.findViewById(R.id.video);
            linear = v.findViewById(R.id.linear);

        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.gridadapteropen, parent, false);
        return new OriginalViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof OriginalViewHolder) {
            final OriginalViewHolder view = (OriginalViewHolder) holder;

            // The row label is the file-name part of the hidden path, and Glide loads the
            // thumbnail from that same path.
            File file = new File(items.get(position).getDestFile());
            view.name.setText(file.getName());

            Glide.with(ctx).load(items.get(position).getDestFile()).into(view.image);

            // The play marker shows only for paths that Photo.isVideoFile accepts.
            if (Photo.isVideoFile(items.get(position).getDestFile())) {

                view.video.setVisibility(View.VISIBLE);
            } else {
                view.video.setVisibility(View.GONE);
            }

            // position is captured at this bind. The notifyDataSetChanged after each action
            // rebinds the rows, so the captured values follow the new list.
            view.image.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, items.get(position), position);
                    }

                }
            });

            if (chk == 1) {
                view.check.setVisibility(View.VISIBLE);
            } else {
                view.check.setVisibility(View.GONE);
            }

            // This listener is set before the setChecked call below. Any change that setChecked
            // fires is then written to this row's item with the value it already holds, not to the
            // item an earlier bind attached.
            view.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {

                    if (isChecked) {
                        items.get(position).setChk(1);

                    } else {
                        items.get(position).setChk(0);
                    }
                }
            });
            // A reused row shows this item's tick, not the one of the item it showed before.
            view.check.setChecked(items.get(position).getChk() != 0);

            // Set again on each bind. Every bind installs an equivalent listener, because it reads
            // the items field and posit at click time rather than anything from this row.
            unhide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                    builder.setMessage("Unhide All?");
                    builder.setCancelable(false);

                    builder.setPositiveButton(
                            "Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    // pojos1 gets the pairs of unticked rows, which stay hidden.
                                    // pojos2 gets the pairs of ticked rows to move back, and
                                    // pojos3 gets the unticked rows themselves for the new grid.
                                    // For rows A (0), B (1) and C (0), pojos1 and pojos3 hold A
                                    // and C, and pojos2 holds B.
                                    ArrayList<NestPojo> pojos1 = new ArrayList<>();
                                    ArrayList<NestPojo> pojos2 = new ArrayList<>();
                                    ArrayList<NestPojo1> pojos3 = new ArrayList<>();
                                    for (NestPojo1 item : items) {
                                        if (item.getChk() == 0) {
                                            pojos3.add(item);
                                            NestPojo entry = new NestPojo(item.getSourceFile(), item.getDestFile());
                                            pojos1.add(entry);
                                        } else {
                                            NestPojo entry = new NestPojo(item.getSourceFile(), item.getDestFile());
                                            pojos2.add(entry);
                                        }
                                    }
                                    ArrayList<Pojo> pojos0 = new ArrayList<>();
                                    // With nothing stored, pojos0 stays empty and get(posit) below
                                    // throws, so the stored list must already hold this folder.
                                    if (ctx.getSharedPreferences("file", MODE_PRIVATE).getString("file", null) == null) {
                                        pojos0 = new ArrayList<>();
                                    } else {
                                        String json = ctx.getSharedPreferences("file", MODE_PRIVATE).getString("file", null);
                                        Gson gson = new Gson();
                                        Type type = new TypeToken<ArrayList<Pojo>>() {
                                        }.getType();
                                        pojos0 = gson.fromJson(json, type);
                                    }
                                    // The folder's pair list becomes pojos1 here, before the loop
                                    // below appends the failed moves to that same list object.
                                    pojos0.get(posit).setNestPojo(pojos1);

                                    // items now holds only unselected entries, and the grid is
                                    // told before MainActivity is started.
                                    items = pojos3;
                                    notifyDataSetChanged();

                                    for (NestPojo n : pojos2) {
                                        File file = new File(n.getDestFile());
                                        // Moves the hidden copy back to its recorded original
                                        // path. A move that fails, or that would replace a file
                                        // now at that path, keeps the entry in the stored list.
                                        if (!Photo.move(file, new File(n.getSourceFile()))) {
                                            pojos1.add(n);
                                        }
                                        try {
                                            // Pauses 100 ms after each file on the thread running
                                            // the dialog click. Ten ticked files therefore add
                                            // about a second before MainActivity starts.
                                            Thread.sleep(100);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }

                                    }

                                    // The list is saved once the files are moved, without the
                                    // ones that went back.
                                    String json = new Gson().toJson(pojos0);
                                    // Written with apply, so the save finishes in the background
                                    // while MainActivity is started.
                                    ctx.getSharedPreferences("file", MODE_PRIVATE).edit().putString("file", json).apply();

                                    ctx.startActivity(new Intent(ctx, MainActivity.class));

                                    dialog.cancel();
                                    // Runs after the dialog is closed, and only when slot 3 holds
                                    // a loaded Google interstitial; activity is the host passed to
                                    // show.
                                    if (AdManager.getAd3() != null) {
                                        AdManager.getAd3().show(activity);
                                    }
                                }
                            });

                    builder.setNegativeButton(
                            "No",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    dialog.cancel();
                                }
                            });

                    AlertDialog alert1 = builder.create();
                    alert1.show();
                }
            });

            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                    builder.setMessage("Delete All?");
                    builder.setCancelable(false);

                    builder.setPositiveButton(
                            "Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    // Splits the rows the same way as the unhide-all case:
                                    // unticked rows stay, ticked rows are removed.
                                    ArrayList<NestPojo> pojos1 = new ArrayList<>();
                                    ArrayList<NestPojo> pojos2 = new ArrayList<>();
                                    ArrayList<NestPojo1> pojos3 = new ArrayList<>();
                                    for (NestPojo1 item : items) {
                                        if (item.getChk() == 0) {
                                            pojos3.add(item);
                                            NestPojo entry = new NestPojo(item.getSourceFile(), item.getDestFile());
                                            pojos1.add(entry);
                                        } else {
                                            NestPojo entry = new NestPojo(item.getSourceFile(), item.getDestFile());
                                            pojos2.add(entry);
                                        }
                                    }
                                    ArrayList<Pojo> pojos0 = new ArrayList<>();
                                    if (ctx.getSharedPreferences("file", MODE_PRIVATE).getString("file", null) == null) {
                                        pojos0 = new ArrayList<>();
                                    } else {
                                        String json = ctx.getSharedPreferences("file", MODE_PRIVATE).getString("file", null);
                                        Gson gson = new Gson();
                                        Type type = new TypeToken<ArrayList<Pojo>>() {
                                        }.getType();
                                        pojos0 = gson.fromJson(json, type);
                                    }
                                    pojos0.get(posit).setNestPojo(pojos1);

                                    // Here the save comes before the grid refresh and the file
                                    // loop, the reverse of the unhide-all order.
                                    String json = new Gson().toJson(pojos0);

                                    ctx.getSharedPreferences("file", MODE_PRIVATE).edit().putString("file", json).apply();

                                    items = pojos3;
                                    notifyDataSetChanged();

                                    for (NestPojo n : pojos2) {
                                        File file = new File(n.getDestFile());
                                        // Same split as unhide, but the selected hidden
                                        // copies are deleted rather than moved back. The result is
                                        // ignored, so the entry leaves the stored list either way.
                                        file.delete();
                                        try {
                                            Thread.sleep(100);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }

                                    }

                                    // MainActivity starts only after the grid is updated and every
                                    // ticked file has been processed.
                                    ctx.startActivity(new Intent(ctx, MainActivity.class));

                                    dialog.cancel();
                                    if (AdManager.getAd3() != null) {
                                        AdManager.getAd3().show(activity);
                                    }
                                }
                            });

                    builder.setNegativeButton(
                            "No",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    dialog.cancel();
                                }
                            });

                    AlertDialog alert1 = builder.create();
                    alert1.show();
                }
            });

            view.more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popup(position, view);
                }
            });

            view.linear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popup(position, view);
                }
            });
        }
    }

    /**
     * Builds the row menu from popup_menu1, anchored at the row's more button; both that button
     * and the linear area open it. Each of its delete and unhide entries asks for confirmation,
     * then acts on the single row at position regardless of its tick.
     */
    public void popup(int position, OriginalViewHolder view) {
        PopupMenu pop = new PopupMenu(ctx, view.more);
        pop.getMenuInflater()
                .inflate(R.menu.popup_menu1, pop.getMenu());

        pop.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                if (item.getItemId() == R.id.delete) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                    builder.setMessage("Delete?");
                    builder.setCancelable(false);

                    builder.setPositiveButton(
                            "Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    // The row is removed from items first, so the pair list
                                    // rebuilt below holds every remaining row, ticked or not. For
                                    // rows A, B and C with position 1, the stored pairs become A
                                    // and C.
                                    NestPojo1 nestPojo = items.get(position);
                                    items.remove(position);

                                    ArrayList<Pojo> pojos0 = new ArrayList<>();
                                    // Same precondition as the bulk actions: with nothing stored,
                                    // get(posit) below throws.
                                    if (ctx.getSharedPreferences("file", MODE_PRIVATE).getString("file", null) == null) {
                                        pojos0 = new ArrayList<>();
                                    } else {
                                        String json = ctx.getSharedPreferences("file", MODE_PRIVATE).getString("file", null);
                                        Gson gson = new Gson();
                                        Type type = new TypeToken<ArrayList<Pojo>>() {
                                        }.getType();
                                        pojos0 = gson.fromJson(json, type);
                                    }

                                    ArrayList<NestPojo> pojos1 = new ArrayList<>();
                                    for (NestPojo1 nestPojo1 : items) {
                                        NestPojo entry = new NestPojo(nestPojo1.getSourceFile(), nestPojo1.getDestFile());
                                        pojos1.add(entry);
                                    }

                                    pojos0.get(posit).setNestPojo(pojos1);

                                    File file = new File(nestPojo.getDestFile());
                                    // The result of delete is not checked; the pair list built
                                    // above already lacks this row.
                                    file.delete();

                                    String json = new Gson().toJson(pojos0);

                                    // Saved before the grid refresh, so the stored list and items
                                    // agree when the rows rebind.
                                    ctx.getSharedPreferences("file", MODE_PRIVATE).edit().putString("file", json).apply();

                                    notifyDataSetChanged();

                                    dialog.cancel();
                                    if (AdManager.getAd3() != null) {
                                        AdManager.getAd3().show(activity);
                                    }
                                }
                            });

                    builder.setNegativeButton(
                            "No",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    dialog.cancel();
                                }
                            });

                    AlertDialog alert1 = builder.create();
                    alert1.show();

                } else if (item.getItemId() == R.id.unhide) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                    builder.setMessage("Unhide?");
                    builder.setCancelable(false);

                    builder.setPositiveButton(
                            "Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    // Removed first for the same reason as in the delete branch:
                                    // the rebuilt pair list must exclude it.
                                    NestPojo1 nestPojo = items.get(position);
                                    items.remove(position);

                                    ArrayList<Pojo> pojos0 = new ArrayList<>();
                                    if (ctx.getSharedPreferences("file", MODE_PRIVATE).getString("file", null) == null) {
                                        pojos0 = new ArrayList<>();
                                    } else {
                                        String json = ctx.getSharedPreferences("file", MODE_PRIVATE).getString("file", null);
                                        Gson gson = new Gson();
                                        Type type = new TypeToken<ArrayList<Pojo>>() {
                                        }.getType();
                                        pojos0 = gson.fromJson(json, type);
                                    }

                                    ArrayList<NestPojo> pojos1 = new ArrayList<>();
                                    for (NestPojo1 nestPojo1 : items) {
                                        NestPojo entry = new NestPojo(nestPojo1.getSourceFile(), nestPojo1.getDestFile());
                                        pojos1.add(entry);
                                    }

                                    pojos0.get(posit).setNestPojo(pojos1);

                                    File file = new File(nestPojo.getDestFile());
                                    // Moves the hidden copy back to its original path. A move that
                                    // fails, or that would replace a file now at that path, keeps
                                    // the entry and saves nothing.
                                    if (!Photo.move(file, new File(nestPojo.getSourceFile()))) {
                                        // Putting the row back at its old index undoes the removal
                                        // above, so items matches what the grid still shows
                                        // without a refresh.
                                        items.add(position, nestPojo);
                                        return;
                                    }

                                    String json = new Gson().toJson(pojos0);

                                    // Reached only after a successful move, so the stored list
                                    // drops the pair only for a file that went back.
                                    ctx.getSharedPreferences("file", MODE_PRIVATE).edit().putString("file", json).apply();

                                    notifyDataSetChanged();

                                    dialog.cancel();
                                    if (AdManager.getAd3() != null) {
                                        AdManager.getAd3().show(activity);
                                    }
                                }
                            });

                    builder.setNegativeButton(
                            "No",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    dialog.cancel();
                                }
                            });

                    AlertDialog alert1 = builder.create();
                    alert1.show();
                }

                // Returning true marks every menu click as handled, including ids that neither
                // branch matches.
                return true;
            }
        });

        pop.show();
    }


    @Override
    public int getItemCount() {
        // The count follows the current items list, which a bulk action replaces with a new one.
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
