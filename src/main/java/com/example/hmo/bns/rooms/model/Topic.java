/*
 * Immutable serializable topic: an id, an image string, a name and a group count. Two constructors
 * are provided: the three-argument one sets the count to 0, and the four-argument one takes it
 * from the caller.
 */
package com.example.hmo.bns.rooms.model;

import java.io.Serializable;

public class Topic implements Serializable {
    private final int topicId;
    private final String topicImg;
    private final String topicName;
    private final int nbGroups;

    /**
     * Sets nbGroups to 0 because no count is passed.
     */
    public Topic(int topicId, String topicImg, String topicName) {
        this.topicId = topicId;
        this.topicImg = topicImg;
        this.topicName = topicName;
        this.nbGroups = 0;
    }

    public Topic(int topicId, String topicImg, String topicName, int nbGroups) {
        this.topicId = topicId;
        this.topicImg = topicImg;
        this.topicName = topicName;
        this.nbGroups = nbGroups;
    }

    public int getTopicId() {
        return topicId;
    }

    /**
     * Returns the topicImg string exactly as it was passed to the constructor.
     */
    public String getTopicImgUrl() {
        return topicImg;
    }

    public String getTopicName() {
        return topicName;
    }
}
