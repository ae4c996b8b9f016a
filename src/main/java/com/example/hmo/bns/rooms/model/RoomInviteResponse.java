/*
 * Serializable value object for one reply to a room invite: request, admin, group, sender and
 * receiver ids plus a status of type RoomJoinRequestStatus. It can be created empty and filled
 * through setters, or created in one call with all six values. Equals, hashCode and toString all
 * read the same six fields. Changing any of them after the object is placed in a hash-based
 * collection therefore breaks lookups.
 */
package com.example.hmo.bns.rooms.model;

import java.io.Serializable;

public class RoomInviteResponse implements Serializable {
    private int reqId;
    private int adminId;
    private int groupId;
    private int senderId;
    private int receiverId;
    // 0 no actions ==> Attend
    // 1 accepter
    private RoomJoinRequestStatus reqStatus;

    /**
     * Leaves every id at 0 and reqStatus null, so callers must fill it through the setters.
     */
    public RoomInviteResponse() {

    }

    public RoomInviteResponse(
            int reqId,
            int adminId,
            int groupId,
            int senderId,
            int receiverId,
            RoomJoinRequestStatus reqStatus
    ) {
        this.reqId = reqId;
        this.adminId = adminId;
        this.groupId = groupId;
        this.senderId = senderId;
        this.receiverId = receiverId;
        this.reqStatus = reqStatus;
    }

    /**
     * Uses getClass rather than instanceof, so a subclass instance is never equal, and neither is
     * a RoomJoinResponse holding the same values. reqStatus is compared with ==, which is exact
     * for enum constants and treats two nulls as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RoomInviteResponse that = (RoomInviteResponse) o;

        if (reqId != that.reqId) return false;
        if (adminId != that.adminId) return false;
        if (groupId != that.groupId) return false;
        if (senderId != that.senderId) return false;
        if (receiverId != that.receiverId) return false;
        return reqStatus == that.reqStatus;
    }

    /**
     * Folds the fields that equals checks with the usual 31 multiplier. Example: reqId 1, the
     * other ids 0 and a null status give 31 to the fifth power, 28629151. A non-null status adds
     * its enum hashCode, which is identity-based and can change between runs, so the result should
     * not be stored.
     */
    @Override
    public int hashCode() {
        int result = reqId;
        result = 31 * result + adminId;
        result = 31 * result + groupId;
        result = 31 * result + senderId;
        result = 31 * result + receiverId;
        result = 31 * result + (reqStatus != null ? reqStatus.hashCode() : 0);
        return result;
    }

    public int getAdminId() {
        return adminId;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getReceiverId() {
        return receiverId;
    }

    public int getReqId() {
        return reqId;
    }

    public RoomJoinRequestStatus getReqStatus() {
        return reqStatus;
    }

    public int getSenderId() {
        return senderId;
    }

    public void setAdminId(int adminId) {
        this.adminId = adminId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setReceiverId(int receiverId) {
        this.receiverId = receiverId;
    }

    public void setReqId(int reqId) {
        this.reqId = reqId;
    }

    public void setReqStatus(RoomJoinRequestStatus reqStatus) {
        this.reqStatus = reqStatus;
    }

    public void setSenderId(int senderId) {
        this.senderId = senderId;
    }

    /**
     * The text starts with the label GroupRequest, not the class name, and RoomJoinResponse prints
     * in exactly the same form.
     */
    @Override
    public String toString() {
        return "GroupRequest{" +
                "reqId=" + reqId +
                ", adminId=" + adminId +
                ", groupId=" + groupId +
                ", senderId=" + senderId +
                ", receiverId=" + receiverId +
                ", reqStatus=" + reqStatus +
                '}';
    }
}
