/*
 * Reuses every part of AdapterGridOpen and changes only the row layout: rows are inflated from
 * listadapteropen instead of the grid's layout.
 */
package com.telredex.fingerprint;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;

import java.util.ArrayList;

/**
 * The list form of AdapterGridOpen: the same rows, menu and bulk actions, one file a line.
 */
public class AdapterListOpen extends AdapterGridOpen {

    /**
     * All arguments go unchanged to AdapterGridOpen, so both forms act on the same rows and the
     * same unhide and delete buttons.
     */
    public AdapterListOpen(Context ctx, ArrayList<NestPojo1> items, int posit, int chk, MaterialRippleLayout unhide, MaterialRippleLayout delete, Activity a) {
        super(ctx, items, posit, chk, unhide, delete, a);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listadapteropen, parent, false);
        // The holder is the inherited OriginalViewHolder, so binding stays the parent's.
        return new OriginalViewHolder(v);
    }
}
