/*
 * Holds one match between a home and an away team as a mutable bean: league, kickoff and
 * half-start times, half-time and full-time scores, cards, corners, ranks, formations, venue and
 * weather, plus flags for optional detail. Fields are filled through setters and read through
 * getters with no checks or derived values, so each getter returns exactly what was last set, or
 * the field default if nothing was. Implementing Serializable lets an instance be written whole,
 * including the League and Team objects it refers to.
 */
package com.example.hmo.bns.models;

import java.io.Serializable;

public class Schedule implements Serializable {
    /**
     * Fixed version id for Java serialization; changing it makes previously serialized Schedule
     * objects fail to deserialize with InvalidClassException.
     */
    public static final long serialVersionUID = 1095637L;
    private String season;
    private String group;
    private String awayFormation;
    private String homeFormation;
    private String round;
    /**
     * Ranks are plain ints defaulting to 0, so an unset rank cannot be told apart from a rank of
     * 0.
     */
    private int awayRank;
    private int homeRank;
    private String stageId;
    private int neutral;
    /**
     * Card and corner counts default to 0 when not set; no total is computed from the home and
     * away values here.
     */
    private int homeYellow;
    private int awayYellow;
    private int homeRed;
    private int awayRed;
    /**
     * Plain int with no mapping inside this class; statusText is set independently and is not
     * derived from it.
     */
    private int status;
    private League league;
    /**
     * Defaults to 0, so every Schedule built without setMatchId carries the same id 0.
     */
    private int matchId;
    private String statusText;
    /**
     * Boxed Long, unlike the int fields, so it stays null until set; unboxing an unset value into
     * a long throws NullPointerException.
     */
    private Long matchTime;
    private Long halfStartTime;
    private String location;
    private String explain;
    /**
     * Kept apart from homeScore and awayScore; neither pair is computed from the other.
     */
    private int homeHalfScore;
    private int awayHalfScore;
    private String temperature;
    private String weather;
    private int homeCorner;
    private int awayCorner;
    /**
     * Serializing a Schedule also serializes these Team references and the League, so those types
     * need to be Serializable too, or writing fails with NotSerializableException.
     */
    private Team hometeam;
    private Team awayteam;
    private int homeScore;
    private int awayScore;
    /**
     * The three detail flags are boxed Booleans starting at false; a setter may still store null,
     * and unboxing that in a condition throws NullPointerException.
     */
    private Boolean hasLineup=false;
    private Boolean hasLiveText=false;
    /**
     * Defaults to 0; its capitalized name lets setViewType assign it without this, because the
     * parameter viewType does not shadow it.
     */
    private int ViewType=0;
    private Boolean hasStats=false;

    public int getAwayCorner() {
        return awayCorner;
    }

    public String getAwayFormation() {
        return awayFormation;
    }

    public int getAwayHalfScore() {
        return awayHalfScore;
    }

    public int getAwayRank() {
        return awayRank;
    }

    public int getAwayRed() {
        return awayRed;
    }

    public int getAwayScore() {
        return awayScore;
    }

    public int getAwayYellow() {
        return awayYellow;
    }

    public Team getAwayteam() {
        return awayteam;
    }

    public String getExplain() {
        return explain;
    }

    public String getGroup() {
        return group;
    }

    public Long getHalfStartTime() {
        return halfStartTime;
    }

    public Boolean getHasLineup() {
        return hasLineup;
    }

    public Boolean getHasLiveText() {
        return hasLiveText;
    }

    public Boolean getHasStats() {
        return hasStats;
    }

    public int getHomeCorner() {
        return homeCorner;
    }

    public String getHomeFormation() {
        return homeFormation;
    }

    public int getHomeHalfScore() {
        return homeHalfScore;
    }

    public int getHomeRank() {
        return homeRank;
    }

    public int getHomeRed() {
        return homeRed;
    }

    public int getHomeScore() {
        return homeScore;
    }

    public int getHomeYellow() {
        return homeYellow;
    }

    public Team getHometeam() {
        return hometeam;
    }

    public League getLeague() {
        return league;
    }

    public String getLocation() {
        return location;
    }

    public int getMatchId() {
        return matchId;
    }

    public Long getMatchTime() {
        return matchTime;
    }

    public int getNeutral() {
        return neutral;
    }

    public String getRound() {
        return round;
    }

    public String getSeason() {
        return season;
    }

    public String getStageId() {
        return stageId;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusText() {
        return statusText;
    }

    public String getTemperature() {
        return temperature;
    }

    public int getViewType() {
        return ViewType;
    }

    public String getWeather() {
        return weather;
    }

    public void setAwayCorner(int awayCorner) {
        this.awayCorner = awayCorner;
    }

    public void setAwayFormation(String awayFormation) {
        this.awayFormation = awayFormation;
    }

    public void setAwayHalfScore(int awayHalfScore) {
        this.awayHalfScore = awayHalfScore;
    }

    public void setAwayRank(int awayRank) {
        this.awayRank = awayRank;
    }

    public void setAwayRed(int awayRed) {
        this.awayRed = awayRed;
    }

    public void setAwayScore(int awayScore) {
        this.awayScore = awayScore;
    }

    public void setAwayYellow(int awayYellow) {
        this.awayYellow = awayYellow;
    }

    public void setAwayteam(Team awayteam) {
        this.awayteam = awayteam;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    /**
     * Accepts null, which puts halfStartTime back into the unset state.
     */
    public void setHalfStartTime(Long halfStartTime) {
        this.halfStartTime = halfStartTime;
    }

    public void setHasLineup(Boolean hasLineup) {
        this.hasLineup = hasLineup;
    }

    public void setHasLiveText(Boolean hasLiveText) {
        this.hasLiveText = hasLiveText;
    }

    public void setHasStats(Boolean hasStats) {
        this.hasStats = hasStats;
    }

    public void setHomeCorner(int homeCorner) {
        this.homeCorner = homeCorner;
    }

    public void setHomeFormation(String homeFormation) {
        this.homeFormation = homeFormation;
    }

    public void setHomeHalfScore(int homeHalfScore) {
        this.homeHalfScore = homeHalfScore;
    }

    public void setHomeRank(int homeRank) {
        this.homeRank = homeRank;
    }

    public void setHomeRed(int homeRed) {
        this.homeRed = homeRed;
    }

    public void setHomeScore(int homeScore) {
        this.homeScore = homeScore;
    }

    public void setHomeYellow(int homeYellow) {
        this.homeYellow = homeYellow;
    }

    public void setHometeam(Team hometeam) {
        this.hometeam = hometeam;
    }

    public void setLeague(League league) {
        this.league = league;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setMatchId(int matchId) {
        this.matchId = matchId;
    }

    /**
     * A null argument is stored as is, leaving matchTime unset.
     */
    public void setMatchTime(Long matchTime) {
        this.matchTime = matchTime;
    }

    public void setNeutral(int neutral) {
        this.neutral = neutral;
    }

    public void setRound(String round) {
        this.round = round;
    }

    public void setSeason(String season) {
        this.season = season;
    }

    public void setStageId(String stageId) {
        this.stageId = stageId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public void setViewType(int viewType) {
        ViewType = viewType;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }



}
