/*
 * Serializable wrapper holding a list of Gif under the field data, with no setter after
 * construction.
 */
package com.example.hmo.bns.rooms.model;

import java.io.Serializable;
import java.util.List;

public class GifResponse implements Serializable {
    private final List<Gif> data;

    public GifResponse(List<Gif> data) {
        this.data = data;
    }

    public List<Gif> getData() {
        return data;
    }
}
