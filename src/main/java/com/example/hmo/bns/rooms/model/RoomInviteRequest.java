/*
 * Serializable payload carrying a room id, an admin id and two key strings, one named the sender's
 * private key and one the receiver's public key. The constructor sets all four, and setters allow
 * later replacement. No encoding or checking of the key strings happens here, and with no toString
 * the default Object output applies.
 */
package com.example.hmo.bns.rooms.model;

import java.io.Serializable;

public class RoomInviteRequest implements Serializable {
    private int roomId;
    private int adminId;
    private String senderPrivateKey;
    private String receiverPublicKey;

    public RoomInviteRequest(int roomId, int adminId, String senderPrivateKey, String receiverPublicKey) {
        this.roomId = roomId;
        this.adminId = adminId;
        this.senderPrivateKey = senderPrivateKey;
        this.receiverPublicKey = receiverPublicKey;
    }

    public int getAdminId() {
        return adminId;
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

    public void setAdminId(int adminId) {
        this.adminId = adminId;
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
