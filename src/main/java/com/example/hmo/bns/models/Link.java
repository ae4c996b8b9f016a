/*
 * Mutable holder for a link: its URL, a short tag string, and integer values for breaking,
 * country, language, topic, state and local city. No method here interprets these values; they are
 * only stored and returned.
 */
package com.example.hmo.bns.models;

public class Link {

    private String url;
    private String smallTag;
    private int breaking;
    private int countrygo;
    private int languego;
    private int topicgo;
    private int bnstate;
    /**
     * Set to 0 explicitly, the same value the other int fields get by default, so an unset local
     * city reads as 0.
     */
    private int localcity = 0;

    public int getBnstate() {
        return bnstate;
    }

    public int getBreaking() {
        return breaking;
    }

    public int getCountrygo() {
        return countrygo;
    }

    public int getLanguego() {
        return languego;
    }

    public int getLocalcity() {
        return localcity;
    }

    public String getSmallTag() {
        return smallTag;
    }

    public int getTopicgo() {
        return topicgo;
    }

    public String getUrl() {
        return url;
    }

    public void setBnstate(int bnstate) {
        this.bnstate = bnstate;
    }

    public void setBreaking(int breaking) {
        this.breaking = breaking;
    }

    public void setCountrygo(int countrygo) {
        this.countrygo = countrygo;
    }

    public void setLanguego(int languego) {
        this.languego = languego;
    }

    public void setLocalcity(int localcity) {
        this.localcity = localcity;
    }

    public void setSmallTag(String smallTag) {
        this.smallTag = smallTag;
    }

    public void setTopicgo(int topicgo) {
        this.topicgo = topicgo;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
