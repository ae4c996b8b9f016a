/*
 * Holds the three texts of a link preview as plain fields with getters and setters. The setters
 * store any value as given, so setting null replaces the empty default and the getter then returns
 * null.
 */
package com.example.hmo.bns.models;

/**
 * Title, image and description of a linked page (og: tags or v01/getLinkMetaData.php); each
 * starts empty, so a tag the page lacks reads as "".
 */
public class LinkMetaData {

    private String title = "";
    private String image = "";
    private String description = "";

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
