/*
 * Serializable snapshot of live chat changes: newly arrived messages, ids of deleted messages,
 * users currently typing and the number of join requests. equals and hashCode compare all four
 * fields. Two snapshots are equal when each list holds equal elements in the same order, or both
 * lists are null, and the counts match.
 */
package com.example.hmo.bns.rooms.model;

import java.io.Serializable;
import java.util.List;

public class GroupChatRealTime implements Serializable {

    private List<GroupMessage> newMessages;
    private List<Integer> deletedMessages;
    private List<GroupChatTyper> typers;
    private long numberOfJoinRequests;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        GroupChatRealTime other = (GroupChatRealTime) obj;

        if (numberOfJoinRequests != other.numberOfJoinRequests)
            return false;
        // List equality is element by element, order-sensitive, and relies on GroupMessage.equals.
        if (newMessages != null ? !newMessages.equals(other.newMessages) : other.newMessages != null)
            return false;
        if (deletedMessages != null ? !deletedMessages.equals(other.deletedMessages) : other.deletedMessages != null)
            return false;
        // Relies on GroupChatTyper.equals, which ignores each typer's User object.
        return typers != null ? typers.equals(other.typers) : other.typers == null;
    }

    public List<Integer> getDeletedMessages() {
        return deletedMessages;
    }

    public List<GroupMessage> getNewMessages() {
        return newMessages;
    }

    public long getNumberOfJoinRequests() {
        return numberOfJoinRequests;
    }

    public List<GroupChatTyper> getTypers() {
        return typers;
    }

    @Override
    public int hashCode() {
        int result = newMessages != null ? newMessages.hashCode() : 0;
        result = 31 * result + (deletedMessages != null ? deletedMessages.hashCode() : 0);
        result = 31 * result + (typers != null ? typers.hashCode() : 0);
        // Folds the long into an int by XORing its high and low 32 bits, as Long.hashCode does.
        // For example, 5 gives 5, since its high half is zero.
        result = 31 * result + (int) (numberOfJoinRequests ^ (numberOfJoinRequests >>> 32));
        return result;
    }

    public void setDeletedMessages(List<Integer> deletedMessages) {
        this.deletedMessages = deletedMessages;
    }

    public void setNewMessages(List<GroupMessage> newMessages) {
        this.newMessages = newMessages;
    }

    public void setNumberOfJoinRequests(long numberOfJoinRequests) {
        this.numberOfJoinRequests = numberOfJoinRequests;
    }

    public void setTypers(List<GroupChatTyper> typers) {
        this.typers = typers;
    }

    @Override
    public String toString() {
        return "GroupChatRealTime{" +
                "newMessages=" + newMessages +
                ", deletedMessages=" + deletedMessages +
                ", typers=" + typers +
                ", numberOfJoinRequests=" + numberOfJoinRequests +
                '}';
    }
}
