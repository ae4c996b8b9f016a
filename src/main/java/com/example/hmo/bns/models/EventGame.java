/*
 * Mutable holder for a single match event: its type and id, the minute, whether it belongs to the
 * home side, the PlayerGame involved, and display text and icon strings. It has no logic and does
 * not implement Serializable, so, unlike League, it cannot be written with Java serialization as
 * it stands.
 */
package com.example.hmo.bns.models;

public class EventGame {

    private int type;
    private int minute ;
    /**
     * Defaults to false, so an event whose side is never set counts as not home.
     */
    private boolean homeEvent ;
    private PlayerGame player;
    private int eventId;
    private String textEvent;
    private String iconEvent;


    public int getEventId() {
        return eventId;
    }

    public String getIconEvent() {
        return iconEvent;
    }

    public int getMinute() {
        return minute;
    }

    public PlayerGame getPlayer() {
        return player;
    }

    public String getTextEvent() {
        return textEvent;
    }

    public int getType() {
        return type;
    }

    public boolean isHomeEvent() {
        return homeEvent;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public void setHomeEvent(boolean homeEvent) {
        this.homeEvent = homeEvent;
    }

    public void setIconEvent(String iconEvent) {
        this.iconEvent = iconEvent;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public void setPlayer(PlayerGame player) {
        this.player = player;
    }

    public void setTextEvent(String textEvent) {
        this.textEvent = textEvent;
    }

    public void setType(int type) {
        this.type = type;
    }
}
