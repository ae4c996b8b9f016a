/*
 * Bundles a room id, a token string and one GroupMessage into a single Serializable object, filled
 * by its only constructor and editable through setters.
 */
package com.example.hmo.bns.rooms.model;

import java.io.Serializable;

public class MessageRequestBody implements Serializable {
    private int roomId;
    private String token;
    private GroupMessage message;

    public MessageRequestBody(int roomId, String token, GroupMessage message) {
        this.roomId = roomId;
        this.token = token;
        this.message = message;
    }

    public GroupMessage getMessage() {
        return message;
    }

    public int getRoomId() {
        return roomId;
    }

    public String getToken() {
        return token;
    }

    public void setMessage(GroupMessage message) {
        this.message = message;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Nests the message's own toString, which leaves out the sender User and the replied-to
     * message.
     */
    @Override
    public String toString() {
        return "MessageRequestBody{" +
                "roomId=" + roomId +
                ", token='" + token + '\'' +
                ", message=" + message +
                '}';
    }
}
