/*
 * Describes a navigation tab, with its order, visibility, language, country, keywords or web link,
 * and nested child tabs, and builds the default set of built-in tabs. getTabs(Context) refills one
 * static list with six fixed tabs that have negative ids and localized titles, and returns that
 * shared list. Equality and hashing look only at id, istopic and iscustomTab, so tabs can be
 * matched in sets and lists whatever their title or order.
 */
package com.example.hmo.bns.models;

import android.content.Context;

import com.example.hmo.bns.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

public class TabsNavigation implements Serializable {
    public static  final long serialVersionUID=4563631L;
    private int id =0;
    private String title="";
    private boolean isactive=false;
    private boolean ishide=false;
    private int ordertab=0;
    private int languetab;
    private int countrytab;
    private int type=0;
    private boolean istopic=false;
    private boolean iscustomTab=false;
    private String keywords="";
    private String linkweb="";
    private ArrayList<TabsNavigation> tabs=new ArrayList<>();
    /**
     * Static, so it is shared by all callers and is not part of the serialized state of any
     * instance.
     */
    private static ArrayList<TabsNavigation> listtabs=new ArrayList<>();
    private boolean islive=false;
    /**
     * Clears and rebuilds the same list on each call, so a list returned earlier is the same
     * object and changes along with it; concurrent calls share it with no synchronization.
     */
    public static ArrayList<TabsNavigation> getTabs(Context context) {
        listtabs.clear();
        TabsNavigation tabsions=new TabsNavigation();
        // Built-in tabs use ids -1 to -6, below the default id of 0, and only this first tab is
        // marked active.
        tabsions.setId(-1);
        tabsions.setIsactive(true);
        tabsions.setIshide(false);
        tabsions.setOrdertab(0);
        tabsions.setTitle(context.getString(R.string.for_you));
        TabsNavigation tabsiontop=new TabsNavigation();
        tabsiontop.setId(-2);
        tabsiontop.setIshide(false);
        tabsiontop.setOrdertab(1);
        tabsiontop.setTitle(context.getString(R.string.trending));
        TabsNavigation tabsionlocl=new TabsNavigation();
        tabsionlocl.setId(-3);
        tabsionlocl.setIshide(false);
        tabsionlocl.setOrdertab(2);
        tabsionlocl.setTitle(context.getString(R.string.local));
        TabsNavigation tabsionbreak=new TabsNavigation();
        tabsionbreak.setId(-4);
        tabsionbreak.setIshide(false);
        tabsionbreak.setOrdertab(3);
        tabsionbreak.setTitle(context.getString(R.string.breaking));
        TabsNavigation tabsionlate=new TabsNavigation();
        tabsionlate.setId(-5);
        tabsionlate.setIshide(false);
        tabsionlate.setOrdertab(4);
        tabsionlate.setTitle(context.getString(R.string.thelatest));
        TabsNavigation videostabs=new TabsNavigation();
        videostabs.setId(-6);
        videostabs.setIshide(false);
        // Gets ordertab 2 like the local tab but is added third, so from the local tab on, list
        // position and ordertab differ: local sits at index 3 with ordertab 2.
        videostabs.setOrdertab(2);
        videostabs.setTitle(context.getString(R.string.videos));
        listtabs.add(tabsions);
        listtabs.add(tabsiontop);
        listtabs.add(videostabs);
        listtabs.add(tabsionlocl);
        listtabs.add(tabsionbreak);
        listtabs.add(tabsionlate);


        return listtabs;
    }
    public int getCountrytab() {
        return countrytab;
    }

    public int getId() {
        return id;
    }

    public String getKeywords() {
        return keywords;
    }

    public int getLanguetab() {
        return languetab;
    }

    public String getLinkweb() {
        return linkweb;
    }

    public int getOrdertab() {
        return ordertab;
    }

    /**
     * Instance list of child tabs, separate from the static list returned by getTabs(Context); it
     * starts empty, and setTabs replaces the reference.
     */
    public ArrayList<TabsNavigation> getTabs() {
        return tabs;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public boolean isIsactive() {
        return isactive;
    }

    public boolean isIscustomTab() {
        return iscustomTab;
    }

    public boolean isIshide() {
        return ishide;
    }

    public boolean isIslive() {
        return islive;
    }

    public boolean isIstopic() {
        return istopic;
    }

    public void setCountrytab(int countrytab) {
        this.countrytab = countrytab;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsactive(boolean isactive) {
        this.isactive = isactive;
    }

    public void setIscustomTab(boolean iscustomTab) {
        this.iscustomTab = iscustomTab;
    }

    public void setIshide(boolean ishide) {
        this.ishide = ishide;
    }

    public void setIslive(boolean islive) {
        this.islive = islive;
    }

    public void setIstopic(boolean istopic) {
        this.istopic = istopic;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setLanguetab(int languetab) {
        this.languetab = languetab;
    }

    public void setLinkweb(String linkweb) {
        this.linkweb = linkweb;
    }

    public void setOrdertab(int ordertab) {
        this.ordertab = ordertab;
    }

    public void setTabs(ArrayList<TabsNavigation> tabs) {
        this.tabs = tabs;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Hashes the same three fields that equals compares, so equal tabs always produce equal hash
     * codes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id, istopic, iscustomTab);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TabsNavigation that = (TabsNavigation) o;
        // Title, order, other flags and child tabs are ignored: tabs with id 5 and istopic true
        // and false are unequal, while two non-topic, non-custom tabs with id 5 and different
        // titles are equal.
        return id == that.id && istopic == that.istopic && iscustomTab == that.iscustomTab;
    }
}
