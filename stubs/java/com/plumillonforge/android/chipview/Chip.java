/*
 * Stand-in for ChipView's Chip (com.plumillonforge.android.chipview, not served here): one chip,
 * known by the text it shows.
 */
package com.plumillonforge.android.chipview;

public interface Chip {
    String getText();
}
