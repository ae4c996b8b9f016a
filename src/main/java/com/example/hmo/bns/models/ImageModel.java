/*
 * Mutable holder for a selectable image: an image string, a title, a drawable resource id and a
 * selection flag. The fields are package-private, so code in this package can read them without
 * the getters.
 */
package com.example.hmo.bns.models;

public class ImageModel {
    String image;
    String title;
    int resImg;
    /**
     * False until setSelected is called.
     */
    boolean selected;

    public String getImage() {
        return image;
    }

    public int getResImg() {
        return resImg;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setResImg(int resImg) {
        this.resImg = resImg;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
