package com.example.hmo.bns.models;

import androidx.annotation.NonNull;

/**
 * Maps the three language codes "ar", "fr" and "en" to enum values and back.
 */
public enum Language {
    EN,FR,AR;

    /**
     * Any other code maps to EN. A null argument throws NullPointerException because equals is
     * called on it.
     */
    public  static Language fromString(String langue) {
        if(langue.equals("ar")) return AR;
        if(langue.equals("fr")) return FR;
        if(langue.equals("en")) return EN;
        return EN;
    }

    @Override    @NonNull
    public String toString() {
        if(this==AR) return      "ar";
        if(this==FR) return      "fr";
        else return "en";
    }
}
