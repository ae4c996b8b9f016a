/*
 * Serializable record of one team's profile fields (name, area, coach, venue, address, capacity,
 * website, founding date, logo), its player list and its League, plus static helpers that change
 * follow state. addFollowTeam and deleteFollowedTeam write the change first through DBS and then
 * through DAOG2, each step separately. followedTeamsToString joins team ids into one
 * comma-separated string. Instances carry no logic of their own beyond plain getters and setters.
 */
package com.example.hmo.bns.models;

import android.content.Context;

import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;

import java.io.Serializable;
import java.util.ArrayList;

public class Team implements Serializable {
    /**
     * Fixed stream identifier: changing it makes Team objects serialized under the old value fail
     * to deserialize.
     */
    public static final long serialVersionUID = 1395637;
    private int teamId;
    private String team_area;
    private String team_name;
    private String team_logo;
    private String team_coach;
    private String team_venue;
    private String team_address;
    private String team_capacity;
    private String team_website;
    private String team_foundingDate ;
    private ArrayList<LineupPlayer> playersList;
    private League league;

    public Team() {
        // Gives every new Team an empty, non-null player list, so getPlayersList can be iterated
        // at once; only setPlayersList(null) can make it null again.
        playersList = new ArrayList<LineupPlayer>();
    }

    /**
     * Each store is updated in its own try block, so a failure in DBS.unfollowTeam still lets
     * DAOG2.unfollowTeam run. All exceptions are swallowed, so the caller gets no sign that either
     * step failed.
     */
    public static void deleteFollowedTeam (Context context, Team team) {
        try {
            DBS.unfollowTeam(team);
        } catch (Exception e) {

        }
        try {
            DAOG2.unfollowTeam(team, context);
        } catch (Exception e) {

        }
    }

    /**
     * Puts a comma before every id except the first, which is detected because ids is still empty:
     * ids 3, 7 and 9 give "3,7,9", and an empty list gives "". A null list or a null element
     * throws.
     */
    public static String followedTeamsToString(ArrayList<Team> teams) {
        String ids = "";
        for (Team c:
                teams) {
            if (ids.isEmpty()) {
                ids +=  c.getTeamId();
            } else {
                ids += "," + c.getTeamId();
            }
        }
        return ids;
    }

    /**
     * Same two-step order as deleteFollowedTeam: DBS first, then DAOG2, with each failure
     * swallowed independently.
     */
    public static void addFollowTeam (Context context, Team team) {
            try {
                DBS.followTeam(team);
            } catch (Exception e) {
            }

        try {
            DAOG2.followTeam(team, context);
        } catch (Exception e) {
        }
    }


    public League getLeague() {
        return league;
    }

    public ArrayList<LineupPlayer> getPlayersList() {
        return playersList;
    }

    public int getTeamId() {
        return teamId;
    }

    public String getTeam_address() {
        return team_address;
    }

    public String getTeam_area() {
        return team_area;
    }

    public String getTeam_capacity() {
        return team_capacity;
    }

    public String getTeam_coach() {
        return team_coach;
    }

    public String getTeam_foundingDate() {
        return team_foundingDate;
    }

    public String getTeam_logo() {
        return team_logo;
    }

    public String getTeam_name() {
        return team_name;
    }

    public String getTeam_venue() {
        return team_venue;
    }

    public String getTeam_website() {
        return team_website;
    }

    public void setLeague(League league) {
        this.league = league;
    }

    /**
     * Stores the caller's list itself, and getPlayersList returns that same reference, so later
     * changes by either side are seen by both.
     */
    public void setPlayersList(ArrayList<LineupPlayer> playersList) {
        this.playersList = playersList;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public void setTeam_address(String team_address) {
        this.team_address = team_address;
    }

    public void setTeam_area(String team_area) {
        this.team_area = team_area;
    }

    public void setTeam_capacity(String team_capacity) {
        this.team_capacity = team_capacity;
    }

    public void setTeam_coach(String team_coach) {
        this.team_coach = team_coach;
    }

    public void setTeam_foundingDate(String team_foundingDate) {
        this.team_foundingDate = team_foundingDate;
    }

    public void setTeam_logo(String team_logo) {
        this.team_logo = team_logo;
    }

    public void setTeam_name(String team_name) {
        this.team_name = team_name;
    }

    public void setTeam_venue(String team_venue) {
        this.team_venue = team_venue;
    }

    public void setTeam_website(String team_website) {
        this.team_website = team_website;
    }
}
