/*
 * Serializable holder of a link preview, filled one field at a time through setters.
 */
package com.example.hmo.bns.rooms.model;

import java.io.Serializable;

/**
 * Link preview read from a page's Open Graph tags by RoomClient.getLinkPreview.
 */
public class UrlOpenGraph implements Serializable {

    /**
     * All six fields are Strings that start as null. A preview with no image or favicon set
     * returns null from getImg or getFavicon.
     */
    private String url, img, title, desc, domain, favicon;

    public String getDomain() {
        return domain;
    }

    public String getFavicon() {
        return favicon;
    }

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setFavicon(String favicon) {
        this.favicon = favicon;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
