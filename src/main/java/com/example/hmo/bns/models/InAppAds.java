/*
 * Mutable holder for one in-app advertisement. It holds text parts (headline, description, call to
 * action, publisher), an image string, a link, an app package, numeric country, language and
 * budget codes, a position and a seen flag. It performs no checks, so the getters return whatever
 * a caller set, unchanged. Unlike several neighboring models, it is not Serializable.
 */
package com.example.hmo.bns.models;

public class InAppAds {

    private int idads ;
    private String ads_description ;
    private String ads_image ;
    private String ads_link ;
    private String ads_headeline ;
    private String ads_callToAction ;
    private String ads_publisher ;
    private int ads_country ;
    private int ads_langue ;
    private int ads_budget ;
    private String ads_app_package ;
    /**
     * Left at 0 until setPositionsds is called; nothing here compares it with a list size.
     */
    private int positionsds ;

    /**
     * Starts false and changes only through setSeen. The class never sets it itself, so tracking
     * whether an ad was shown is up to callers.
     */
    private boolean seen = false;



    public String getAds_app_package() {
        return ads_app_package;
    }

    public int getAds_budget() {
        return ads_budget;
    }

    public String getAds_callToAction() {
        return ads_callToAction;
    }

    public int getAds_country() {
        return ads_country;
    }

    public String getAds_description() {
        return ads_description;
    }

    public String getAds_headeline() {
        return ads_headeline;
    }

    public String getAds_image() {
        return ads_image;
    }

    public int getAds_langue() {
        return ads_langue;
    }

    public String getAds_link() {
        return ads_link;
    }

    public String getAds_publisher() {
        return ads_publisher;
    }

    public int getIdads() {
        return idads;
    }

    public int getPositionsds() {
        return positionsds;
    }

    public boolean isSeen() {
        return seen;
    }

    public void setAds_app_package(String ads_app_package) {
        this.ads_app_package = ads_app_package;
    }

    public void setAds_budget(int ads_budget) {
        this.ads_budget = ads_budget;
    }

    public void setAds_callToAction(String ads_callToAction) {
        this.ads_callToAction = ads_callToAction;
    }

    public void setAds_country(int ads_country) {
        this.ads_country = ads_country;
    }

    public void setAds_description(String ads_description) {
        this.ads_description = ads_description;
    }

    public void setAds_headeline(String ads_headeline) {
        this.ads_headeline = ads_headeline;
    }

    public void setAds_image(String ads_image) {
        this.ads_image = ads_image;
    }

    public void setAds_langue(int ads_langue) {
        this.ads_langue = ads_langue;
    }

    public void setAds_link(String ads_link) {
        this.ads_link = ads_link;
    }

    public void setAds_publisher(String ads_publisher) {
        this.ads_publisher = ads_publisher;
    }

    public void setIdads(int idads) {
        this.idads = idads;
    }

    public void setPositionsds(int positionsds) {
        this.positionsds = positionsds;
    }

    public void setSeen(boolean seen) {
        this.seen = seen;
    }

}
