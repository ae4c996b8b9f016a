/*
 * Plain holder of the fields describing a room: owner uid, name, description, topic id, mode,
 * picture and room id, each readable and writable. The seven-argument constructor sets roomId
 * explicitly. The six-argument one leaves it at the int default 0 until setRoomId is called.
 * Getter and setter names differ for the description, but both act on the single roomDes field.
 */
package com.example.hmo.bns.rooms.model;

public class CreateRoomRequestBody {

    private String uid;

    private String roomName;

    private String roomDes;

    private int topicId;

    private int roomMode;

    private String roomPic;

    private int roomId;

    public CreateRoomRequestBody(int roomId, String uid, String roomName, String roomDes, int topicId, int roomMode, String roomPic) {
        this.roomId = roomId;
        this.uid = uid;
        this.roomName = roomName;
        this.roomDes = roomDes;
        this.topicId = topicId;
        this.roomMode = roomMode;
        this.roomPic = roomPic;
    }

    /**
     * roomId stays 0 here; call setRoomId afterwards if an id is needed.
     */
    public CreateRoomRequestBody(String uid, String roomName, String roomDes, int topicId, int roomMode, String roomPic) {
        this.uid = uid;
        this.roomName = roomName;
        this.roomDes = roomDes;
        this.topicId = topicId;
        this.roomMode = roomMode;
        this.roomPic = roomPic;
    }

    /**
     * Reads roomDes, the field written by setRoomDes and by both constructors.
     */
    public String getRoomDesc() {
        return roomDes;
    }

    public int getRoomId() {
        return roomId;
    }

    public int getRoomMode() {
        return roomMode;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getRoomPic() {
        return roomPic;
    }

    public int getTopicId() {
        return topicId;
    }

    public String getUid() {
        return uid;
    }

    public void setRoomDes(String roomDes) {
        this.roomDes = roomDes;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setRoomMode(int roomMode) {
        this.roomMode = roomMode;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setRoomPic(String roomPic) {
        this.roomPic = roomPic;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

}
