/*
 * Serializable holder describing one emoji group by id, name, icon string and color string; it
 * only stores and returns values.
 */
package com.example.hmo.bns.models;

import java.io.Serializable;

public class GroupeEmoji implements Serializable {
    private int id;
    private String  namegroupe;
    private String icongroupe;
    private String colorgroupe;
    /**
     * Fixed stream version, so stored instances stay readable while the fields remain compatible.
     */
    public static final long serialVersionUID = 4543639L;


    public String getColorgroupe() {
        return colorgroupe;
    }

    public String getIcongroupe() {
        return icongroupe;
    }

    public int getId() {
        return id;
    }

    public String getNamegroupe() {
        return namegroupe;
    }

    public void setColorgroupe(String colorgroupe) {
        this.colorgroupe = colorgroupe;
    }

    public void setIcongroupe(String icongroupe) {
        this.icongroupe = icongroupe;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNamegroupe(String namegroupe) {
        this.namegroupe = namegroupe;
    }
}
