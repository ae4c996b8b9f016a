/*
 * Holds one message of a group conversation together with the data a list needs to show it: text,
 * a media string, link preview fields, the sender User and an optional replied-to message. Static
 * factories build the fixed-id HEADER and ISTYPING placeholder rows. They also build new text,
 * media or link messages stamped with the current time, and the type switches to a REPLAY_ variant
 * when a replied-to message is passed. All other state is set through plain setters, and the
 * object is Serializable so it can be passed whole, with any nested replay.
 */
package com.example.hmo.bns.rooms.model;

import com.example.hmo.bns.models.User;

import java.io.Serializable;

public class GroupMessage implements Serializable {

    private int id;
    private int idGroup;
    private int idUser;
    private String textMessage;
    /**
     * Parsed link preview object; createLink leaves it null and only its setter fills it.
     */
    private UrlOpenGraph linkMessage;
    private String mediaMessage;
    /**
     * Creation time in epoch milliseconds when built by a factory; createdAtStr is a separate text
     * that no method here derives from it.
     */
    private long createdAt;
    private String createdAtStr;
    private MessageType messageType;
    //use to show message while inserting it
    private int localId;

    private String linkImage;

    private String linkFavicon;

    private String linkTitle;

    private String linkDomain;

    //user info
    private User user;

    /**
     * Message being replied to; the factories set it only together with a REPLAY_ type, and it is
     * serialized along with this message.
     */
    private GroupMessage replay;


    /**
     * Placeholder row with id -1 and type HEADER; every other field keeps its default of 0 or
     * null.
     */
    public static GroupMessage createHeader() {
        GroupMessage message = new GroupMessage();
        message.setId(-1);
        message.setMessageType(MessageType.HEADER);
        return message;
    }

    /**
     * Typing indicator row with id -2, distinct from the header's -1 and the 0 given to new
     * messages, so the three kinds can be told apart by id.
     */
    public static GroupMessage createIsTypingMessage() {
        GroupMessage message = new GroupMessage();
        message.setId(-2);
        message.setMessageType(MessageType.ISTYPING);
        return message;
    }

    /**
     * Builds an unsent text message with id 0 and the current time; idGroup, localId and user stay
     * at defaults for the caller. A non-null replay gives REPLAY_MESSAGE and is stored, while null
     * gives MESSAGE and leaves replay null.
     */
    public static GroupMessage createMessage(int idUser, String textMessage, GroupMessage replay) {
        GroupMessage message = new GroupMessage();

        message.setId(0);
        message.setIdUser(idUser);
        message.setTextMessage(textMessage);
        message.setCreatedAt(System.currentTimeMillis());

        if (replay != null){
            message.setMessageType(MessageType.REPLAY_MESSAGE);
            message.setReplay(replay);
        }else{
            message.setMessageType(MessageType.MESSAGE);
        }

        return message;
    }

    /**
     * Same steps as createMessage, but stores the media string instead of text and picks
     * REPLAY_PHOTO or PHOTO.
     */
    public static GroupMessage createMediaMessage(int idUser, String mediaMessage,GroupMessage replay) {
        GroupMessage message = new GroupMessage();

        message.setId(0);
        message.setIdUser(idUser);
        message.setMediaMessage(mediaMessage);
        message.setCreatedAt(System.currentTimeMillis());

        if (replay != null){
            message.setMessageType(MessageType.REPLAY_PHOTO);
            message.setReplay(replay);
        }else{
            message.setMessageType(MessageType.PHOTO);
        }

        return message;
    }

    /**
     * Keeps the link as plain textMessage; linkMessage and the preview fields are not filled here.
     * REPLAY_LINK or LINK is chosen by whether replay is null.
     */
    public static GroupMessage createLink(int idUser, String textMessage,GroupMessage replay) {
        GroupMessage message = new GroupMessage();

        message.setId(0);
        message.setIdUser(idUser);
        message.setTextMessage(textMessage);
        message.setCreatedAt(System.currentTimeMillis());

        if (replay != null){
            message.setMessageType(MessageType.REPLAY_LINK);
            message.setReplay(replay);
        }else{
            message.setMessageType(MessageType.LINK);
        }

        return message;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public String getCreatedAtStr() {
        return createdAtStr;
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

    public String getLinkDomain() {
        return linkDomain;
    }

    public String getLinkFavicon() {
        return linkFavicon;
    }

    public String getLinkImage() {
        return linkImage;
    }

    public UrlOpenGraph getLinkMessage() {
        return linkMessage;
    }

    public String getLinkTitle() {
        return linkTitle;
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

    public GroupMessage getReplay() {
        return replay;
    }

    public String getTextMessage() {
        return textMessage;
    }

    public User getUser() {
        return user;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setCreatedAtStr(String createdAtStr) {
        this.createdAtStr = createdAtStr;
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

    public void setLinkDomain(String linkDomain) {
        this.linkDomain = linkDomain;
    }

    public void setLinkFavicon(String linkFavicon) {
        this.linkFavicon = linkFavicon;
    }

    public void setLinkImage(String linkImage) {
        this.linkImage = linkImage;
    }

    public void setLinkMessage(UrlOpenGraph linkMessage) {
        this.linkMessage = linkMessage;
    }

    public void setLinkTitle(String linkTitle) {
        this.linkTitle = linkTitle;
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

    public void setReplay(GroupMessage replay) {
        this.replay = replay;
    }

    public void setTextMessage(String textMessage) {
        this.textMessage = textMessage;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * Lists ids, content, link fields and createdAt but not user, replay or createdAtStr, so a
     * reply prints without its quoted message.
     */
    @Override
    public String toString() {
        return "GroupMessage{" +
                "id=" + id +
                ", idGroup=" + idGroup +
                ", idUser=" + idUser +
                ", textMessage='" + textMessage + '\'' +
                ", linkMessage=" + linkMessage +
                ", mediaMessage='" + mediaMessage + '\'' +
                ", createdAt=" + createdAt +
                ", messageType=" + messageType +
                ", localId=" + localId +
                ", linkImage='" + linkImage + '\'' +
                ", linkFavicon='" + linkFavicon + '\'' +
                ", linkTitle='" + linkTitle + '\'' +
                ", linkDomain='" + linkDomain + '\'' +
                '}';
    }
}
