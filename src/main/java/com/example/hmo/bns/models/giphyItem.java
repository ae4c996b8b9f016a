/*
 * A serializable holder for one GIF entry with an id, a title and the address of its image, all
 * kept as strings.
 */
package com.example.hmo.bns.models;

import java.io.Serializable;

public class giphyItem implements Serializable {
    public static final long serialVersionUID = 4543638;


    private String id;
    private String title;
    private String  url_gif;

    /**
     * Leaves every field null until the setters are called.
     */
    public giphyItem(){}


    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl_gif() {
        return url_gif;
    }

    /**
     * Stores the argument as the id; no trimming or checks are done.
     */
    public void setId(String ide) {
        this.id = ide;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl_gif(String url_gif) {
        this.url_gif = url_gif;
    }
}
