/*
 * Supplies the list of selectable editions and remembers which one the user picked. One
 * getEditions overload delegates to DAOG2. The other builds nine hard-coded Edition objects with
 * ids 1 to 9 and puts them in a static list that every call clears and refills. The chosen id
 * lives in the default shared preferences under the "edition" key: currentEdition reads it,
 * falling back to 0, and updateEdition writes it and then calls Tools.setLangue. Instances
 * themselves are plain serializable holders of an id, name, drawable id, icon string, description
 * and view type.
 */
package com.example.hmo.bns.models;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.example.hmo.bns.R;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.tools.Tools;

import java.io.Serializable;
import java.util.ArrayList;

public class Edition implements Serializable {

    /**
     * Fixed stream version, so serialized Edition objects stay readable while the field set stays
     * compatible.
     */
    public static final long serialVersionUID = 4543637L;
    /**
     * Shared by every call to getEditions(Context, int). The same list object is returned each
     * time, so a caller holding an earlier result sees it cleared and refilled on the next call.
     */
    private static ArrayList<Edition> editions = new ArrayList<>();
    private int id ;
    private String name;
    private  int imageedition ;
    private String icon ;
    private String description ;
    /**
     * Starts at 0 and changes only through setViewType; the list builder below never sets it.
     */
    private int viewType = 0;

    public static ArrayList<Edition> getEditions(Context context) throws Exception {
        return DAOG2.getEditions(context);
    }

    /**
     * Builds the entries in id order 1 to 9. Only the first three set a drawable id, so editions 4
     * to 9 keep imageedition at 0 and have only their icon string.
     */
    public static ArrayList<Edition> getEditions(Context context, int viewType) {


        Edition edition1 = new Edition();
        edition1.setId(1); edition1.setName("English"); edition1.setImageedition(R.drawable.english);
        edition1.setIcon("https://4.bp.blogspot.com/-kXK3OJrBU4Y/WMWigAy0v_I/AAAAAAAACTE/RqbJCCwtjPglPcaR-PNHnD5p8TD9D8OrgCLcB/s1600/english.png");
                edition1.setDescription("You will get only news and topics writen in english.");
        Edition edition2 = new Edition();
        edition2.setId(2); edition2.setName("Français"); edition2.setImageedition(R.drawable.francais);
        edition2.setIcon("https://3.bp.blogspot.com/-Dt_ZwzoS12U/WMWigOkmeLI/AAAAAAAACTI/bB2PG6epw6grqQYoL8zLUaLwhD57dP9lQCLcB/s1600/francais.png");
        edition2.setDescription("Vous n'allez pu consulter que les articles ecrits en francais.");
        Edition edition3 = new Edition();
        edition3.setId(3); edition3.setName("العربية"); edition3.setImageedition(R.drawable.icarkang);
        edition3.setIcon("edition3.setImageedition(R.drawable.icarkang);");
        edition3.setDescription("سيكون بامكانك قراءة الأخبار والمقالات المكتوبة باللغة العربية فقط.");

        Edition edition4 = new Edition();
        edition4.setId(4); edition4.setName("Deutsch");
        edition4.setIcon("https://3.bp.blogspot.com/-2Avtmc7mnTc/Xi_vgeIcy7I/AAAAAAAAQ3U/tsL7I0cDGqIUtBxVoAs_C1lr3NyWndsSACK4BGAYYCw/s400/Flag%2Bof%2BGermany.png");
        edition4.setDescription("Sie können nur Artikel in französischer Sprache einsehen.");

        Edition edition5 = new Edition();
        edition5.setId(5); edition5.setName("Espagnol");
        edition5.setIcon("https://cdn.countryflags.com/thumbs/spain/flag-square-250.png");
        edition5.setDescription("Solo recibirá noticias y temas escritos en Espagnol.");

        Edition edition6 = new Edition();
        edition6.setId(6); edition6.setName("대한민국대한민국");
        edition6.setIcon("https://4.bp.blogspot.com/-GSyAjnagY28/XszT44QSpMI/AAAAAAAAS4A/Rtw5iMTMLM4n2X6Ibgq5nfpKf8nGhzEkQCK4BGAYYCw/s400/flag-square-250.png");
        edition6.setDescription("한국어로 작성된 뉴스와 주제 만 얻을 수 있습니다.");

        Edition edition7 = new Edition();
        edition7.setId(7); edition7.setName("일본");
        edition7.setIcon("https://4.bp.blogspot.com/-mojHxhRBm8k/Xs1ZeldWEbI/AAAAAAAAS7Y/HprD3ugEn14niIiE_HPhWTbuSbHv09alQCK4BGAYYCw/s400/flag-square-250%2B%25281%2529.png");
        edition7.setDescription("일본에서 작성된 뉴스와 주제 만 얻을 수 있습니다.");

        Edition edition8 = new Edition();
        edition8.setId(8); edition8.setName("italiano");
        edition8.setIcon("https://1.bp.blogspot.com/-Ur0V51mJDTY/YHgHpNZmP7I/AAAAAAAATwc/unckNhubbfcbAxPv3_kicxNEBFhegIwAwCLcBGAsYHQ/s0/it.png");
        edition8.setDescription("Riceverai solo notizie e argomenti scritti in italiano.");

        Edition edition9 = new Edition();
        edition9.setId(9); edition9.setName("Polska");
        edition9.setIcon("https://cdn.countryflags.com/thumbs/poland/flag-square-250.png");
        edition9.setDescription("Otrzymasz tylko wiadomości i tematy pisane w Polsce.");

        // Clearing before adding keeps the list at exactly nine entries however often this runs;
        // without it each call would append another nine.
        editions.clear();
        editions.add(edition1);
        editions.add(edition2);
        editions.add(edition3);
        editions.add(edition4);
        editions.add(edition5);
        editions.add(edition6);
        editions.add(edition7);
        editions.add(edition8);
        editions.add(edition9);

        return editions;
    }


    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public int getImageedition() {
        return imageedition;
    }

    public String getName() {
        return name;
    }

    public int getViewType() {
        return viewType;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageedition(int imageedition) {
        this.imageedition = imageedition;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Returns the stored edition id. It returns 0 when none has been saved or when reading the
     * preferences throws, and 0 matches none of the ids 1 to 9 built above.
     */
    public static int currentEdition(Context context)  {
        try {
            return PreferenceManager.getDefaultSharedPreferences(context).getInt("edition", 0);
        }catch(Exception e){
            return 0;
        }
    }

    /**
     * Saves synchronously with commit, so the value is stored before Tools.setLangue runs. Any
     * exception from the write or from setLangue is swallowed, so the caller gets no sign of
     * failure.
     */
    public static void updateEdition(Context context, int idedit) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            preferences.edit().putInt("edition", idedit).commit();
            Tools.setLangue(context);
        }catch (Exception e){}

    }
}
