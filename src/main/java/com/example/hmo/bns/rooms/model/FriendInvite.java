/*
 * Serializable holder pairing a room id with two strings, one labelled the sender's private key
 * and one the receiver's public key. Each can be replaced after construction.
 */
package com.example.hmo.bns.rooms.model;

import java.io.Serializable;

public class FriendInvite implements Serializable {

    private int roomId;
    /**
     * Stored exactly as given; this class does no checking or conversion of the string.
     */
    private String senderPrivateKey;
    private String receiverPublicKey;

    public FriendInvite(int roomId, String senderPrivateKey, String receiverPublicKey) {
        this.roomId = roomId;
        this.senderPrivateKey = senderPrivateKey;
        this.receiverPublicKey = receiverPublicKey;
    }

    public String getReceiverPublicKey() {
        return receiverPublicKey;
    }

    public int getRoomId() {
        return roomId;
    }

    public String getSenderPrivateKey() {
        return senderPrivateKey;
    }

    public void setReceiverPublicKey(String receiverPublicKey) {
        this.receiverPublicKey = receiverPublicKey;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setSenderPrivateKey(String senderPrivateKey) {
        this.senderPrivateKey = senderPrivateKey;
    }
}
