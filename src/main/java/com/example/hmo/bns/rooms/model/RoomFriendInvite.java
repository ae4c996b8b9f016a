/*
 * Tracks one invited friend for a room: an ownerId, the invited User, and local isSent and
 * isAccepted flags that start false. Value equality covers all four fields.
 */
package com.example.hmo.bns.rooms.model;

import com.example.hmo.bns.models.User;

import java.io.Serializable;

public class RoomFriendInvite implements Serializable {
    private int ownerId;
    private User user;
    private boolean isSent=false;
    private boolean isAccepted=false;

    /**
     * Equality includes both flags, so calling setSent(true) on one of two otherwise equal invites
     * makes them unequal; users are compared with User.equals, and two null users match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RoomFriendInvite that = (RoomFriendInvite) o;

        if (ownerId != that.ownerId) return false;
        if (isSent != that.isSent) return false;
        if (isAccepted != that.isAccepted) return false;
        return user != null ? user.equals(that.user) : that.user == null;
    }

    public int getOwnerId() {
        return ownerId;
    }

    public User getUser() {
        return user;
    }

    /**
     * Mirrors equals with a 31-multiplier fold, counting each boolean as 1 or 0; the flags are
     * mutable and hashed, so toggling one while the invite sits in a HashSet leaves it under its
     * old hash.
     */
    @Override
    public int hashCode() {
        int result = ownerId;
        result = 31 * result + (user != null ? user.hashCode() : 0);
        result = 31 * result + (isSent ? 1 : 0);
        result = 31 * result + (isAccepted ? 1 : 0);
        return result;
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

    public void setSent(boolean sent) {
        isSent = sent;
    }

    public void setUser(User user) {
        this.user = user;
    }

    @Override
    public String toString() {
        return "RoomFriendInvite{" +
                "ownerId=" + ownerId +
                ", user=" + user +
                ", isSent=" + isSent +
                ", isAccepted=" + isAccepted +
                '}';
    }
}
