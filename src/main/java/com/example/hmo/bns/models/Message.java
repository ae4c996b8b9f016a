package com.example.hmo.bns.models;

/**
 * Chat line held in memory only; it does not implement Serializable like the other models.
 */
public class Message {
    // The person who send the message
    private CharSequence sender;

    // The message the user send
    private CharSequence text;

    // The time the user send the message
    private long timestamp;

    private String photo;

    /**
     * The timestamp is taken at construction, in milliseconds, not from the sender.
     */
    public Message(CharSequence text, CharSequence sender, String photo) {
        this.text = text;
        this.sender = sender;
        this.photo = photo;
        this.timestamp = System.currentTimeMillis();
    }

    public String getPhoto(){
         return photo;
    }
    public CharSequence getSender() {
        return sender;
    }

    public CharSequence getText() {
        return text;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
