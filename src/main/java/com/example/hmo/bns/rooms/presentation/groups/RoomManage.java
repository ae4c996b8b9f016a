/*
 * Wraps one row of the rooms screen: a group, a request, an invite and a row type, each set by the
 * constructor and replaceable through its setter. ManageGroupsActivity reads only the type and the
 * group, and it adds the group's id to its paging string when the type is EXPLORE, MY or JOIN.
 */
package com.example.hmo.bns.rooms.presentation.groups;

import com.example.hmo.bns.rooms.model.InviteRequest;

import java.io.Serializable;

public class RoomManage implements Serializable {
    private RoomManageGroup group;
    private RoomManageRequest request;
    private InviteRequest invite;
    private RoomManageType type;

    public RoomManage(RoomManageGroup group, RoomManageRequest request, InviteRequest invite, RoomManageType type) {
        this.group = group;
        this.request = request;
        this.invite= invite;
        this.type = type;
    }

    public RoomManageGroup getGroup() {
        return group;
    }

    public InviteRequest getInvite() {
        return invite;
    }

    public RoomManageRequest getRequest() {
        return request;
    }

    public RoomManageType getType() {
        return type;
    }

    public void setGroup(RoomManageGroup group) {
        this.group = group;
    }

    public void setInvite(InviteRequest invite) {
        this.invite = invite;
    }

    public void setRequest(RoomManageRequest request) {
        this.request = request;
    }

    public void setType(RoomManageType type) {
        this.type = type;
    }

    /**
     * Leaves out the invite, so two rows that differ only in their invite print the same.
     */
    @Override
    public String toString() {
        return "RoomManage{" +
                "group=" + group +
                ", request=" + request +
                ", type=" + type +
                '}';
    }
}
