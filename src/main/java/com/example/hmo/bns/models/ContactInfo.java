/*
 * Plain holder for one contact entry's title, icon color, icon address, an int icon value and a
 * type, with only getters and setters; callers fill it and read it back.
 */
package com.example.hmo.bns.models;

public class ContactInfo {

    private  String title ;
    private String coloricon;
    private String iconurl;
    private int iconcontact;
    /**
     * The type is stored as given; nothing here limits its range.
     */
    private int type;


    public String getColoricon() {
        return coloricon;
    }

    public void setColoricon(String coloricon) {
        this.coloricon = coloricon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconurl() {
        return iconurl;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }

    public int getIconcontact() {
        return iconcontact;
    }

    public void setIconcontact(int iconcontact) {
        this.iconcontact = iconcontact;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
