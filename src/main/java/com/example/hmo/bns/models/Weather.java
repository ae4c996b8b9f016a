/*
 * A plain serializable holder for one weather reading of a City: icon names, temperatures,
 * summaries, times and an optional WeatherAlert are all kept as strings or objects exactly as they
 * are set. The same type is also used for forecast days, which are appended to the daily list of a
 * parent Weather with addDaily, so one object can carry current conditions plus a nested list of
 * per-day entries. Serializing a Weather also writes its City, alert and every daily entry, so
 * those types must be Serializable as well; WeatherAlert is.
 */
package com.example.hmo.bns.models;

import java.io.Serializable;
import java.util.ArrayList;

public class Weather implements Serializable {
    /**
     * Fixed so that adding or removing fields does not change the stream identifier; changing this
     * number makes previously serialized Weather objects fail to deserialize.
     */
    public static final long serialVersionUID = 294455637;

    private City city;

    private String bigIcon;

    /**
     * Temperatures are kept as text and never parsed here, so any unit or formatting comes from
     * whoever calls the setters.
     */
    private String temperatureMax;

    private String temperatureMin;
    private String temperature;
    private String temperatureLike;
    private String icon;
    /**
     * Starts as false and changes only through setHasAlert; no method here derives it from
     * weatheralert, so the flag and the alert object are set separately.
     */
    private  boolean hasAlert = false;

    private String summary;
    private String longSummary;

    private String time;
    private String sunrise;

    private String sunset;

    private WeatherAlert weatheralert;

    /**
     * Starts as an empty list, so getDaily never returns null unless setDaily is given null.
     */
    private  ArrayList<Weather> daily = new ArrayList<>();



    public Weather() {
    }


    /**
     * Appends to the list currently held, so after setDaily the entry goes into the list that was
     * passed in.
     */
    public void addDaily(Weather w){

        daily.add(w);


    }

    public String getBigIcon() {
        return bigIcon;
    }

    public City getCity() {
        return city;
    }

    /**
     * Returns the held list itself, so changes made through the result change this object's daily
     * entries.
     */
    public ArrayList<Weather> getDaily() {
        return daily;
    }

    public String getIcon() {
        return icon;
    }

    public String getLongSummary() {
        return longSummary;
    }

    public String getSummary() {
        return summary;
    }

    public String getSunrise() {
        return sunrise;
    }

    public String getSunset() {
        return sunset;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getTemperatureLike() {
        return temperatureLike;
    }

    public String getTemperatureMax() {
        return temperatureMax;
    }

    public String getTemperatureMin() {
        return temperatureMin;
    }

    public String getTime() {
        return time;
    }

    public WeatherAlert getWeatheralert() {
        return weatheralert;
    }

    public boolean isHasAlert() {
        return hasAlert;
    }

    public void setBigIcon(String bigIcon) {
        this.bigIcon = bigIcon;
    }

    public void setCity(City city) {
        this.city = city;
    }

    /**
     * Replaces the list reference instead of copying entries; later changes to the caller's list
     * are visible here.
     */
    public void setDaily(ArrayList<Weather> daily) {
        this.daily = daily;
    }

    public void setHasAlert(boolean hasAlert) {
        this.hasAlert = hasAlert;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setLongSummary(String longSummary) {
        this.longSummary = longSummary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setSunrise(String sunrise) {
        this.sunrise = sunrise;
    }

    public void setSunset(String sunset) {
        this.sunset = sunset;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public void setTemperatureLike(String temperatureLike) {
        this.temperatureLike = temperatureLike;
    }

    public void setTemperatureMax(String temperatureMax) {
        this.temperatureMax = temperatureMax;
    }

    public void setTemperatureMin(String temperatureMin) {
        this.temperatureMin = temperatureMin;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setWeatheralert(WeatherAlert weatheralert) {
        this.weatheralert = weatheralert;
    }
}
