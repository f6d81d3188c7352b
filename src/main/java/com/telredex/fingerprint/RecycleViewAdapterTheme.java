/*
 * Fills a grid of theme swatches, one for each entry of list. Each cell is tinted with the colour
 * at its position in MainActivity.mappingColorTheme(). A tap saves that entry's value as the
 * "theme" preference, which the screens read before setContentView, and then reopens MainActivity.
 */
package com.telredex.fingerprint;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class RecycleViewAdapterTheme extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
     /**
      * Holds the values saved on a tap. mappingColorTheme() needs at least as many entries,
      * because binding looks up a colour for every position below list.size().
      */
     public List<Integer> list;
     public RecycleViewAdapterTheme(List<Integer> list, Context context) {
        this.context=context;
        this.list=list;

     }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.grid_theme, parent, false);
        // viewType is ignored and every cell is an OriginalViewHolder, so the instanceof test in
        // onBindViewHolder always passes here.
        return new OriginalViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof OriginalViewHolder) {
            final OriginalViewHolder originalViewHolder = (OriginalViewHolder) holder;
            // MULTIPLY tints the swatch by the colour, so white areas of the image take the colour
            // as it is.
            originalViewHolder.image.setColorFilter(ContextCompat.getColor(context,MainActivity.mappingColorTheme().get(position)), PorterDuff.Mode.MULTIPLY);
            originalViewHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The saved value comes from list at this position, while the tint comes from
                    // the colour list at the same position, so the two lists line up only by
                    // order.
                    context.getSharedPreferences("theme",Context.MODE_PRIVATE).edit().putInt("theme",list.get(position)).apply();
                    // The first pick ever flips "firsttheme" to 1 and opens MainActivity with
                    // "theme" set to true. Later picks pass "ads" 2 instead.
                    if (context.getSharedPreferences("firsttheme",Context.MODE_PRIVATE).getInt("theme",0)==0){
                        context.getSharedPreferences("firsttheme",Context.MODE_PRIVATE).edit().putInt("theme",1).apply();
                       context.startActivity(new Intent(context,MainActivity.class).putExtra("theme",true));
                    }
                    else {
                        context.startActivity(new Intent(context, MainActivity.class).putExtra("ads", 2));}
                }
            });
            }
    }
    @Override
    public int getItemCount() {
        return list.size();
    }

    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        /**
         * Found in grid_theme by its id, and used as the tinted, clickable swatch.
         */
        GridItem image;
         public OriginalViewHolder(View itemView) {
            super(itemView);
            image=itemView.findViewById(R.id.image);
        }
    }

}
