/*
 * Describes the tiles of the more-options screen: each carries an id, a type, a title, a
 * description, an icon and a background drawable, toast texts for enabling and disabling, and
 * optionally a Class to start or a DialogFragment to show. getSettings builds every candidate
 * entry from string and drawable resources, then fills the shared static settings list in display
 * order. Some entries are added only when a user is found, when the level passed in exceeds 1000,
 * when Tools.canreact allows it, or when Tools.appVersion returns 7. checkSetting reads a stored
 * setting through DBS and falls back to the caller's default when that throws.
 */
package com.example.hmo.bns.models;

import android.app.DialogFragment;
import android.content.Context;

import com.example.hmo.bns.R;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.pops.privacyPolicy;
import com.example.hmo.bns.pops.shareApp;
import com.example.hmo.bns.pops.smartAppReviewSteps;
import com.example.hmo.bns.tools.Tools;

import java.io.Serializable;
import java.util.ArrayList;

public class  MoreOptions implements Serializable {

    public static final long serialVersionUID = 4843631L;

    /**
     * The three-argument constructor keeps these initial values for every field it does not set;
     * background has no initializer and starts at 0.
     */
    private int id = 0;
    private int icon = 0;
    private int type = 0;
    private int background;
    private boolean active = true;
    private boolean payed = false;
    private String title = "";
    private String description = "";
    /**
     * Toast texts default to fixed English strings, not string resources, unless setToastActive or
     * setToastDesactive replaces them.
     */
    private String toastActive = "Enabled successfully";
    private String toastDesactive = "Disabled with success";
    /**
     * Both null unless set; of the entries built in getSettings only share, privacy policy and
     * review are given a dialog.
     */
    private Class classGo = null;
    private DialogFragment classIntent = null;
    private static ArrayList<MoreOptions> notificationsSettingsList = new ArrayList<>();
    /**
     * Static and shared by every caller: getSettings clears and refills this same list and returns
     * it, so a later call replaces the contents of a list an earlier caller still holds.
     */
    private static ArrayList<MoreOptions> settings  = new ArrayList<>();


    /**
     * Assigns the same values as the field initializers, with 0 for background.
     */
    public  MoreOptions(){
        id = 0;
        icon = 0;
        type = 0;
        active =  true;
        payed =  false;
        title =  "";
        description =  "";
        toastActive =  "Enabled successfully";
        toastDesactive =  "Disabled with success";
        classIntent =  null;
        classGo =  null;
        background =  0;
    }



    /**
     * Sets only id, title and icon; type stays 0, active true, payed false, and the toasts keep
     * their default English texts.
     */
    public MoreOptions(int id, String title, int icon) {
        this.id = id;
        this.title = title;
        this.icon = icon;
    }

    public boolean getActive() {
        return active;
    }

    public int getBackground() {
        return background;
    }

    public Class getClassGo() {
        return classGo;
    }

    public DialogFragment getClassIntent() {
        return classIntent;
    }

    public String getDescription() {
        return description;
    }

    public int getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getToastActive() {
        return toastActive;
    }

    public String getToastDesactive() {
        return toastDesactive;
    }

    public int getType() {
        return type;
    }

