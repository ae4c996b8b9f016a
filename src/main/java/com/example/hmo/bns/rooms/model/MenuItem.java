/*
 * Immutable value for one menu entry: its four fields are fixed in the constructor and read only
 * through getters.
 */
package com.example.hmo.bns.rooms.model;

/**
 * One bottom-sheet menu entry: the action id, its title and subtitle, and a drawable id.
 */
public class MenuItem {

    private final int id;
    private final String title;
    private final String subtitle;
    private final int icon;

    /**
     * iconRes is stored as icon and returned unchanged by getIcon.
     */
    public MenuItem(int id, String title, String subtitle, int iconRes) {
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.icon = iconRes;
    }

    public int getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }
}
