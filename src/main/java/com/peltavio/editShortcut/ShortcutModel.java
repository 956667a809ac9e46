/*
 * One shortcut as stored in the Shortcut preference JSON: its display name under shortcutName and
 * whether it is ticked under selected. The settings screen flips selected and writes the list
 * back.
 */
package com.peltavio.editShortcut;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShortcutModel {
    @SerializedName("shortcutName")
    @Expose
    private String shortcutName;
    @SerializedName("selected")
    @Expose
    private boolean selected;

    public ShortcutModel(String shortcutName, boolean selected) {
        this.shortcutName = shortcutName;
        this.selected = selected;
    }

    public String getShortcutName() {
        return shortcutName;
    }

    public void setShortcutName(String shortcutName) {
        this.shortcutName = shortcutName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
