/*
 * Lighter chat message model with only ids, text or media, a timestamp, a type and a local id,
 * with no reply or link preview data. Static factories build the HEADER and ISTYPING placeholder
 * rows and new text or photo messages. equals and hashCode cover all eight fields, so two
 * instances with the same values are interchangeable in collections while their fields are left
 * unchanged.
 */
package com.example.hmo.bns.rooms.model;

import java.io.Serializable;

public class MessageGroup implements Serializable {

    private int id;
    private int idGroup;
    private int idUser;
    private String textMessage;
    private String mediaMessage;
    private long createdAt;
    private MessageType messageType;
    //use to show message while inserting it
    private int localId;

    /**
     * Header row with id -1 and type HEADER; all other fields keep their defaults.
     */
    public static MessageGroup createHeader() {
        MessageGroup message = new MessageGroup();
        message.setId(-1);
        message.setMessageType(MessageType.HEADER);
        return message;
    }

    public static MessageGroup createIsTypingMessage() {
        MessageGroup message = new MessageGroup();
        message.setId(-2);
        message.setMessageType(MessageType.ISTYPING);
        return message;
    }

    /**
     * Sets type MESSAGE, the sender, the text and the current time in epoch milliseconds; id is
     * not set and stays 0, as do idGroup and localId.
     */
    public static MessageGroup createMessage(int idUser, String textMessage) {
        MessageGroup message = new MessageGroup();
        message.setMessageType(MessageType.MESSAGE);
        message.setIdUser(idUser);
        message.setTextMessage(textMessage);
        message.setCreatedAt(System.currentTimeMillis());
        return message;
    }

    /**
     * Same as createMessage, but fills mediaMessage and uses PHOTO; textMessage stays null.
     */
    public static MessageGroup createMediaMessage(int idUser, String mediaMessage) {
        MessageGroup message = new MessageGroup();
        message.setMessageType(MessageType.PHOTO);
        message.setIdUser(idUser);
        message.setMediaMessage(mediaMessage);
        message.setCreatedAt(System.currentTimeMillis());
        return message;
    }

    /**
     * Checks the primitive fields first, then the two strings with null-safe equals, where two
     * nulls match, then the type by reference, since enum constants are single instances. Because
     * id and localId both count, the same message compares unequal before and after its id changes
     * from 0 to a real value.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MessageGroup that = (MessageGroup) o;

        if (id != that.id) return false;
        if (idGroup != that.idGroup) return false;
        if (idUser != that.idUser) return false;
        if (createdAt != that.createdAt) return false;
        if (localId != that.localId) return false;
        if (textMessage != null ? !textMessage.equals(that.textMessage) : that.textMessage != null)
            return false;
        if (mediaMessage != null ? !mediaMessage.equals(that.mediaMessage) : that.mediaMessage != null)
            return false;
        return messageType == that.messageType;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public int getId() {
        return id;
    }

    public int getIdGroup() {
        return idGroup;
    }

    public int getIdUser() {
        return idUser;
    }

    public int getLocalId() {
        return localId;
    }

    public String getMediaMessage() {
        return mediaMessage;
    }

    public MessageType getMessageType() {
        return messageType;
    }

    public String getTextMessage() {
        return textMessage;
    }

    /**
     * Standard 31-multiplier fold over the same eight fields as equals; a null string or type
     * counts as 0. The long createdAt is folded by XOR of its high and low halves: for createdAt =
     * 2^32 + 5 the halves 1 and 5 give 4.
     */
    @Override
    public int hashCode() {
        int result = id;
        result = 31 * result + idGroup;
        result = 31 * result + idUser;
        result = 31 * result + (textMessage != null ? textMessage.hashCode() : 0);
        result = 31 * result + (mediaMessage != null ? mediaMessage.hashCode() : 0);
        result = 31 * result + (int) (createdAt ^ (createdAt >>> 32));
        result = 31 * result + (messageType != null ? messageType.hashCode() : 0);
        result = 31 * result + localId;
        return result;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIdGroup(int idGroup) {
        this.idGroup = idGroup;
    }

    public void setIdUser(int idUser) {
        this.idUser = idUser;
    }

    public void setLocalId(int localId) {
        this.localId = localId;
    }

    public void setMediaMessage(String mediaMessage) {
        this.mediaMessage = mediaMessage;
    }

    public void setMessageType(MessageType messageType) {
        this.messageType = messageType;
    }

    public void setTextMessage(String textMessage) {
        this.textMessage = textMessage;
    }

    @Override
    public String toString() {
        return "MessageGroup{" +
                "id=" + id +
                ", idGroup=" + idGroup +
                ", idUser=" + idUser +
                ", textMessage='" + textMessage + '\'' +
                ", mediaMessage='" + mediaMessage + '\'' +
                ", createdAt=" + createdAt +
                ", messageType=" + messageType +
                ", localId=" + localId +
                '}';
    }
}
