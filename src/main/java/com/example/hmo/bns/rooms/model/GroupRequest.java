/*
 * Plain record of a room request: the ids of the request, admin, group, sender and receiver, a
 * numeric status and a timestamp. It is not Serializable, and it defines value equality, so two
 * instances built from the same data match in sets and maps.
 */
package com.example.hmo.bns.rooms.model;

import java.util.Objects;

public class GroupRequest{

    private int idReq;
    private int idAdmin;
    private int idGroup;
    private int userSender;
    private int userReceiver;
    /**
     * Status is a raw int; this class defines no mapping to named states.
     */
    private int reqStatus;
    private long timeReq;

    /**
     * Compares all seven fields. For example, two requests with idReq 5 that differ only in
     * reqStatus, 0 versus 1, are not equal. A subclass instance never equals a GroupRequest
     * because the classes are compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        GroupRequest that = (GroupRequest) o;
        return idReq == that.idReq &&
                idAdmin == that.idAdmin &&
                idGroup == that.idGroup &&
                userSender == that.userSender &&
                userReceiver == that.userReceiver &&
                reqStatus == that.reqStatus &&
                timeReq == that.timeReq;
    }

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

    /**
     * Hashes the same seven fields as equals, so equal objects get equal hashes; every field has a
     * setter, and changing one after using the object as a HashSet entry or HashMap key leaves it
     * under its old hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(idReq, idAdmin, idGroup, userSender, userReceiver, reqStatus, timeReq);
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

    public void setUserReceiver(int userReceiver) {
        this.userReceiver = userReceiver;
    }

    public void setUserSender(int userSender) {
        this.userSender = userSender;
    }

    @Override
    public String toString() {
        return "GroupRequest{" +
                "idReq=" + idReq +
                ", idAdmin=" + idAdmin +
                ", idGroup=" + idGroup +
                ", userSender=" + userSender +
                ", userReceiver=" + userReceiver +
                ", reqStatus=" + reqStatus +
                ", timeReq=" + timeReq +
                '}';
    }
}
