/*
 * Gives a ChipView the same colours for every chip whatever its position, with one colour for
 * unselected chips and another for selected ones.
 */
package com.peltavio.searchUsers.searchUserFilter;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.plumillonforge.android.chipview.ChipViewAdapter;
import com.peltavio.R;

/**
 * The filter chips of the user search: the ChipView's own chip layout, in the app's colours.
 */
public class MainChipViewAdapter extends ChipViewAdapter {

    public MainChipViewAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutRes(int position) {
        return 0;
    }

    @Override
    public int getBackgroundRes(int position) {
        return 0;
    }

    @Override
    public int getBackgroundColor(int position) {
        // The colour is resolved through getContext on each call, so the context's current theme
        // applies.
        return ContextCompat.getColor(getContext(), R.color.chip_background);
    }

    @Override
    public int getBackgroundColorSelected(int position) {
        return ContextCompat.getColor(getContext(), R.color.colorPrimary);
    }

    /**
     * Left empty, so chips get no per-position changes to their views after layout.
     */
    @Override
    public void onLayout(View view, int position) {
    }
}
