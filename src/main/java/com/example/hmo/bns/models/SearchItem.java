/*
 * Describes one search result, which may refer to a user, a news item or a city along with a
 * title, icon and follower count, and offers a helper that joins the ids of a result list into one
 * comma-separated string.
 */
package com.example.hmo.bns.models;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchItem implements Serializable {
    private int id;
    private String title;
    private int type=0;
    private String icon;
    private User user;
    private News news;
    private City city;
    private int followers=0;

    /**
     * Appends each id, with a comma before all but the first: [3, 7, 9] gives "3,7,9" and an empty
     * list gives an empty string.
     */
    public static String itemsearchToString(ArrayList<SearchItem>itemsearchs){
        String itembtnstr="";
        for (SearchItem itemsearch :itemsearchs){
            // A null element makes getId throw; the catch skips that element and keeps joining the
            // rest, while a null list still throws from the loop itself.
            try {
               if(itembtnstr.isEmpty()){
                   itembtnstr+=itemsearch.getId();
               }else{
                   itembtnstr+=","+itemsearch.getId();
               }
            }catch (Exception e){

            }
        }
        return itembtnstr;
    }

    public City getCity() {
        return city;
    }

    public int getFollowers() {
        return followers;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public News getNews() {
        return news;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public User getUser() {
        return user;
    }

    public void setCity(City city) {
        this.city = city;
    }
    public void setFollowers(int followers) {
        this.followers = followers;
    }
    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNews(News news) {
        this.news = news;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
