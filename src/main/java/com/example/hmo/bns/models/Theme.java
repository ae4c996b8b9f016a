/*
 * Plain holder for a named, iconed group of topics and a topic count. Its one static helper
 * replaces the user's followed topics with a given list through DBS.
 */
package com.example.hmo.bns.models;

import android.content.Context;

import com.example.hmo.bns.data.DBS;

import java.util.ArrayList;
import java.util.List;

public class Theme {
    int id ;
    String name;
    String icon;
    /**
     * Kept apart from topics.size(); setTopics does not update it, so the two can differ.
     */
    int nbrTopics = 0;
    List<Topic> topics = new ArrayList<>();

    /**
     * Clears every followed topic first and then follows each given topic in list order, so the
     * result is exactly the list. An empty list leaves nothing followed, and an exception mid-loop
     * leaves only the topics before it followed.
     */
    public static void followTopicsFromTheme(List<Topic> topics, Context context) {
        DBS.getInstance(context).removeAllTopics();
        for (Topic topic:
                topics) {
            DBS.getInstance(context).followTopic(topic);

        }
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getNbrTopics() {
        return nbrTopics;
    }

    public List<Topic> getTopics() {
        return topics;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNbrTopics(int nbrTopics) {
        this.nbrTopics = nbrTopics;
    }

    public void setTopics(List<Topic> topics) {
        this.topics = topics;
    }
}
