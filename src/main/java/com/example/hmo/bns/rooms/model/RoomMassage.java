/*
 * Holds one room message: an id, a user name, an info string, text, an emoji number and a gif URL,
 * plus a message type fixed at construction. A new instance starts with id -1, emoji -1 and empty
 * strings. The setters are private, so code outside this class can only read those values. The
 * type is the only value a caller supplies.
 */
package com.example.hmo.bns.rooms.model;

public class RoomMassage {
    /**
     * Starts at -1; the getter returns that value until the private setter runs.
     */
    private long id = -1;
    private String userName = "";
    private String messageInfo = "";

    private String message = "";
    private int messageEmoji = -1;
    private String messageGifUrl = "";

    /**
     * Final and assigned only by the constructor; a null passed there stays null.
     */
    private final MessageType messageType;

    /**
     * Every other field keeps its initialiser value after this runs.
     */
    public RoomMassage(MessageType messageType) {
        this.messageType = messageType;
    }

    private void setId(long id) {
        this.id = id;
    }

    private void setMessage(String message) {
        this.message = message;
    }

    private void setMessageEmoji(int messageEmoji) {
        this.messageEmoji = messageEmoji;
    }

    private void setMessageGifUrl(String messageGifUrl) {
        this.messageGifUrl = messageGifUrl;
    }

    private void setMessageInfo(String messageInfo) {
        this.messageInfo = messageInfo;
    }

    private void setUserName(String userName) {
        this.userName = userName;
    }

    public long getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public int getMessageEmoji() {
        return messageEmoji;
    }

    public String getMessageGifUrl() {
        return messageGifUrl;
    }

    public String getMessageInfo() {
        return messageInfo;
    }

    public MessageType getMessageType() {
        return messageType;
    }

    public String getUserName() {
        return userName;
    }
}
