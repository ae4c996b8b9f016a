/*
 * List entry of the room kind that carries one GroupJoinRequest; getType returns ITEM_ROOM so code
 * holding RoomsItem values can tell it from a header.
 */
package com.example.hmo.bns.rooms.presentation.manager.model;

import com.example.hmo.bns.rooms.model.GroupJoinRequest;

public class RoomItem extends RoomsItem {
    /**
     * Null until setGroupJoinRequest is called.
     */
    private GroupJoinRequest groupJoinRequest;

    public GroupJoinRequest getGroupJoinRequest() {
        return groupJoinRequest;
    }

    @Override
    public int getType() {
        return ITEM_ROOM;
    }

    public void setGroupJoinRequest(GroupJoinRequest groupJoinRequest) {
        this.groupJoinRequest = groupJoinRequest;
    }
}
