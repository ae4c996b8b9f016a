/*
 * Mutable holder that pairs a Group with a request id and two flags recording whether the request
 * was sent and whether it was accepted; each value changes only through its setter.
 */
package com.example.hmo.bns.rooms.presentation.manager.model;

import com.example.hmo.bns.rooms.model.Group;

public class GroupModel {

    private Group group;
    /**
     * Stays 0 until setRequestId is called.
     */
    private int requestId;
    /**
     * The two flags start false and are independent: setting one never changes the other.
     */
    private boolean isSent = false;
    private boolean isAccepted = false;

    public Group getGroup() {
        return group;
    }

    public int getRequestId() {
        return requestId;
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

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public void setSent(boolean sent) {
        isSent = sent;
    }

    @Override
    public String toString() {
        return "GroupJoinRequest{" +
                "group=" + this.group +
                ", requestId=" + this.requestId +
                ", isSent=" + this.isSent +
                ", isAccepted=" + this.isAccepted +
                '}';
    }
}
