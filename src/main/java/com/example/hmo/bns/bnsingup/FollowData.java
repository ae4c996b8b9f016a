/*
 * Holds one row of the follow list: a type tag, a City or a Topic, and a followed flag that starts
 * false. FollowActivity checks getFollowType for CITY before it reads getCity.
 */
package com.example.hmo.bns.bnsingup;

import com.example.hmo.bns.models.City;
import com.example.hmo.bns.models.Topic;

public class FollowData {
    private City city;
    private FollowType followType;
    private boolean isFollowed = false;
    private Topic topic;

    /**
     * Leaves the type, city and topic null until the setters fill them.
     */
    public FollowData() {

    }
    public FollowData(FollowType type) {
        this.followType = type;
    }

    public FollowData(City city, FollowType followType) {
        this.city = city;
        this.followType = followType;
    }

    public City getCity() {
        return city;
    }

    public FollowType getFollowType() {
        return followType;
    }

    public Topic getTopic() {
        return topic;
    }

    public boolean isFollowed() {
        return isFollowed;
    }

    public void setCity(City city) {
        this.city = city;
    }

    public void setFollowType(FollowType followType) {
        this.followType = followType;
    }

    public void setFollowed(boolean followed) {
        isFollowed = followed;
    }

    public void setTopic(Topic topic) {
        this.topic = topic;
    }
}
