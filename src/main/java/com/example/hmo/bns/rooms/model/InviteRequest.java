/*
 * Describes an invitation to a room. It stores the ids of the room, sender and receiver, the time
 * and a RoomInviteStatus, plus the resolved sender User and Group objects for display. Two local
 * flags, isSent and isAccepted, start false and change only through setters. The id fields and the
 * object fields are set separately, so nothing here keeps groupId matching the Group held or
 * userSenderId matching the User held.
 */
package com.example.hmo.bns.rooms.model;

import com.example.hmo.bns.models.User;

import java.io.Serializable;

public class InviteRequest implements Serializable {
    private int id;
    private int groupId;
    private int userSenderId;
    private int userReceiverId;
    private long timeReq;
    /**
     * Typed status, unlike the raw int reqStatus in the request classes.
     */
    private RoomInviteStatus status;
    private User userSender;
    private Group group;
    private boolean isSent=false;
    private boolean isAccepted=false;

    public Group getGroup() {
        return group;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getId() {
        return id;
    }

    public RoomInviteStatus getStatus() {
        return status;
    }

    public long getTimeReq() {
        return timeReq;
    }

    public int getUserReceiverId() {
        return userReceiverId;
    }

    public User getUserSender() {
        return userSender;
    }

    public int getUserSenderId() {
        return userSenderId;
    }

    public boolean isAccepted() {
        return isAccepted;
    }

    public boolean isSent() {
        return isSent;
    }

    public void setAccepted(boolean accepted) {
        isAccepted = accepted;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSent(boolean sent) {
        isSent = sent;
    }

    public void setStatus(RoomInviteStatus status) {
        this.status = status;
    }

    public void setTimeReq(long timeReq) {
        this.timeReq = timeReq;
    }

    public void setUserReceiverId(int userReceiverId) {
        this.userReceiverId = userReceiverId;
    }

    public void setUserSender(User userSender) {
        this.userSender = userSender;
    }

    public void setUserSenderId(int userSenderId) {
        this.userSenderId = userSenderId;
    }
}
