/*
 * One entry of the posting screen's post-type row: a title, two drawable resource ids and a
 * selected flag, which PostingFeedHorizontalAdapter uses to pick the icon to show and to set the
 * row's selected state.
 */
package com.peltavio.feedPost.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HorizontalListItem {
    @SerializedName("menuTitle")
    @Expose
    private String menuTitle;
    /**
     * The icons are Android resource ids passed to setImageResource, not image data.
     */
    @SerializedName("unselectedIcon")
    @Expose
    private int unselectedIcon;
    @SerializedName("selectedIcon")
    @Expose
    private int selectedIcon;
    @SerializedName("selected")
    @Expose
    private boolean selected;

    public HorizontalListItem(String menuTitle, int unselectedIcon, int selectedIcon, boolean selected) {
        this.menuTitle = menuTitle;
        this.unselectedIcon = unselectedIcon;
        this.selectedIcon = selectedIcon;
        this.selected = selected;
    }

    public String getMenuTitle() {
        return menuTitle;
    }

    public void setMenuTitle(String menuTitle) {
        this.menuTitle = menuTitle;
    }

    public int getUnselectedIcon() {
        return unselectedIcon;
    }

    public void setUnselectedIcon(int unselectedIcon) {
        this.unselectedIcon = unselectedIcon;
    }

    public int getSelectedIcon() {
        return selectedIcon;
    }

    public void setSelectedIcon(int selectedIcon) {
        this.selectedIcon = selectedIcon;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Only changes the model; the row redraws once the adapter is notified and getView runs again.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
