/*
 * Holds one room request as a mutable serializable bean: plain getters and setters store the ids
 * of the request, group, sender, receiver and admin, a request time, two flags and a status. No
 * setter checks its value or ties one field to another, so callers must keep the fields
 * consistent.
 */
package com.example.hmo.bns.rooms.presentation.groups;

import com.example.hmo.bns.rooms.model.RoomJoinRequestStatus;

import java.io.Serializable;

public class RoomManageRequest implements Serializable {
    private long idReq, idGroup, timeReq, userSender, userReceiver, idAdmin;
    /**
     * Both flags start false, so a newly built request reads as not sent and not accepted until
     * setSent or setAccepted changes them.
     */
    private boolean isSent = false, isAccepted = false;
    /**
     * Stays null after the no-arg constructor until setReqStatus is called, so readers of
     * getReqStatus must allow for null.
     */
    private RoomJoinRequestStatus reqStatus;

    public RoomManageRequest(){}
    public long getIdAdmin() {
        return idAdmin;
    }

    public long getIdGroup() {
        return idGroup;
    }

    public long getIdReq() {
        return idReq;
    }

    public RoomJoinRequestStatus getReqStatus() {
        return reqStatus;
    }

    public long getTimeReq() {
        return timeReq;
    }

    public long getUserReceiver() {
        return userReceiver;
    }

    public long getUserSender() {
        return userSender;
    }

    public boolean isAccepted() {
        return isAccepted;
    }

    public boolean isSent() {
        return isSent;
    }

    public void setAccepted(boolean accepted) {
        isAccepted = accepted;
    }

    public void setIdAdmin(long idAdmin) {
        this.idAdmin = idAdmin;
    }

    public void setIdGroup(long idGroup) {
        this.idGroup = idGroup;
    }

    public void setIdReq(long idReq) {
        this.idReq = idReq;
    }

    public void setReqStatus(RoomJoinRequestStatus reqStatus) {
        this.reqStatus = reqStatus;
    }

    public void setSent(boolean sent) {
        isSent = sent;
    }

    public void setTimeReq(long timeReq) {
        this.timeReq = timeReq;
    }

    public void setUserReceiver(long userReceiver) {
        this.userReceiver = userReceiver;
    }

    public void setUserSender(long userSender) {
        this.userSender = userSender;
    }

    @Override
    public String toString() {
        // Prints only idReq, so two requests with the same id but different fields print the same
        // text.
        return "RoomManageRequest{" +
                "idReq=" + idReq +'}';
    }

}
