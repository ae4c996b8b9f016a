/*
 * Pairs a room join request with the requesting User and two local flags, isSent and isAccepted,
 * which start false and change only through their setters; ownerId is stored apart from the ids
 * inside the request.
 */
package com.example.hmo.bns.rooms.model;

import com.example.hmo.bns.models.User;

import java.io.Serializable;

public class GroupPendingJoinRequest implements Serializable {
    private int ownerId; //the id of user that want to join the room
    private GroupUserRequest request;
    private User user;
    /**
     * Both flags are plain state with no tie to the request's reqStatus; nothing here keeps them
     * in step.
     */
    private boolean isSent=false;
    private boolean isAccepted=false;

    public int getOwnerId() {
        return ownerId;
    }

    public GroupUserRequest getRequest() {
        return request;
    }

    public User getUser() {
        return user;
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

    public void setOwnerId(int ownerId) {
        this.ownerId = ownerId;
    }

    public void setRequest(GroupUserRequest request) {
        this.request = request;
    }

    public void setSent(boolean sent) {
        isSent = sent;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
