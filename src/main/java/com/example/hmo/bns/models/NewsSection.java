/*
 * Named group of News items with an id and an integer type; the list starts empty and setNewsList
 * replaces it by reference.
 */
package com.example.hmo.bns.models;

import java.io.Serializable;
import java.util.ArrayList;

public   class NewsSection implements Serializable {
    public static final long serialVersionUID = 4943631L;

    int sectionId;
    String sectionName;
    ArrayList<News> newsList = new ArrayList<>();
    /**
     * Stays 0 unless setType is called.
     */
    int sectionType= 0;


    public int getId() {
        return sectionId;
    }

    public void setId(int sectionId) {
        this.sectionId = sectionId;
    }

    public String getName() {
        return sectionName;
    }

    public void setName(String sectionName) {
        this.sectionName = sectionName;
    }

    public ArrayList<News> getNewsList() {
        return newsList;
    }

    public void setNewsList(ArrayList<News> newsList) {
        this.newsList = newsList;
    }

    public int getType() {
        return sectionType;
    }

    public void setType(int sectionType) {
        this.sectionType = sectionType;
    }
}
