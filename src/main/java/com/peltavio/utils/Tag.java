package com.peltavio.utils;

import com.plumillonforge.android.chipview.Chip;

/**
 * A filter chip, known by its text.
 */
public class Tag implements Chip {

    private String text;

    public Tag(String text) {
        this.text = text;
    }

    @Override
    public String getText() {
        return text;
    }
}
