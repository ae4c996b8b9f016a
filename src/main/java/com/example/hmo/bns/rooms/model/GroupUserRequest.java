/*
 * Serializable holder for the same request fields as GroupRequest: the ids of the request, admin,
 * group, sender and receiver, a numeric status and a timestamp. It defines no equals or hashCode,
 * so instances compare by identity.
 */
package com.example.hmo.bns.rooms.model;

import java.io.Serializable;

public class GroupUserRequest implements Serializable {
    private int idReq;
    private int idAdmin;
    private int idGroup;
    private int userSender;
    private int userReceiver;
    private int reqStatus;
    private long timeReq;

    public int getIdAdmin() {
        return idAdmin;
    }

    public int getIdGroup() {
        return idGroup;
    }

    public int getIdReq() {
        return idReq;
    }

    public int getReqStatus() {
        return reqStatus;
    }

    public long getTimeReq() {
        return timeReq;
    }

    public int getUserReceiver() {
        return userReceiver;
    }

    public int getUserSender() {
        return userSender;
    }

    public void setIdAdmin(int idAdmin) {
        this.idAdmin = idAdmin;
    }

    public void setIdGroup(int idGroup) {
        this.idGroup = idGroup;
    }

    public void setIdReq(int idReq) {
        this.idReq = idReq;
    }

    public void setReqStatus(int reqStatus) {
        this.reqStatus = reqStatus;
    }

    public void setTimeReq(long timeReq) {
        this.timeReq = timeReq;
    }

    /**
     * The receiver and sender ids are written through setUserReceiverId and setUserSenderId but
     * read through getUserReceiver and getUserSender.
     */
    public void setUserReceiverId(int userReceiver) {
        this.userReceiver = userReceiver;
    }

    public void setUserSenderId(int userSender) {
        this.userSender = userSender;
    }
}
