/*
 * Serializable holder for a sports country's name, numeric id and logo address, with plain getters
 * and setters and no checks; serialVersionUID fixes the stream identity so saved instances stay
 * readable while it is unchanged.
 */
package com.example.hmo.bns.models;

public class CountrySport implements java.io.Serializable{
    public static final long serialVersionUID = 1295637;


    private String countryLogo;
    private int countryId;
    private String country;

    public String getCountryLogo() {
        return countryLogo;
    }

    public void setCountryLogo(String countryLogo) {
        this.countryLogo = countryLogo;
    }

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
