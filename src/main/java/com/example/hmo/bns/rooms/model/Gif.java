/*
 * Immutable Serializable GIF record whose id, images and title Gson fills from the JSON keys named
 * in the SerializedName annotations. Renaming the Java fields leaves the JSON mapping unchanged.
 */
package com.example.hmo.bns.rooms.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Gif implements Serializable {
    @SerializedName("id")
    private final String id;

    @SerializedName("images")
    private final GifImage images;

    @SerializedName("title")
    private final String title;

    public Gif(String id, GifImage images, String title) {
        this.id = id;
        this.images = images;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public GifImage getImages() {
        return images;
    }

    public String getTitle() {
        return title;
    }
}
