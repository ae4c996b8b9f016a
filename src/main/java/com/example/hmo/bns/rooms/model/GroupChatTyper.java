/*
 * Serializable record of a user typing in a group: row id, group id, user id, text and timing,
 * plus an attached User. equals and hashCode use the five scalar fields but not the User. Two
 * entries that differ only in their User object therefore compare equal and hash alike.
 */
package com.example.hmo.bns.rooms.model;

import com.example.hmo.bns.models.User;

import java.io.Serializable;

public class GroupChatTyper implements Serializable {

    private int id;
    private int groupId;
    private String userId;
    private String text;
    private long timing;

    /**
     * Left out of equals and hashCode, so setting it changes neither equality nor the hash.
     */
    private User user;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        GroupChatTyper that = (GroupChatTyper) obj;

        if (id != that.id) return false;
        if (groupId != that.groupId) return false;
        if (timing != that.timing) return false;
        if (userId != null ? !userId.equals(that.userId) : that.userId != null) return false;
        return text != null ? text.equals(that.text) : that.text == null;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public long getTiming() {
        return timing;
    }

    public User getUser() {
        return user;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public int hashCode() {
        int result = id;
        result = 31 * result + groupId;
        result = 31 * result + (userId != null ? userId.hashCode() : 0);
        result = 31 * result + (text != null ? text.hashCode() : 0);
        // The two 32-bit halves of timing are XORed to fit an int. For example, 2^32 + 1 gives 1
        // XOR 1 = 0.
        result = 31 * result + (int) (timing ^ (timing >>> 32));
        return result;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTiming(long timing) {
        this.timing = timing;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
