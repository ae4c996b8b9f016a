/*
 * Builds a fixed list of country editions, each with an id, an edition number, a title in its own
 * language, a flag image address and a region code. It sorts the list by title and moves the
 * user's own country to the front. The list lives in one static field shared by every caller.
 * getCountries(context, type) clears and refills it on each call and returns that same object,
 * getCountries() returns whatever it holds now, and setCountries swaps in another list. A list
 * obtained earlier therefore changes whenever the builder runs again.
 */
package com.example.hmo.bns.models;

import android.content.Context;

import com.example.hmo.bns.tools.Tools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class CountryModel implements java.io.Serializable{

    public static final long serialVersionUID = 4543636;


    /**
     * The builder never sets icon or viewType, so every built entry keeps 0 for both.
     */
    private int id=0;
    private String code;
    private int edition=0;
    private int icon=0;
    private String title="";
    private String imagecountry="";
    private int viewType=0;
    /**
     * Only the UA entry sets this to true.
     */
    private boolean  hasmanylangues=false;
    /**
     * Starts empty, so getCountries() returns an empty list until the builder or setCountries has
     * run.
     */
    private static ArrayList<CountryModel> countries=new ArrayList<>();

    public static ArrayList<CountryModel> getCountries(Context context,int type) {

        // Every entry is a new object on each call, so entries handed out by an earlier call are
        // not the ones in the refilled list.
        CountryModel germany = new CountryModel();
        // Ids differ across all 29 entries and do not follow list order; entries are grouped by
        // edition value, not by id.
        germany.setId(10);
        germany.setEdition(4);
        germany.setTitle("Deutschland");
        germany.setImagecountry("https://cdn.countryflags.com/thumbs/germany/flag-square-250.png");
        germany.setCode("DE");
        germany.setHasmanylangues(false);



        // MA, EG, SA and AE share edition 3.
        CountryModel morocco = new CountryModel();
        morocco.setId(1);
        morocco.setEdition(3);
        morocco.setTitle("المغرب");
        morocco.setImagecountry("https://cdn.countryflags.com/thumbs/morocco/flag-square-250.png");
        morocco.setCode("MA");
        morocco.setHasmanylangues(false);



        CountryModel egypt = new CountryModel();
        egypt.setId(2);
        egypt.setEdition(3);
        egypt.setTitle("مصر");
        egypt.setImagecountry("https://cdn.countryflags.com/thumbs/egypt/flag-square-250.png");
        egypt.setCode("EG");
        egypt.setHasmanylangues(false);




        CountryModel sa = new CountryModel();
        sa.setId(3);
        sa.setEdition(3);
        sa.setTitle("السعودية");
        sa.setImagecountry("https://cdn.countryflags.com/thumbs/saudi-arabia/flag-square-250.png");
        sa.setCode("SA");
        sa.setHasmanylangues(false);


        CountryModel ama = new CountryModel();
        ama.setId(34);
        ama.setEdition(3);
        ama.setTitle("الامارات");
        ama.setImagecountry("https://cdn.countryflags.com/thumbs/united-arab-emirates/flag-square-250.png");
        ama.setCode("AE");
        ama.setHasmanylangues(false);



        // GB, US, AU, CA, NG, ZA and KE all carry edition 1.
        CountryModel uk = new CountryModel();
        uk.setId(4);
        uk.setEdition(1);
        uk.setTitle("United Kingdom");
        uk.setImagecountry("https://cdn.countryflags.com/thumbs/united-kingdom/flag-square-250.png");
        uk.setCode("GB");
        uk.setHasmanylangues(false);



        CountryModel usa = new CountryModel();
        usa.setId(5);
        usa.setEdition(1);
        usa.setTitle("United States");
        usa.setImagecountry("https://cdn.countryflags.com/thumbs/united-states-of-america/flag-square-250.png");
        usa.setCode("US");
        usa.setHasmanylangues(false);



        CountryModel australia = new CountryModel();
        australia.setId(64);
        australia.setEdition(1);
        australia.setTitle("Australia");
        australia.setImagecountry("https://cdn.countryflags.com/thumbs/australia/flag-square-250.png");
        australia.setCode("AU");
        australia.setHasmanylangues(false);


        CountryModel canada = new CountryModel();
        canada.setId(43);
        canada.setEdition(1);
        canada.setTitle("Canada");
        canada.setImagecountry("https://cdn.countryflags.com/thumbs/canada/flag-square-500.png");
        canada.setCode("CA");
        canada.setHasmanylangues(false);


        CountryModel nigeria = new CountryModel();
        nigeria.setId(26);
        nigeria.setEdition(1);
        nigeria.setTitle("Nigeria");
        nigeria.setImagecountry("https://cdn.countryflags.com/thumbs/nigeria/flag-square-250.png");
        nigeria.setCode("NG");
        nigeria.setHasmanylangues(false);



        CountryModel southafrica = new CountryModel();
        southafrica.setId(61);
        southafrica.setEdition(1);
        southafrica.setTitle("South Africa");
        southafrica.setImagecountry("https://cdn.countryflags.com/thumbs/south-africa/flag-square-250.png");
        southafrica.setCode("ZA");
        southafrica.setHasmanylangues(false);



        CountryModel kenya = new CountryModel();
        kenya.setId(71);
        kenya.setEdition(1);
        kenya.setTitle("Kenya");
        kenya.setImagecountry("https://cdn.countryflags.com/thumbs/kenya/flag-square-250.png");
        kenya.setCode("KE");
        kenya.setHasmanylangues(false);



        // FR and BE share edition 2.
        CountryModel france = new CountryModel();
        france.setId(6);
        france.setEdition(2);
        france.setTitle("France");
        france.setImagecountry("https://cdn.countryflags.com/thumbs/france/flag-square-250.png");
        france.setCode("FR");
        france.setHasmanylangues(false);


        CountryModel belgium = new CountryModel();
        belgium.setId(93);
        belgium.setEdition(2);
        belgium.setTitle("Belgique");
        belgium.setImagecountry("https://cdn.countryflags.com/thumbs/belgium/flag-square-250.png");
        belgium.setCode("BE");
        belgium.setHasmanylangues(false);


        // ES and BR share edition 5; every entry not in one of the shared groups has an edition
        // value of its own.
        CountryModel spain = new CountryModel();
        spain.setId(30);
        spain.setEdition(5);
        spain.setTitle("España");
        spain.setImagecountry("https://cdn.countryflags.com/thumbs/spain/flag-square-250.png");
        spain.setCode("ES");
        spain.setHasmanylangues(false);


        CountryModel southkorea = new CountryModel();
        southkorea.setId(112);
        southkorea.setEdition(6);
        southkorea.setTitle("대한민국");
        southkorea.setImagecountry("https://cdn.countryflags.com/thumbs/south-korea/flag-square-250.png");
        southkorea.setCode("KR");
        southkorea.setHasmanylangues(false);


        CountryModel japan = new CountryModel();
        japan.setId(11);
        japan.setEdition(7);
        japan.setTitle("일본");
        japan.setImagecountry("https://cdn.countryflags.com/thumbs/japan/flag-square-250.png");
        japan.setCode("JP");
        japan.setHasmanylangues(false);


        CountryModel italy = new CountryModel();
        italy.setId(47);
        italy.setEdition(8);
        italy.setTitle("Italia");
        italy.setImagecountry("https://cdn.countryflags.com/thumbs/italy/flag-square-250.png");
        italy.setCode("IT");
        italy.setHasmanylangues(false);


        CountryModel br = new CountryModel();
        br.setId(25);
        br.setEdition(5);
        br.setTitle("Brazil");
        br.setImagecountry("https://cdn.countryflags.com/thumbs/brazil/flag-square-250.png");
        br.setCode("BR");
        br.setHasmanylangues(false);


        CountryModel pl = new CountryModel();
        pl.setId(46);
        pl.setEdition(9);
        pl.setTitle("Polska");
        pl.setImagecountry("https://cdn.countryflags.com/thumbs/poland/flag-square-250.png");
        pl.setCode("PL");
        pl.setHasmanylangues(false);



        CountryModel india = new CountryModel();
        india.setId(18);
        india.setEdition(11);
        india.setTitle("हिंदी");
        india.setImagecountry("https://cdn.countryflags.com/thumbs/india/flag-square-250.png");
        india.setCode("IN");
        india.setHasmanylangues(false);




        CountryModel Indonesia = new CountryModel();
        Indonesia.setId(58);
        Indonesia.setEdition(12);
        Indonesia.setTitle("Indonesia");
        Indonesia.setImagecountry("https://cdn.countryflags.com/thumbs/indonesia/flag-400.png");
        Indonesia.setCode("ID");
        Indonesia.setHasmanylangues(false);




        CountryModel pakistan = new CountryModel();
        pakistan.setId(132);
        pakistan.setEdition(13);
        pakistan.setTitle("پاکستان");
        pakistan.setImagecountry("https://cdn.countryflags.com/thumbs/pakistan/flag-400.png");
        pakistan.setCode("PK");
        pakistan.setHasmanylangues(false);




        CountryModel russia = new CountryModel();
        russia.setId(67);
        russia.setEdition(16);
        russia.setTitle("Россия");
        russia.setImagecountry("https://cdn.countryflags.com/thumbs/russia/flag-square-250.png");
        russia.setCode("RU");
        russia.setHasmanylangues(false);




        // This is the single entry marked as having several languages, which callers can read
        // through isHasmanylangues.
        CountryModel ukr = new CountryModel();
        ukr.setId(125);
        ukr.setEdition(19);
        ukr.setTitle("україне");
        ukr.setImagecountry("https://cdn.countryflags.com/thumbs/ukraine/flag-square-250.png");
        ukr.setCode("UA");
        ukr.setHasmanylangues(true);



        CountryModel tr = new CountryModel();
        tr.setId(24);
        tr.setEdition(18);
        tr.setTitle("Türkiye");
        tr.setImagecountry("https://cdn.countryflags.com/thumbs/turkey/flag-square-250.png");
        tr.setCode("TR");
        tr.setHasmanylangues(false);




        CountryModel tw = new CountryModel();
        tw.setId(102);
        tw.setEdition(15);
        tw.setTitle("台湾");
        tw.setImagecountry("https://cdn.countryflags.com/thumbs/taiwan/flag-square-250.png");
        tw.setCode("TW");
        tw.setHasmanylangues(false);




        CountryModel netherlands = new CountryModel();
        netherlands.setId(16);
        netherlands.setEdition(22);
        netherlands.setTitle("Nederlands");
        netherlands.setImagecountry("https://cdn.countryflags.com/thumbs/netherlands/flag-square-250.png");
        netherlands.setCode("NL");
        netherlands.setHasmanylangues(false);




        CountryModel romania = new CountryModel();
        romania.setId(53);
        romania.setEdition(20);
        romania.setTitle("România");
        romania.setImagecountry("https://cdn.countryflags.com/thumbs/romania/flag-square-250.png");
        romania.setCode("RO");
        romania.setHasmanylangues(false);


        // Clearing first stops repeated calls from piling duplicates into the shared list.
        countries.clear();

        // The insertion order here does not last, because the sort below reorders every entry by
        // title.
        countries.add(uk);
        countries.add(usa);
        countries.add(australia);
        countries.add(canada);
        countries.add(nigeria);
        countries.add(southafrica);
        countries.add(kenya);




        countries.add(france);
        countries.add(belgium);


        countries.add(morocco);
        countries.add(egypt);
        countries.add(sa);
        countries.add(ama);


        countries.add(germany);
        countries.add(spain);
        countries.add(br);

        countries.add(southkorea);
        countries.add(japan);
        countries.add(italy);
        countries.add(pl);
        countries.add(india);
        countries.add(Indonesia);
        countries.add(pakistan);
        countries.add(russia);
        countries.add(ukr);
        countries.add(romania);
        countries.add(netherlands);
        countries.add(tr);
        countries.add(tw);


        // compareToIgnoreCase compares case-folded character codes, so every Latin-script title
        // sorts before the Cyrillic ones, then come the Arabic-script titles, the Devanagari one,
        // the CJK one and the two Hangul ones. Within the Latin group, "Australia" comes before
        // "Belgique", and "Россия" comes before "україне" after folding.
        Collections.sort(countries, new Comparator<CountryModel>() {
            @Override
            public int compare(CountryModel s1, CountryModel s2) {
                try {
                    return s1.getTitle().compareToIgnoreCase(s2.getTitle());
                } catch (Exception e) {

                }
                // A comparison that throws counts as equal, so those two entries keep their
                // relative order in the stable sort.
                return 0;
            }
        });


        // Holds the matched entry between its removal and reinsertion; it stays null when no code
        // matches, which leaves the sorted order untouched.
        CountryModel deletedcounty=null;

        // move the user's own country to the top of the list
        try {

            // Any exception in this block, such as a null code whose toLowerCase throws before
            // anything is removed, abandons the move, and the list is returned as sorted.
            for (int i = 0; i < countries.size(); i++) {
                // Codes are compared in lower case, so "de" from Tools.getmycountrycode matches
                // the DE entry. Each code appears once, so at most one entry moves.
                if (countries.get(i).getCode().toLowerCase().equals(Tools.getmycountrycode(context).toLowerCase())) {
                    deletedcounty = countries.get(i);
                    countries.remove(countries.get(i));
                }
            }
            // With code US, the United States entry moves from its sorted place to index 0, and
            // the rest keep their alphabetical order.
            if (deletedcounty != null && !deletedcounty.getTitle().isEmpty()) {
                countries.add(0,deletedcounty);
            }
        }catch (Exception e)
        {

        }


        // Returns the shared static list itself, not a copy.
        return countries;
    }


    /**
     * Returns the shared list as last built or set, without rebuilding, so it may be empty or from
     * an earlier call.
     */
    public static ArrayList<CountryModel> getCountries() {
        return countries;
    }

    /**
     * Replaces the shared reference; the next builder call then clears and refills this new list.
     */
    public static void setCountries(ArrayList<CountryModel> countries1) {
        countries = countries1;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImagecountry() {
        return imagecountry;
    }

    public void setImagecountry(String imagecountry) {
        this.imagecountry = imagecountry;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getEdition() {
        return edition;
    }

    public void setEdition(int edition) {
        this.edition = edition;
    }


    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public boolean isHasmanylangues() {
        return hasmanylangues;
    }

    public void setHasmanylangues(boolean hasmanylangues) {
        this.hasmanylangues = hasmanylangues;
    }
}
