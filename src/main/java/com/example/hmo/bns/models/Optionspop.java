/*
 * Supplies the fixed set of feed options for a popup, each with a title, description, icon,
 * background and the tab it opens. getSettings(Context) clears and refills one static list and
 * returns it. The no-argument getSettings returns that list as it stands, which is empty until the
 * context version has run or setSettings has replaced it. setSettings swaps in a different list
 * object, and the next getSettings(Context) then clears and fills that one instead.
 */
package com.example.hmo.bns.models;

import android.content.Context;

import com.example.hmo.bns.R;

import java.util.ArrayList;

public class Optionspop {

    private int id=0;
    private int icon=0;
  private int background=0;
    private String title="";
    private String description="";
  /**
   * Target tab for an entry. It is never set for the settings entry, so that entry keeps the
   * default 0.
   */
  private int tabindex;

    public Optionspop() {
    }

    public Optionspop(int id, String title,int icon) {
        this.id = id;
        this.title=title;
        this.icon=icon;
    }

    public int getId(){
        return id;
    }

    public String getTitle(){
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

  public int getBackground() {
    return background;
  }

  public String getDescription() {
    return description;
  }

  public void setBackground(int background) {
    this.background = background;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  /**
   * Shared by every caller, so any list a caller holds changes whenever getSettings(Context) runs.
   */
  private static ArrayList<Optionspop> settings= new ArrayList<>();

  public static ArrayList<Optionspop>  getSettings(){
        return settings;
    };

  public static void setSettings(ArrayList<Optionspop> settings) {
    Optionspop.settings = settings;
  }

  public int getTabindex() {
    return tabindex;
  }

  public void setTabindex(int tabindex) {
    this.tabindex = tabindex;
  }

  /**
   * Builds nine entries and adds them in display order. Every feed entry has id 0 and the settings
   * entry has id 1, so id separates feed tabs from settings while tabindex picks the tab. List
   * position matches tabindex only for the first five entries: the video, download and subject
   * entries sit at positions 5, 6 and 7 but carry tab indexes 6, 7 and 5. Strings are read from
   * the context on every call, so titles come from its current locale resources.
   */
  public static ArrayList<Optionspop>  getSettings(Context context){

      // Clearing first keeps repeated calls from stacking duplicate entries in the shared list.
      settings.clear();

      Optionspop item=new Optionspop();
      item.setId(0);
      item.setBackground(R.drawable.rect_img_reduis0);
      item.setTitle(context.getString(R.string.for_you));
      item.setDescription(context.getString(R.string.foryou_description));
      item.setIcon(R.drawable.ic_foryou_option);
      item.setTabindex(0);

    Optionspop item03=new Optionspop();
    item03.setId(0);
    item03.setBackground(R.drawable.rect_img_reduis);
    item03.setTitle(context.getString(R.string.local_news_option));
    item03.setDescription(context.getString(R.string.local_news_description));
    item03.setIcon(R.drawable.ic_geolocal);
    item03.setTabindex(1);


      Optionspop item2=new Optionspop();
      item2.setId(0);
      item2.setBackground(R.drawable.rect_img_reduis2);
      item2.setTitle(context.getString(R.string.trending_option));
      item2.setDescription(context.getString(R.string.trending_news_description));
      item2.setIcon(R.drawable.ic_trending_option);
      item2.setTabindex(2);


      Optionspop item3=new Optionspop();
      item3.setId(0);
      item3.setBackground(R.drawable.rect_img_reduis3);
      item3.setTitle(context.getString(R.string.breaking_news_option));
      item3.setDescription(context.getString(R.string.breaking_news_description));
      item3.setIcon(R.drawable.ic_bn);
      item3.setTabindex(3);

      Optionspop item6=new Optionspop();
      item6.setId(0);
      item6.setBackground(R.drawable.rect_img_reduis4);
      item6.setTitle(context.getString(R.string.fil_actu_option));
      item6.setDescription(context.getString(R.string.fil_actu_description));
      item6.setIcon(R.drawable.ic_fil_actu);
      item6.setTabindex(4);

      Optionspop item7=new Optionspop();
      item7.setId(0);
      item7.setBackground(R.drawable.rect_img_reduis5);
      item7.setTitle(context.getString(R.string.video_options));
      item7.setDescription(context.getString(R.string.video_description));
      item7.setIcon(R.drawable.ic_video_news);
      item7.setTabindex(6);

      Optionspop item8=new Optionspop();
      item8.setId(0);
      item8.setBackground(R.drawable.rect_img_reduis6);
      item8.setTitle(context.getString(R.string.donload_options));
      item8.setDescription(context.getString(R.string.download_description));
      item8.setIcon(R.drawable.ic_saved_news);
      item8.setTabindex(7);

      Optionspop item9=new Optionspop();
      item9.setId(0);
      item9.setBackground(R.drawable.rect_img_reduis7);
      item9.setTitle(context.getString(R.string.subject_options));
      item9.setDescription(context.getString(R.string.subject_description));
      item9.setIcon(R.drawable.ic_subjects);
      item9.setTabindex(5);


    Optionspop item10=new Optionspop();
  item10.setId(1);
  item10.setBackground(R.drawable.rect_img_reduis8);
  item10.setTitle(context.getString(R.string.settings));
  item10.setDescription(context.getString(R.string.setting_description));
  // No tab index is set here, so a caller reading tabindex for this entry gets 0, the same as the
  // first feed entry. Only id 1 tells the two apart.
  item10.setIcon(R.drawable.ic_setting_option);



      settings.add(item);
      settings.add(item03);
      settings.add(item2);
      settings.add(item3);
      settings.add(item6);
      settings.add(item7);
      settings.add(item8);
      settings.add(item9);
      settings.add(item10);

      return settings;
  }


}
