/*
 * Generic one-shot holder whose only state that changes after construction is the handled flag.
 */
package com.example.hmo.bns.rooms.model;

/**
 * LiveData value that is acted on once: the first getContentIfNotHandled returns the content and
 * every later call returns null.
 */
public class Event<T> {

    private final T content;
    private boolean handled = false;

    public Event(T content) {
        this.content = content;
    }

    /**
     * With null content even the first call returns null, which looks the same as an event already
     * handled.
     */
    public T getContentIfNotHandled() {
        if (handled) return null;
        handled = true;
        return content;
    }
}
