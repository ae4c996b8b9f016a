/*
 * Serializable holder for one emoji entry: an id, an image URL string, a type and a group number.
 * A fresh instance returns 0 or an empty string from its getters rather than null.
 */
package com.example.hmo.bns.models;

import java.io.Serializable;

public class Emojy implements Serializable {
   private int id = 0;
   private String  urlemoji = "" ;
   private int type = 0 ;
   private int groupe = 0;
    public static final long serialVersionUID = 4543638L;




    public int getGroupe() {
        return groupe;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getUrlemoji() {
        return urlemoji;
    }

    public void setGroupe(int groupe) {
        this.groupe = groupe;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrlemoji(String urlemoji) {
        this.urlemoji = urlemoji;
    }
}
