package com.peltavio.feedPost.model;

/**
 * A tab of the posting screen: its title, icons and whether it is the one shown.
 */
public class HorizontalListItem {

    private String menuTitle;
    private int unselectedIcon;
    private int selectedIcon;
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

    public int getUnselectedIcon() {
        return unselectedIcon;
    }

    public int getSelectedIcon() {
        return selectedIcon;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
