/*
 * Serializable carrier keeping a list of GroupMessage, an int position called currentLocalMsgPos
 * and a MessageRequestBody together, so they pass as one value.
 */
package com.example.hmo.bns.rooms.model;

import java.io.Serializable;
import java.util.List;

public class CreateMessage implements Serializable {

    /**
     * The list reference is stored as given, not copied, so the caller's later changes show
     * through.
     */
    private List<GroupMessage> messages;
    /**
     * Holds whatever index the caller passes; nothing here checks it against the size of messages.
     */
    private int currentLocalMsgPos;
    private MessageRequestBody messageRequestBody;

    public CreateMessage(List<GroupMessage> messages, int currentLocalMsgPos, MessageRequestBody requestBody) {
        this.messages = messages;
        this.currentLocalMsgPos = currentLocalMsgPos;
        this.messageRequestBody = requestBody;
    }

    public int getCurrentLocalMsgPos() {
        return currentLocalMsgPos;
    }

    public MessageRequestBody getMessageRequestBody() {
        return messageRequestBody;
    }

    public List<GroupMessage> getMessages() {
        return messages;
    }

    public void setCurrentLocalMsgPos(int currentLocalMsgPos) {
        this.currentLocalMsgPos = currentLocalMsgPos;
    }

    public void setMessageRequestBody(MessageRequestBody messageRequestBody) {
        this.messageRequestBody = messageRequestBody;
    }

    public void setMessages(List<GroupMessage> messages) {
        this.messages = messages;
    }
}
