/*
 * Base for rooms list entries; every concrete subclass reports its kind through getType.
 */
package com.example.hmo.bns.rooms.presentation.manager.model;

public abstract class RoomsItem {
    public static final int ITEM_HEADER = 1;
    public static final int ITEM_ROOM = 2;

    public abstract int getType();
}
