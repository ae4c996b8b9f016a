/*
 * Named grouping of topics whose list starts empty, so getTopics returns a non-null list until
 * setTopics replaces it.
 */
package com.example.hmo.bns.models;

import java.util.ArrayList;

public class TopicCat {
    String name ;
    ArrayList<Topic> topics = new ArrayList<>();

    public String getName() {
        return name;
    }

    public ArrayList<Topic> getTopics() {
        return topics;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTopics(ArrayList<Topic> topics) {
        this.topics = topics;
    }
}
