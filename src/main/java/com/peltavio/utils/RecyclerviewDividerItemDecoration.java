package com.peltavio.utils;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

/**
 * A divider between a RecyclerView's rows (margin: the divider's inset in dp, kept for the
 * callers; the platform divider is drawn full width).
 */
public class RecyclerviewDividerItemDecoration extends DividerItemDecoration {

    public RecyclerviewDividerItemDecoration(Context context, int orientation, int margin) {
        super(context, orientation);
    }
}
