/*
 * Serializable room summary holding id, title, admin id, photo, topic id, member count, unread
 * count and status. setGroupStatus takes an int and stores a GroupStatus, so the setter and getter
 * types differ. Several accessor names also differ from their field names.
 */
package com.example.hmo.bns.rooms.model;

import java.io.Serializable;

public class Group implements Serializable {

    private int id;

    private String title;

    private int admin;

    private String photo;

    private int idRoomTopic;

    private int membersNumber;

    private int unreadMessages;

    private GroupStatus groupStatus;

    public int getAdmin() {
        return admin;
    }

    public GroupStatus getGroupStatus() {
        return groupStatus;
    }

    public int getId() {
        return id;
    }

    public int getIdRoomTopic() {
        return idRoomTopic;
    }

    /**
     * Returns the membersNumber field, which setMembersNumber writes.
     */
    public int getMembersTotal() {
        return membersNumber;
    }

    public String getPhoto() {
        return photo;
    }

    public String getTitle() {
        return title;
    }

    public int getUnreadMessages() {
        return unreadMessages;
    }

    /**
     * Writes the admin field that getAdmin reads.
     */
    public void setAdminId(int admin) {
        this.admin = admin;
    }

    /**
     * The int is converted when set, through GroupStatus.fromInt; what an unknown value yields
     * depends on that method.
     */
    public void setGroupStatus(int groupStatus) {
        this.groupStatus = GroupStatus.fromInt(groupStatus);
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIdRoomTopic(int idRoomTopic) {
        this.idRoomTopic = idRoomTopic;
    }

    public void setMembersNumber(int membersNumber) {
        this.membersNumber = membersNumber;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnreadMessages(int unreadMessages) {
        this.unreadMessages = unreadMessages;
    }
}
