/*
 * Serializable holder for a sports league. It holds league and area ids, a name, short name and
 * sub-league name, a logo string, the current season, a league type, the current and total round
 * counts, and the CountrySport it belongs to. It has only getters and setters; values are stored
 * exactly as given.
 */
package com.example.hmo.bns.models;

import java.io.Serializable;

public class League  implements Serializable {
    private String currentSeason;
    private String logo;
    private String name;
    private int leagueId;
    private int areaId;
    /**
     * Serialized together with the League, so a non-null CountrySport must itself be Serializable
     * or writing the League throws NotSerializableException.
     */
    private CountrySport country ;
    private int leagueType ;
    private String shortName;
    private int currentRound ;
    private int totalRound ;
    /**
     * Fixed stream version for this class's serialized form, kept so stored leagues read back
     * while fields stay compatible.
     */
    public static final long serialVersionUID = 1195637L;
    private String subLeagueName ;

    public int getAreaId() {
        return areaId;
    }

    public CountrySport getCountry() {
        return country;
    }

    public int getCurrentRound() {
        return currentRound;
    }

    public String getCurrentSeason() {
        return currentSeason;
    }

    public int getLeagueId() {
        return leagueId;
    }

    public int getLeagueType() {
        return leagueType;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public String getShortName() {
        return shortName;
    }

    public String getSubLeagueName() {
        return subLeagueName;
    }

    public int getTotalRound() {
        return totalRound;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public void setCountry(CountrySport country) {
        this.country = country;
    }

    public void setCurrentRound(int currentRound) {
        this.currentRound = currentRound;
    }

    public void setCurrentSeason(String currentSeason) {
        this.currentSeason = currentSeason;
    }

    public void setLeagueId(int leagueId) {
        this.leagueId = leagueId;
    }

    public void setLeagueType(int leagueType) {
        this.leagueType = leagueType;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setSubLeagueName(String subLeagueName) {
        this.subLeagueName = subLeagueName;
    }

    public void setTotalRound(int totalRound) {
        this.totalRound = totalRound;
    }
}
