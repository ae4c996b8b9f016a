/*
 * A serializable holder for one weather alert: who issued it, the event, its description and start
 * and end dates, all kept as strings exactly as set.
 */
package com.example.hmo.bns.models;

import java.io.Serializable;

public class WeatherAlert implements Serializable {
    /**
     * Fixed stream identifier; changing it makes stored alerts, and any Weather holding one, fail
     * to deserialize.
     */
    public static final long serialVersionUID = 296655637;

    private String sendername;

    private String event;
    private String description;
    /**
     * Start and end dates are stored as text and never parsed or compared here, so no ordering
     * between them is checked.
     */
    private String startDate;
    private String endDate;

    public WeatherAlert() {
    }

    public String getDescription() {
        return description;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getEvent() {
        return event;
    }

    public String getSendername() {
        return sendername;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setSendername(String sendername) {
        this.sendername = sendername;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
}
