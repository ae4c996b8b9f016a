/*
 * A serializable pair of an id and a count, with both public fields set once by the constructor
 * but still writable afterwards.
 */
package com.example.hmo.bns.models;

import java.io.Serializable;

public class countReactions implements Serializable {
    public static final long serialVersionUID = 4543634;

    public int id;
    public int count;

    public countReactions(int id, int count) {
        this.id = id;
        this.count = count;
    }
}
