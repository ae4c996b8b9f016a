/*
 * Models a city and groups the static helpers that manage the cities a user follows. Following and
 * unfollowing each touch the local database through DBS and the server through DAOG2, with each
 * step in its own try so one failure does not stop the rest. The other statics read the followed
 * set from DBS, and the instance part is a plain bean whose toString gives the name.
 */
package com.example.hmo.bns.models;

import android.content.Context;

import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.tools.Tools;

import java.io.Serializable;
import java.util.ArrayList;

public class City implements Serializable {

    public static final long serialVersionUID = 4543637L;
    int id, country, followers;
    String shortname, latitude, longitude;
    String name;
    String state;
    boolean primary = false;
    String region;
    String countryLongName;
    String countryShortName;
    Weather weather;
    private int viewType = 0;


    /**
     * Joins the ids with commas in list order, for example cities 3, 8 and 12 give "3,8,12"; an
     * empty list gives an empty string.
     */
    public static String LocalCitiesListToString(
            ArrayList<City> citylistData) {

        String list = "";
        for (City g : citylistData) {
            if (list.isEmpty()) {
                list = g.getId() + "";
            } else {
                list = list + "," + g.getId();
            }
        }
        return list;
    }

    public static void addlocalcity(Context mContext, City city) {

        try {
            DBS.getInstance(mContext).insertLocalCity(city, mContext);
        } catch (Exception e) {
        }
        try {
            // Runs after the local insert and before the server call; its failure is swallowed
            // like the other steps.
            DBS.incrementCityRatio(city.getId(), -1, Tools.defaultLocal(mContext), Tools.defaultEdition(mContext), false);
        } catch (Exception e) {
        }
        try {
            // notifier le serveur web que je suis cette ville
            DAOG2.followCity(city, mContext);
        } catch (Exception e) {
        }

        ArrayList<City> mChecklistData = new ArrayList<City>();
        // Read back after the insert, so a size of 1 means this city is now the only one followed
        // and becomes the primary city; a failed read returns an empty list and leaves the primary
        // unchanged.
        mChecklistData = getfollowedLocalCities(mContext, 0);
        if (mChecklistData.size() == 1) Tools.setPrimaryCity(mContext, city);

    }

    /**
     * A news item with city 0 or country 0 is let through at once; otherwise it passes only when
     * its city is followed, for example city 42 needs a followed row for 42.
     */
    public static boolean canGetThisCity(Context mContext, int newsCity, int newsCountry) {

        if (newsCity == 0 || newsCountry == 0)
            return true;

        if (isLocalCityFollowed(mContext, newsCity))
            return true;

        return false;
    }

    public static void deletelocalcity(Context mContext, City city) {

        try {

            DBS.getInstance(mContext).deletefollowingLocalCity(mContext, city);
        } catch (Exception e) {
        }

        try {
            // Removes this city's row from the TrackNewsCityGo table by id; unlike the other
            // steps, its failure is logged.
            DBS.deleteById("TrackNewsCityGo", city.getId());

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // notifier le serveur web que je ne suis plus cette ville
            DAOG2.unfollowCity(city, mContext);
        } catch (Exception e) {
        }

    }

    /**
     * Returns null when DBS throws, so callers must handle a missing primary city.
     */
    public static City getPrimaryCity(int index, Context mContext) {

        City city = null;
        try {
            city = DBS.getInstance(mContext).getPrimaryLocal(index, mContext);
        } catch (Exception e) {
        }
        return city;
    }

    /**
     * Falls back to an empty list when DBS throws, so callers can iterate without a null check.
     */
    public static ArrayList<City> getfollowedLocalCities(Context mContext, int index) {
        ArrayList<City> cities = new ArrayList<City>();
        try {
            cities = DBS.getInstance(mContext).getAllFollowedLocal(index, mContext);
        } catch (Exception e) {
        }
        return cities;
    }

    /**
     * Not wrapped in a try, so a DBS failure reaches the caller, including canGetThisCity.
     */
    public static boolean isLocalCityFollowed(Context mContext, int news_city) {

        return DBS.getInstance(mContext).isLocalCityFollowed(news_city);
    }

    public String getCountryLongName() {
        return countryLongName;
    }

    public void setCountryLongName(String countryLongName) {
        this.countryLongName = countryLongName;
    }

    public String getCountryShortName() {
        return countryShortName;
    }

    public void setCountryShortName(String countryShortName) {
        this.countryShortName = countryShortName;
    }

    public Weather getWeather() {
        return weather;
    }

    public void setWeather(Weather weather) {
        this.weather = weather;
    }

    public int getCountry() {
        return country;
    }

    public void setCountry(int country) {
        this.country = country;
    }

    public int getFollowers() {
        return followers;
    }

    public void setFollowers(int followers) {
        this.followers = followers;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getShortname() {
        return shortname;
    }

    public void setShortname(String shortname) {
        this.shortname = shortname;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public boolean isPrimary() {
        return primary;
    }

    public void setPrimary(boolean primary) {
        this.primary = primary;
    }

    /**
     * String conversions of a City, such as in list displays, yield its name, or null when no name
     * is set.
     */
    @Override
    public String toString() {
        return this.getName();
    }
}
