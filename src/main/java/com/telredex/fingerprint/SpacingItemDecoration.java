/*
 * Sets each cell's offsets so that a grid of spanCount columns gets equal spacingPx gaps between
 * cells, and also along the outer edges when includeEdge is true. The result comes only from the
 * item's adapter position and the three fields.
 */
package com.telredex.fingerprint;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps of spacingPx between the cells of a grid of spanCount columns; includeEdge adds the
 * same gap along the grid's outer edges.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int spacingPx;
    private boolean includeEdge;

    public SpacingItemDecoration(int spanCount, int spacingPx, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacingPx = spacingPx;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Items fill the grid row by row, so position modulo spanCount is the column.
        int column = position % spanCount;
        if (includeEdge) {
            // Each column gives up a share of the edge gap. With 2 columns and 6 px, column 0 gets
            // left 6 and right 3, and column 1 gets left 3 and right 6, so every gap is 6.
            outRect.left = spacingPx - column * spacingPx / spanCount;
            outRect.right = (column + 1) * spacingPx / spanCount;
            // Only the first row gets a top gap; every row gets a bottom gap, so row gaps equal
            // spacingPx.
            if (position < spanCount) {
                outRect.top = spacingPx;
            }
            outRect.bottom = spacingPx;
        } else {
            // Without edges, with 2 columns and 6 px, column 0 gets left 0 and right 3, and column
            // 1 gets left 3 and right 0.
            outRect.left = column * spacingPx / spanCount;
            outRect.right = spacingPx - (column + 1) * spacingPx / spanCount;
            if (position >= spanCount) {
                outRect.top = spacingPx;
            }
        }
    }
}
