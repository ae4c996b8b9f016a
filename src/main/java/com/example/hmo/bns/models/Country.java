/*
 * Builds Country entries from the regions that PhoneNumberUtil supports, naming each in the app's
 * language through a Locale. Each entry gets its dialing code and a flag image address built from
 * the region code. getcountry looks up one region, and getCountriesWithDial lists every region or
 * only those whose localized name contains a search text.
 */
package com.example.hmo.bns.models;

import android.content.Context;

import com.example.hmo.bns.tools.Tools;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.Locale;

public class Country implements java.io.Serializable{

    public static final long serialVersionUID = 4543635;

    private String name;
    private String shortName;
    private String flagUrl;
    private int dialCode;

    /**
     * Scans every region without stopping at a match; if rg matches none, the returned Country has
     * null fields and dial code 0.
     */
    public static Country getcountry(Context context, String rg) {
        Country country = new Country();
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        for (String regionCode : phoneUtil.getSupportedRegions()) {
            Locale loc = new Locale(Tools.getLangue(context), regionCode);
            if (regionCode.equals(rg)) {
                country.setName(loc.getDisplayCountry());
                country.setShortName(regionCode);
                country.setDialCode(phoneUtil.getCountryCodeForRegion(regionCode));
                country.setFlagUrl("https://raw.githubusercontent.com/yammadev/flag-icons/master/png/" + regionCode + ".png");
            }
        }
        return country;
    }



    public static ArrayList<Country> getCountriesWithDial(Context context, String countryname) {
        ArrayList<Country> countries = new ArrayList<>();
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        for (String regionCode : phoneUtil.getSupportedRegions()) {
            Locale loc = new Locale(Tools.getLangue(context), regionCode);



            // EH is always left out, whatever the search text.
            if (regionCode.equals("EH")) continue;


            // A null countryname throws here, and an empty one lists every region; the order
            // follows the iteration order of the supported-region set.
            if (countryname.isEmpty()) {
                Country country = new Country();
                country.setName(loc.getDisplayCountry());
                country.setShortName(regionCode);
                country.setDialCode(phoneUtil.getCountryCodeForRegion(regionCode));
                country.setFlagUrl("https://raw.githubusercontent.com/yammadev/flag-icons/master/png/" + regionCode + ".png");
                countries.add(country);
            } else if (loc.getDisplayCountry().contains(countryname)) {
                Country country = new Country();
                country.setName(loc.getDisplayCountry());
                country.setShortName(regionCode);
                country.setDialCode(phoneUtil.getCountryCodeForRegion(regionCode));
                country.setFlagUrl("https://raw.githubusercontent.com/yammadev/flag-icons/master/png/" + regionCode + ".png");
                countries.add(country);
            }
        }


        return countries;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getFlagUrl() {
        return flagUrl;
    }

    public void setFlagUrl(String flagUrl) {
        this.flagUrl = flagUrl;
    }

    public int getDialCode() {
        return dialCode;
    }

    public void setDialCode(int dialCode) {
        this.dialCode = dialCode;
    }
}
