/*
 * Represents a news source with its profile, counters, ad unit ids and flags, and wraps the local
 * store DBS and the DAOG2 helper for following, banning and listing sources. Every store access
 * goes through DBS.getInstance(context). Following inserts locally and then calls DAOG2; banning
 * and unbanning change the local table and then call DAOG2.updateBannedSources; the string helpers
 * turn source lists into id strings.
 */
package com.example.hmo.bns.models;

import android.content.Context;

import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;

import java.io.Serializable;
import java.util.ArrayList;

public class Source implements Serializable {
    /**
     * Fixed serialization version; changing it makes earlier serialized Source objects unreadable
     * with InvalidClassException.
     */
    public static final long serialVersionUID = 299837L;
    /**
     * Defaults to 0, so isBanned on a Source whose id was never set asks DBS about id 0.
     */
    private int id=0;
    private String name;
    private int isverified=0;
    private int type=0;
    private int score=0;
    private String url;
    private boolean revenuShare=false;
    private boolean fullcontent=false;
    /**
     * Ad unit ids start as empty strings rather than null, so they can be read without a null
     * check until a setter stores null.
     */
    private String nativeadsadunit="";
    private String interstitialadunit="";
    private String nativeadsRelatedadunit="";
    private String phonesource;
    private String emailsource;
    private String adressesource;
    private int followers;
    private int views;
    private String iconsource;
    private String description;
    private int totalnews;
    private String bgcolor;

    public Source() {
    }

    public String getAdressesource() {
        return adressesource;
    }

    public String getBgcolor() {
        return bgcolor;
    }

    public String getDescription() {
        return description;
    }

    public String getEmailsource() {
        return emailsource;
    }

    public int getFollowers() {
        return followers;
    }

    public String getIconsource() {
        return iconsource;
    }

    public int getId() {
        return id;
    }

    public String getInterstitialadunit() {
        return interstitialadunit;
    }

    public int getIsverified() {
        return isverified;
    }

    public String getName() {
        return name;
    }

    public String getNativeadsRelatedadunit() {
        return nativeadsRelatedadunit;
    }

    public String getNativeadsadunit() {
        return nativeadsadunit;
    }

    public String getPhonesource() {
        return phonesource;
    }

    public int getScore() {
        return score;
    }

    public int getTotalnews() {
        return totalnews;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public int getViews() {
        return views;
    }

    public boolean isFullcontent() {
        return fullcontent;
    }

    public boolean isRevenuShare() {
        return revenuShare;
    }

    public void setAdressesource(String adressesource) {
        this.adressesource = adressesource;
    }

    public void setBgcolor(String bgcolor) {
        this.bgcolor = bgcolor;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEmailsource(String emailsource) {
        this.emailsource = emailsource;
    }

    public void setFollowers(int followers) {
        this.followers = followers;
    }

    public void setFullcontent(boolean fullcontent) {
        this.fullcontent = fullcontent;
    }

    public void setIconsource(String iconsource) {
        this.iconsource = iconsource;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInterstitialadunit(String interstitialadunit) {
        this.interstitialadunit = interstitialadunit;
    }

    public void setIsverified(int isverified) {
        this.isverified = isverified;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNativeadsRelatedadunit(String nativeadsRelatedadunit) {
        this.nativeadsRelatedadunit = nativeadsRelatedadunit;
    }

    public void setNativeadsadunit(String nativeadsadunit) {
        this.nativeadsadunit = nativeadsadunit;
    }

    public void setPhonesource(String phonesource) {
        this.phonesource = phonesource;
    }

    public void setRevenuShare(boolean revenuShare) {
        this.revenuShare = revenuShare;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setTotalnews(int totalnews) {
        this.totalnews = totalnews;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setViews(int views) {
        this.views = views;
    }
    /**
     * Forwards id and the followed flag to DBS unchanged; any exception from DBS reaches the
     * caller, unlike getFollowedSources.
     */
    public static boolean isSourceFollowedById(Context context,int id,Boolean followed){
       return DBS.getInstance(context).isSourceFollowedOrUnfollowed(id,followed);
    }
    public static boolean isSourceBanned(Context context,int id){
        return DBS.getInstance(context).isSourceBanned(id);
    }
    public boolean isBanned(Context context){
        return DBS.getInstance(context).isSourceBanned(getId());
    }
    /**
     * Any exception from DBS is printed and turned into a new empty list, so a failure looks the
     * same to the caller as having no matching sources.
     */
    public static ArrayList<Source> getFollowedSources(Context context, Boolean followed, int limit){
        try{
           return DBS.getInstance(context).getAllFollowedOrUnfollowedSources(followed,limit);
        }catch (Exception e){
            e.printStackTrace();
            return new ArrayList<>();
        }

    }
    public static ArrayList<Source> getAllSourcesWithScore(Context context){
        try{
            return DBS.getInstance(context).getAllSourcesWithScore();
        }catch (Exception e){
            e.printStackTrace();
            return new ArrayList<>();
        }
    }
    /**
     * The local insert and the DAOG2 call sit in separate try blocks, so a failure in one does not
     * stop the other, and neither failure is reported to the caller.
     */
    public static void insertSource(Context context,Source source, Boolean followed){
        try{
            DBS.getInstance(context).insertSource(source,followed);
        }catch (Exception ignored){}
        try {
            DAOG2.followorunfollowSource(source,context,followed);
        }catch (Exception ignored){}
    }
    public boolean isSourceFollowed(Context context,Boolean followed){
       return DBS.getInstance(context).isSourceFollowedOrUnfollowed(getId(),followed);
    }
    /**
     * The local table is updated first and DAOG2.updateBannedSources runs after; neither call is
     * caught, so a DBS failure ends the method before DAOG2 is reached.
     */
    public void banne(Context context){
          DBS.getInstance(context).banneSource(this);
         DAOG2.updateBannedSources(context);
    }
    /**
     * Mirror of banne: local removal first, then the same DAOG2 refresh.
     */
    public void unbanne(Context context){
         DBS.getInstance(context).unbanneSource(this);
        DAOG2.updateBannedSources(context);
    }
    public static ArrayList<Source> getAllBannedSources(Context context){
        return DBS.getInstance(context).bannedSources();
    }
    /**
     * Starts with "*" and appends each id followed by "*": ids 4 and 12 give "*4*12*", and no
     * banned sources give "*". Every id is enclosed by stars, so searching for "*4*" matches id 4
     * but not 14.
     */
    public static String bannedSourcesString(Context context){
        String str="*";
        for (Source source:getAllBannedSources(context)){
            str+=source.getId()+"*";
        }
        return str;
    }
    /**
     * Joins ids with commas, with none before the first: ids 2 and 5 give "2,5"; an empty list
     * gives an empty string.
     */
    public static String SourceListToString(ArrayList<Source>sources){
        String listids="";
        for (Source source:sources){
            listids=listids.isEmpty()? listids+source.getId():listids+","+source.getId();
        }
        return listids;
    }
}