    public boolean isPayed() {
        return payed;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setBackground(int background) {
        this.background = background;
    }

    public void setClassGo(Class classGo) {
        this.classGo = classGo;
    }

    public void setClassIntent(DialogFragment classIntent) {
        this.classIntent = classIntent;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPayed(boolean payed) {
        this.payed = payed;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public void setToastActive(String toastActive) {
        this.toastActive = toastActive;
    }

    public void setToastDesactive(String toastDesactive) {
        this.toastDesactive = toastDesactive;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Passes settingId and defaultValue to DBS.getInstance(context).checkSetting; an exception
     * while getting the instance or reading the setting returns defaultValue instead.
     */
    public static boolean checkSetting(int settingId, Context context, Boolean defaultValue){

        try {
            return  DBS.getInstance(context).checkSetting(settingId, defaultValue);
        }catch (Exception ignored){
            return defaultValue;
        }
    }


    public static ArrayList<MoreOptions> getSettings(Context context, int level) {

        // Clearing first keeps repeated calls from piling duplicate entries into the shared static
        // list.
        settings.clear();

        // Most entries get the same number for id and type; myComments is id 12 with type 11 like
        // chat, and share, privacy policy, review, FAQ and logout use type 1 like setting.
        MoreOptions supportInbox = new MoreOptions();
        supportInbox.setId(99);
        supportInbox.setType(99);
        supportInbox.setTitle(context.getString(R.string.support_inbox));
        supportInbox.setDescription(context.getString(R.string.support_inbox_desc));
        supportInbox.setBackground(R.drawable.rect_img_border_chat);
        supportInbox.setIcon(R.drawable.ic_support_help);

        MoreOptions follow = new MoreOptions();
        follow.setId(44);
        follow.setType(44);
        follow.setTitle(context.getString(R.string.follow));
        follow.setDescription(context.getString(R.string.follow_description));
        follow.setBackground(R.drawable.rect_img_border_chat);
        follow.setIcon(R.drawable.ic_following);

        MoreOptions topics = new MoreOptions();
        topics.setId(55);
        topics.setType(55);
        topics.setTitle(context.getString(R.string.My_Topics));
        topics.setDescription(context.getString(R.string.your_favorite_topics));
        topics.setBackground(R.drawable.rect_img_border_chat);
        topics.setIcon(R.drawable.ic_list);

        MoreOptions localthings = new MoreOptions();
        localthings.setId(66);
        localthings.setType(66);
        localthings.setTitle(context.getString(R.string.local));
        localthings.setDescription(context.getString(R.string.your_favorite_locations));
        localthings.setBackground(R.drawable.rect_img_border_chat);
        localthings.setIcon(R.drawable.ic_map_local);

        MoreOptions savedNews = new MoreOptions();
        savedNews.setId(77);
        savedNews.setType(77);
        savedNews.setTitle(context.getString(R.string.savednews));
        savedNews.setDescription(context.getString(R.string.get_your_saved_news));
        savedNews.setBackground(R.drawable.rect_img_border_chat);
        savedNews.setIcon(R.drawable.ic_save);

        MoreOptions chat = new MoreOptions();
        chat.setId(11);
        chat.setType(11);
        chat.setTitle(context.getString(R.string.messages));
        chat.setDescription(context.getString(R.string.messages_description));
        chat.setBackground(R.drawable.rect_img_border_chat);
        chat.setIcon(R.drawable.ic_speech_bubbles);

        MoreOptions myComments = new MoreOptions();
        myComments.setId(12);
        myComments.setType(11);
        myComments.setTitle(context.getString(R.string.mycomments));
        myComments.setDescription(context.getString(R.string.mycomments_description));
        myComments.setBackground(R.drawable.rect_img_mycomments);
        myComments.setIcon(R.drawable.ic_mycomments);

        MoreOptions publicAlert = new MoreOptions();
        publicAlert.setId(22);
        publicAlert.setType(22);
        publicAlert.setTitle(context.getString(R.string.publicalerts));
        publicAlert.setDescription(context.getString(R.string.publicalert_description));
        publicAlert.setBackground(R.drawable.rect_img_border_publicalerts);
        publicAlert.setIcon(R.drawable.ic_alerts);

        MoreOptions waether = new MoreOptions();
        waether.setId(33);
        waether.setType(33);
        waether.setTitle(context.getString(R.string.weather));
        waether.setDescription(context.getString(R.string.waether_description));
        waether.setBackground(R.drawable.rect_img_border_weather);
        waether.setIcon(R.drawable.ic_message_weather);

        MoreOptions setting = new MoreOptions();
        setting.setId(1);
        setting.setType(1);
        setting.setTitle(context.getString(R.string.settings));
        setting.setDescription(context.getString(R.string.setting_description));
        setting.setBackground(R.drawable.rect_img_border_setting);
        setting.setIcon(R.drawable.ic_setting_color);

        MoreOptions moreCountry = new MoreOptions();
        moreCountry.setId(111);
        moreCountry.setType(111);
        moreCountry.setTitle(context.getString(R.string.morecountries));
        moreCountry.setDescription(context.getString(R.string.morecountries_description));
        moreCountry.setBackground(R.drawable.rect_img_border_setting);
        moreCountry.setIcon(R.drawable.ic_countries);


        MoreOptions verifyProfile = new MoreOptions();
        verifyProfile.setId(333);
        verifyProfile.setType(333);
        verifyProfile.setTitle(context.getString(R.string.verify_Your_Profile));
        verifyProfile.setDescription(context.getString(R.string.verify_Your_Profile_desc));
        verifyProfile.setBackground(R.drawable.rect_img_border_setting);
        verifyProfile.setIcon(R.drawable.ic_verify);

        MoreOptions aboutus = new MoreOptions();
        aboutus.setId(222);
        aboutus.setType(222);
        aboutus.setTitle(context.getString(R.string.infos_about_us));
        aboutus.setDescription(context.getString(R.string.aboutus_description));
        aboutus.setBackground(R.drawable.rect_img_border_setting);
        aboutus.setIcon(R.drawable.ic_about_us);


        // Share, privacy policy and review all carry id 2 and type 1, so neither field tells them
        // apart; they differ only in title, description, icon, background and the dialog they
        // hold.
        MoreOptions share = new MoreOptions();
        share.setId(2);
        share.setType(1);
        share.setTitle(context.getString(R.string.share_app_title));
        share.setDescription(context.getString(R.string.share_app));
        share.setIcon(R.drawable.ic_social_media);
        share.setBackground(R.drawable.rect_img_share);
        share.setClassIntent(shareApp.getInstance());

        MoreOptions privacyPolicyOption = new MoreOptions();
        privacyPolicyOption.setId(2);
        privacyPolicyOption.setType(1);
        privacyPolicyOption.setTitle(context.getString(R.string.Privacy_policy));
        privacyPolicyOption.setDescription(context.getString(R.string.Privacy_policy_description));
        privacyPolicyOption.setIcon(R.drawable.ic_privacy);
        privacyPolicyOption.setBackground(R.drawable.rect_img_privacy);
        // If privacyPolicy.getInstance throws, the entry is still added later, with a null dialog.
        try {
            privacyPolicyOption.setClassIntent(privacyPolicy.getInstance());
        }catch (Exception ignored){}


        MoreOptions review = new MoreOptions();
        review.setId(2);
        review.setType(1);
        review.setTitle(context.getString(R.string.Support_us));
        review.setDescription(context.getString(R.string.Support_us_description));
        review.setIcon(R.drawable.ic_rate);
        review.setBackground(R.drawable.rect_img_stars);
        review.setClassIntent(smartAppReviewSteps.getInstance());


        MoreOptions FAQ = new MoreOptions();
        FAQ.setId(3);
        FAQ.setType(1);
        FAQ.setTitle(context.getString(R.string.faq));
        FAQ.setDescription(context.getString(R.string.faq_description));
        FAQ.setIcon(R.drawable.ic_question);
        FAQ.setBackground(R.drawable.rect_img_faq);

        MoreOptions logout = new MoreOptions();
        logout.setId(4);
        logout.setType(1);
        logout.setTitle(context.getString(R.string.quit));
        logout.setDescription(context.getString(R.string.quit_description));
        logout.setIcon(R.drawable.ic_exit);
        logout.setBackground(R.drawable.rect_img_quit);

        // Settings is the first entry whatever the user state.
        settings.add(setting);

        // Unlike MenuItem.getList this call passes true and sits outside any try, so its
        // exceptions leave getSettings; a null result hides support inbox, verify profile and my
        // comments.
        User user = User.getUser(context,true);
        if(user !=null){
          settings.add(supportInbox);

            // Strictly greater: level 1000 does not show verify profile, 1001 does, and the check
            // runs only when a user is found.
            if(level > 1000) {
                settings.add(verifyProfile);
            }

        }

        settings.add(localthings);

        settings.add(topics);
        settings.add(savedNews);
        // The messages entry depends only on Tools.canreact, not on whether a user is found.
        if(Tools.canreact(context)){
            settings.add(chat);
        }

        if(user !=null){
            settings.add(myComments);
        }

        settings.add(publicAlert);
        settings.add(share);
        settings.add(privacyPolicyOption);
        settings.add(review);
        settings.add(FAQ);

        // About us appears only when Tools.appVersion returns exactly 7, placed just before
        // logout.
        if (Tools.appVersion(context) == 7) {
            settings.add(aboutus);
        }

        // Logout is always last. A found user with level 1500, canreact true and version 7 gives
        // 15 entries; no user, canreact false and another version gives 10: setting, local,
        // topics, saved news, public alerts, share, privacy policy, review, FAQ, logout.
        settings.add(logout);
        return  settings;
    }




}
