/*
 * Stand-in for ChipView's ChipViewAdapter (com.plumillonforge.android.chipview, not served here):
 * holds the chips a ChipView shows and tells it when they change. Subclasses may choose each
 * chip's layout and background; 0 leaves the ChipView's own.
 */
package com.plumillonforge.android.chipview;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class ChipViewAdapter {

    private final Context context;
    private final List<Chip> chips = new ArrayList<>();
    private boolean toleratingDuplicate;
    private ChipView chipView;

    public ChipViewAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public int count() {
        return chips.size();
    }

    Chip getChip(int position) {
        return chips.get(position);
    }

    /** Without tolerating duplicates, a chip whose text is already shown is not added again. */
    public void add(Chip chip) {
        if (!toleratingDuplicate) {
            for (Chip c : chips) {
                if (c.getText().equals(chip.getText())) {
                    return;
                }
            }
        }
        chips.add(chip);
        notifyChanged();
    }

    public void remove(Chip chip) {
        if (chips.remove(chip)) {
            notifyChanged();
        }
    }

    public void setToleratingDuplicate(boolean toleratingDuplicate) {
        this.toleratingDuplicate = toleratingDuplicate;
    }

    /** Layout of the chip at position (with a TextView @android:id/text1), 0 for the ChipView's. */
    public int getLayoutRes(int position) {
        return 0;
    }

    /** Background drawable resource of the chip at position, 0 for a rounded colour. */
    public int getBackgroundRes(int position) {
        return 0;
    }

    /** Colour (an ARGB int) of the chip at position, 0 for the default. */
    public int getBackgroundColor(int position) {
        return 0;
    }

    /** Colour (an ARGB int) of the chip at position while pressed, 0 for the default. */
    public int getBackgroundColorSelected(int position) {
        return 0;
    }

    /** Called with each chip's view once it is filled in, to adjust it further. */
    public void onLayout(View view, int position) {
    }

    void setChipView(ChipView chipView) {
        this.chipView = chipView;
    }

    private void notifyChanged() {
        if (chipView != null) {
            chipView.refresh();
        }
    }
}
