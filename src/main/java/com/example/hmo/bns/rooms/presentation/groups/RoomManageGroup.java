/*
 * Holds one room's fields as a mutable Serializable bean, with a getter and a setter for each
 * field and no other logic. ManageGroupsActivity compares adminGroup with the signed-in user's id
 * to choose the admin or member chat. It also uses idGroup as that chat's intent extra and as an
 * entry in the comma-separated id string sent when paging.
 */
package com.example.hmo.bns.rooms.presentation.groups;

import com.example.hmo.bns.rooms.model.GroupStatus;

import java.io.Serializable;

public class RoomManageGroup  implements Serializable {
    /**
     * A fixed serialVersionUID keeps stored serialized forms readable after compatible changes to
     * the class; changing it makes older forms fail to deserialize.
     */
    private static final long serialVersionUID = 7803889988165314755L;
    /**
     * Compared as text with the current user's id, so an unset value of 0 matches only a user id
     * of "0".
     */
    private int adminGroup;
    private int countryGroup;
    /**
     * Serves as both the chat's room id extra and the paging id; like the other int fields, it
     * reads 0 when never set.
     */
    private int idGroup;
    private int idRt;
    private int isDeleted;
    private int langueGroup;
    private int membersTotal;
    private int messagesNum;
    private String photoGroup;
    private GroupStatus statusGroup;
    private String timeGroup;
    private String titleGroup;
    private int type;

    public int getAdminGroup() {
        return adminGroup;
    }

    public int getCountryGroup() {
        return countryGroup;
    }

    public int getIdGroup() {
        return idGroup;
    }

    public int getIdRt() {
        return idRt;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    public int getLangueGroup() {
        return langueGroup;
    }

    public int getMembersTotal() {
        return membersTotal;
    }

    public int getMessagesNum() {
        return messagesNum;
    }

    public String getPhotoGroup() {
        return photoGroup;
    }

    public GroupStatus getStatusGroup() {
        return statusGroup;
    }

    public String getTimeGroup() {
        return timeGroup;
    }

    public String getTitleGroup() {
        return titleGroup;
    }

    public int getType() {
        return type;
    }

    public void setAdminGroup(int adminGroup) {
        this.adminGroup = adminGroup;
    }

    public void setCountryGroup(int countryGroup) {
        this.countryGroup = countryGroup;
    }

    public void setIdGroup(int idGroup) {
        this.idGroup = idGroup;
    }

    public void setIdRt(int idRt) {
        this.idRt = idRt;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    public void setLangueGroup(int langueGroup) {
        this.langueGroup = langueGroup;
    }

    public void setMembersTotal(int membersTotal) {
        this.membersTotal = membersTotal;
    }

    public void setMessagesNum(int messagesNum) {
        this.messagesNum = messagesNum;
    }

    public void setPhotoGroup(String photoGroup) {
        this.photoGroup = photoGroup;
    }

    public void setStatusGroup(GroupStatus statusGroup) {
        this.statusGroup = statusGroup;
    }

    public void setTimeGroup(String timeGroup) {
        this.timeGroup = timeGroup;
    }

    public void setTitleGroup(String titleGroup) {
        this.titleGroup = titleGroup;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Prints only idGroup; every other field is left out.
        return "RoomManageGroup{" +
                "idGroup=" + idGroup +
                '}';
    }
}
