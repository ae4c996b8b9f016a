/*
 * Header entry in a rooms list holding a title, null until set; getType always returns
 * ITEM_HEADER.
 */
package com.example.hmo.bns.rooms.presentation.manager.model;

public class RoomsItemHeader extends RoomsItem {
    private String title;

    public String getTitle() {
        return title;
    }

    @Override
    public int getType() {
        return ITEM_HEADER;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
