/*
 * Serializable join request to a Group, carrying the request id and two flags, sent and accepted.
 * Each flag is set independently of the other.
 */
package com.example.hmo.bns.rooms.model;

import java.io.Serializable;

public class GroupJoinRequest implements Serializable {

    private Group group;
    private int requestId;

    private boolean isSent;
    private boolean isAccepted;

    /**
     * Both flags are false by default already; the constructor sets them explicitly anyway.
     */
    public GroupJoinRequest() {
        isSent = false;
        isAccepted = false;
    }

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
        // Group has no toString override here, so the group prints as its class name and hash
        // code.
        return "GroupJoinRequest{" +
                "group=" + group +
                ", requestId=" + requestId +
                ", isSent=" + isSent +
                ", isAccepted=" + isAccepted +
                '}';
    }
}
