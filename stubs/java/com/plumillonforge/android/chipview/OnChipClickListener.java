/*
 * Stand-in for ChipView's OnChipClickListener (com.plumillonforge.android.chipview, not served
 * here): told which chip of a ChipView was tapped.
 */
package com.plumillonforge.android.chipview;

public interface OnChipClickListener {
    void onChipClick(Chip chip);
}
