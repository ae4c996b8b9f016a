/*
 * Plain holder of a log entry's id and text; until they are set, id is 0 and texte is null.
 */
package com.example.hmo.bns.models;

/**
 * One entry of the search log: its id and the searched text.
 */
public class Searchlog {

    private int id;
    private String texte;

    public int getId() {
        return id;
    }

    public String getTexte() {
        return texte;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTexte(String texte) {
        this.texte = texte;
    }
}
