/*
 * Builds the rows of the app's settings screens and stores the on/off state of toggle rows.
 * getSettings, getNotificationsSettings and getNotificationsSettings2 each clear and refill a
 * shared static list on every call. They fill each Setting with localized strings and drawables,
 * and give popup rows a dialog fragment and activity rows an activity class. Toggle state is read
 * through DBS with the row's in-memory value as the fallback, and updateActive writes it back and
 * then hands off to DAOG2 for server-side updates. nightModeManager and checkSetting read stored
 * values by raw id, while getSetting can only find rows after getSettings has filled its list;
 * exportSettings turns the toggle states plus edition, topics and banned sources into JSON.
 */
package com.example.hmo.bns.models;

import android.app.DialogFragment;
import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

import com.example.hmo.bns.R;
import com.example.hmo.bns.SelectCountryActivity;
import com.example.hmo.bns.SelectEditionActivity;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.pops.PopNotifsRequest;
import com.example.hmo.bns.pops.notificationsSettings;
import com.example.hmo.bns.pops.pop_manage_sleeping;
import com.example.hmo.bns.pops.pop_pageloader_choices;
import com.example.hmo.bns.pops.popblockedusers;
import com.example.hmo.bns.pops.selectTopicsGo;
import com.example.hmo.bns.pops.shareApp;
import com.example.hmo.bns.pops.smartAppReviewSteps;
import com.example.hmo.bns.tools.Tools;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * One row of a settings screen: a section header (id -1), a toggle backed by stored state, a row
 * carrying a popup in classIntent, or a row carrying an activity class in classGo; the builders
 * below decide which fields each row gets.
 */
public class Setting {
    /**
     * Key that DBS lookups, getSetting and exportSettings' map all use for this row; every header
     * row built with the three-argument constructor gets -1, so ids are not unique across headers.
     */
    private int id = 0;
    private String title = "";
    private String description = "";
    private int type = 0; // 0 => booleans, 1 => popup fragments, 2 => activity
    /**
     * Shared by getNotificationsSettings and getNotificationsSettings2: each call clears and
     * refills this one list and returns it, so any list a caller got earlier is emptied and
     * repopulated when either method runs again.
     */
    private static ArrayList<Setting> notificationsSettingsList = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Default state of a toggle row. isActive passes it to DBS as the fallback and returns it
     * directly when the lookup throws, so a builder's setActive(false) is what makes a row read as
     * off when storage can't answer.
     */
    private boolean active = true;

    public boolean isPayed() {
        return payed;
    }

    public void setPayed(boolean payed) {
        this.payed = payed;
    }

    /**
     * Only read and written through its accessors; nothing else in this class consults it.
     */
    private boolean payed = false;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    private int icon = 0;

    public String getToastActive() {
        return toastActive;
    }

    public void setToastActive(String toastActive) {
        this.toastActive = toastActive;
    }

    public String getToastDesactive() {
        return toastDesactive;
    }

    public void setToastDesactive(String toastDesactive) {
        this.toastDesactive = toastDesactive;
    }

    /**
     * Default toast texts, kept by any row whose builder doesn't override them, such as header
     * rows and popup rows, which never call the toast setters.
     */
    private String toastActive =  "Enabled successfully";
    private String toastDesactive = "Disabled with success";

    /**
     * Returns the persisted state: DBS is asked for this row's value with the in-memory active
     * flag as its default, and any exception from getInstance or the lookup falls back to that
     * same flag, so a storage failure yields exactly what getActive would.
     */
    public boolean isActive(Context context) {
        try {
            return DBS.getInstance(context).isSettingActive(this, active);
        }
        catch (Exception ex){
            return active;
        }
    }

    /**
     * In-memory value only; it reflects the builder's default or the last updateActive call on
     * this instance, not what DBS holds, so isActive is the call that reads stored state.
     */
    public boolean getActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Main settings list, rebuilt in place by getSettings and searched by getSetting; it stays
     * empty until getSettings has run at least once.
     */
    private  static ArrayList<Setting> settings = new ArrayList<>();
    /**
     * Popup shown for type 1 rows. Several type 0 notification toggles below also store one here,
     * so the field is not limited to popup rows.
     */
    private DialogFragment classIntent = null;

    public Class getClassGo() {
        return classGo;
    }

    public DialogFragment getClassIntent() {
        return classIntent;
    }

    /**
     * Activity class for type 2 rows; only the edition and country rows set it, so it is null for
     * all others.
     */
    private Class classGo = null;

    public int getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    /**
     * Sets the app-wide AppCompat night mode from stored toggles. Explicit night mode wins over
     * smart night mode: with both stored as on, the result is MODE_NIGHT_YES whatever the time.
     * With neither on, the system setting is followed. Any exception is swallowed, leaving
     * whatever default night mode was in effect before the call.
     */
    public static void nightModeManager(Context context){

        try {
            // Works from raw ids through checkSetting, so it doesn't depend on getSettings having
            // run; the false default makes a setting that can't be read count as off.
            if(checkSetting(Setting.ID_NIGHT_MODE, context, false)) {
                // Night Mode
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            }
            else if(checkSetting(Setting.ID_SMART_NIGHT_MODE, context, false)) {
                // Smart Night Mode
                if(Tools.isDay()){
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                }
                else{
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                }
            }
            else{
                // Follow system
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
            }
        }
        catch (Exception ex){

        }
    }

    /**
     * Reads a stored toggle by id alone, without any Setting instance or its in-memory default;
     * def is passed to DBS as the default and is also what comes back when the DBS call throws.
     */
    public static boolean checkSetting(int id, Context context, Boolean def) {
        try {
            return DBS.getInstance(context).checkSetting(id, def);
        }
        catch (Exception ex){
            return def;
        }
    }

    /**
     * These ids are passed to DBS and become string keys in exportSettings, so changing a value
     * changes which stored entry and which exported key a row uses.
     */
    private static final int ID_NIGHT_MODE = 1;
    private static final int ID_EDITIONS = 99;
    private static final int ID_MY_SOURCES = 4;
    private static final int ID_MY_TOPICS = 8;
    private static final int ID_MY_NOTIFIATIONS = 2;
    private static final int ID_ADVENCED_NOTIFIATIONS = 21;
    private static final int ID_BREAKING_NEWS = 101;
    private static final int ID_REGUALR_POSTS = 100;
    private static final int ID_OTHER_NOTIFICATIONS = 102;
    private static final int ID_LOCAL_NEWS = 104;
    private static final int ID_NOTIF_COMMENTS = 301;
    private static final int ID_NOTIF_MESSAGES = 201;
    private static final int ID_BLOCKED_USER = 17;
    private static final int ID_SMART_NIGHT_MODE = 11;
    private static final int ID_SLEEPINGTIME_MODE = 13;
    private static final int ID_ECO_RESSOURCES = 17;
    private static final int ID_SAVE_BATTERY = 18;
    private static final int ID_SAVE_RESSOURCES = 19;
    private static final int ID_IMAGE_HD = 20;
    private static final int ID_PRIVACY_POLICY = 5;
    private static final int ID_SLEEPING_NOTIFICATIONS = 22;
    private static final int ID_MY_DEFAULT_PAGELOADER = 24;
    private static final int ID_SOUND = 14;
    private static final int ID_SHARE_APP = 16;
    private static final int ID_VIBRATION = 30;
    private static final int ID_SLEEPING_TIME = 23;
    private static final int ID_RATE_APP = 7;
    private static final int ID_CONTACT_US = 7;
    private static final int ID_NOTIFICATIONS_WITH_IMAGES = 15;
    private static final int ID_NOTIFICATIONS_DO_NOT_DISTURB = 6;
    private static final int ID_DISABLE_SPORT = 88;
    private static final int ID_DISABLE_METEO = 888;
    private static final int ID_DISABLE_POSTS = 999;
    private static final int ID_USER_CAN_ADD_ME_AS_FRIEND = 777;
    private static final int ID_USER_CAN_FOLLOW_ME = 555;
    private static final int ID_DISABLE_VIDEOS_BLOCK = 666;
    private static final int ID_AUTO_CLEAR_CACHE = 77;
    private static final int ID_DELETE_ACCOUNT = 20;

    /**
     * Linear scan of the list last built by getSettings that returns the first row whose id
     * matches, in list order. It returns null for an unknown id or when getSettings hasn't run
     * yet; getSetting(-1), for example, returns the first header, "Content".
     */
    public static Setting getSetting(int id){
        for (Setting setting : settings){
            if(setting.getId() == id){
                return setting;
            }
        }

        return null;
    }

    /**
     * Rebuilds the main settings list: it clears the shared static list, creates every row with
     * strings resolved from context, then appends rows in display order with header rows (id -1)
     * between sections. The static list itself is returned, so the caller's reference is cleared
     * and refilled by the next call, including the one exportSettings makes.
     */
    public static ArrayList<Setting> getSettings(Context context){
        // Clearing before appending keeps repeated calls from stacking duplicate rows in the
        // shared list.
        settings.clear();

        Setting edition = new Setting();
        edition.setId(ID_EDITIONS);
        edition.setType(2);
        edition.setTitle(context.getString(R.string.select_your_language));
        edition.setDescription(context.getString(R.string.Edition_manager_description));
        edition.setIcon(R.drawable.ic_translation);
        edition.setBackground(R.drawable.rect_img_edition);
        edition.classGo = SelectEditionActivity.class; // own activity

        Setting country = new Setting();
        country.setId(ID_EDITIONS);
        country.setType(2);
        country.setTitle(context.getString(R.string.change_country));
        country.setDescription(context.getString(R.string.Edition_manager_description));
        country.setIcon(R.drawable.ic_translation);
        country.setBackground(R.drawable.rect_img_edition);
        country.classGo = SelectCountryActivity.class;

        Setting myTopics = new Setting();
        myTopics.setId(ID_MY_TOPICS);
        myTopics.setType(1);
        myTopics.setTitle(context.getString(R.string.topics));
        myTopics.setDescription(context.getString(R.string.My_Topics_description));
        myTopics.setBackground(R.drawable.rect_img_topic);
        myTopics.setIcon(R.drawable.ic_diamond);
        myTopics.classIntent = selectTopicsGo.getInstance(); // popup fragment

        Setting mySources = new Setting();
        mySources.setId(ID_MY_SOURCES);
        mySources.setType(1);
        mySources.setTitle(context.getString(R.string.Sources_manager));
        mySources.setDescription(context.getString(R.string.Sources_manager_description));
        mySources.setIcon(R.drawable.ic_community_manager);
        mySources.setBackground(R.drawable.rect_img_source);
        mySources.classIntent = com.example.hmo.bns.pops.mySources.getInstance(); // popup fragment


        Setting nightMode = new Setting();
        nightMode.setId(ID_NIGHT_MODE);
        nightMode.setType(0);
        // This false is the default isActive passes to DBS for the night mode row, so the row
        // reads as off unless a stored value or a later updateActive says otherwise.
        nightMode.setActive(false);
        nightMode.setIcon(R.drawable.ic_night_mode);
        nightMode.setTitle(context.getString(R.string.Night_Mode));
        nightMode.setDescription(context.getString(R.string.Night_Mode_description));
        nightMode.setToastActive(context.getString(R.string.Night_Mode_enabled));
        nightMode.setBackground(R.drawable.rect_img_nightmode);
        nightMode.setToastDesactive(context.getString(R.string.Night_Mode_disabled));

        Setting autoClearCache = new Setting();
        autoClearCache.setId(ID_AUTO_CLEAR_CACHE);
        autoClearCache.setType(0);
        autoClearCache.setActive(true);
        autoClearCache.setIcon(R.drawable.ic_data);
        autoClearCache.setTitle(context.getString(R.string.auto_clear_cache));
        autoClearCache.setDescription(context.getString(R.string.auto_clear_cache_desc));
        autoClearCache.setToastActive(context.getString(R.string.cache_enabled));
        autoClearCache.setBackground(R.drawable.rect_img_cache);
        autoClearCache.setToastDesactive(context.getString(R.string.cache_disabled));

        Setting disableSport = new Setting();
        disableSport.setId(ID_DISABLE_SPORT);
        disableSport.setType(0);
        disableSport.setActive(true);
        disableSport.setIcon(R.drawable.ic_sports);
        disableSport.setTitle(context.getString(R.string.sport));
        disableSport.setDescription(context.getString(R.string.sport_desc));
        disableSport.setToastActive(context.getString(R.string.sport_enabled));
        disableSport.setBackground(R.drawable.rect_img_cache);
        disableSport.setToastDesactive(context.getString(R.string.sport_disabled));

        Setting disableMeteo = new Setting();
        disableMeteo.setId(ID_DISABLE_METEO);
        disableMeteo.setType(0);
        disableMeteo.setActive(true);
        disableMeteo.setIcon(R.drawable.ic_cloudy);
        disableMeteo.setTitle(context.getString(R.string.weather));
        disableMeteo.setDescription(context.getString(R.string.weaher_desc));
        disableMeteo.setToastActive(context.getString(R.string.weather_enabled));
        disableMeteo.setBackground(R.drawable.rect_img_cache);
        disableMeteo.setToastDesactive(context.getString(R.string.weather_disabled));

        Setting disablePosts = new Setting();
        disablePosts.setId(ID_DISABLE_POSTS);
        disablePosts.setType(0);
        disablePosts.setActive(true);
        disablePosts.setIcon(R.drawable.ic_article);
        disablePosts.setTitle(context.getString(R.string.posts));
        disablePosts.setDescription(context.getString(R.string.posts_desc));
        disablePosts.setToastActive(context.getString(R.string.posts_enabled));
        disablePosts.setBackground(R.drawable.rect_img_cache);
        disablePosts.setToastDesactive(context.getString(R.string.posts_disabled));

        Setting userCanFollowMe = new Setting();
        userCanFollowMe.setId(ID_USER_CAN_FOLLOW_ME);
        userCanFollowMe.setType(0);
        userCanFollowMe.setActive(true);
        userCanFollowMe.setIcon(R.drawable.ic_followers);
        userCanFollowMe.setTitle(context.getString(R.string.allow_people_follow_you));
        userCanFollowMe.setDescription(context.getString(R.string.allow_people_follow_you_desc));
        userCanFollowMe.setToastActive(context.getString(R.string.allow_users_enabled));
        userCanFollowMe.setBackground(R.drawable.rect_img_cache);
        userCanFollowMe.setToastDesactive(context.getString(R.string.allow_users_disabled));

        Setting userCanAddAsFriend = new Setting();
        userCanAddAsFriend.setId(ID_USER_CAN_ADD_ME_AS_FRIEND);
        userCanAddAsFriend.setType(0);
        userCanAddAsFriend.setActive(true);
        userCanAddAsFriend.setIcon(R.drawable.ic_friends);
        userCanAddAsFriend.setTitle(context.getString(R.string.recieve_friendship_notifs));
        userCanAddAsFriend.setDescription(context.getString(R.string.recieve_friendship_notifs_desc));
        userCanAddAsFriend.setToastActive(context.getString(R.string.disable_friendship_enabled));
        userCanAddAsFriend.setBackground(R.drawable.rect_img_cache);
        userCanAddAsFriend.setToastDesactive(context.getString(R.string.disable_friendship_disabled));

        Setting disableVideos = new Setting();
        disableVideos.setId(ID_DISABLE_VIDEOS_BLOCK);
        disableVideos.setType(0);
        disableVideos.setActive(true);
        disableVideos.setIcon(R.drawable.ic_video_player);
        disableVideos.setTitle(context.getString(R.string.videosBlock));
        disableVideos.setDescription(context.getString(R.string.show_or_hide_videos_block));
        disableVideos.setToastActive(context.getString(R.string.videos_block_enabled));
        disableVideos.setBackground(R.drawable.rect_img_cache);
        disableVideos.setToastDesactive(context.getString(R.string.videos_block_disabled));


        Setting smartNightMode = new Setting();
        smartNightMode.setId(ID_SMART_NIGHT_MODE);
        smartNightMode.setType(0);
        smartNightMode.setActive(false);
        smartNightMode.setIcon(R.drawable.ic_night_mode_auto);
        smartNightMode.setTitle(context.getString(R.string.smart_Night_Mode));
        smartNightMode.setDescription(context.getString(R.string.smart_Night_Mode_description));
        smartNightMode.setToastActive(context.getString(R.string.smart_Night_Mode_enabled));
        smartNightMode.setBackground(R.drawable.rect_img_nightmode2);
        smartNightMode.setToastDesactive(context.getString(R.string.smart_Night_Mode_disabled));

        Setting sleepMode = new Setting();
        sleepMode.setId(ID_SLEEPINGTIME_MODE);
        sleepMode.setType(0);
        sleepMode.setActive(false);
        sleepMode.setTitle(context.getString(R.string.Sleeping_mode));
        sleepMode.setDescription(context.getString(R.string.Sleeping_mode_description));
        sleepMode.setToastActive(context.getString(R.string.Sleeping_mode_description_ok));
        sleepMode.setToastDesactive(context.getString(R.string.Sleeping_mode_description_ko));
        sleepMode.setBackground(R.drawable.rect_img_notification);
        sleepMode.classIntent = notificationsSettings.getInstance(); // popup fragment

        Setting sound = new Setting();
        sound.setId(ID_SOUND);
        sound.setType(0);
        sound.setActive(true);
        sound.setTitle(context.getString(R.string.Notifications_sound));
        sound.setDescription(context.getString(R.string.Notifications_sound_description));
        sound.setToastActive(context.getString(R.string.Notifications_sound_description_ok));
        sound.setToastDesactive(context.getString(R.string.Notifications_sound_description_ko));
        sound.setIcon(R.drawable.ic_alarm_1);
        sound.setBackground(R.drawable.rect_img_sound);
        // Built as a toggle (type 0) yet also given a popup, so code that goes by type treats it
        // as a toggle even though classIntent is set.
        sound.classIntent = notificationsSettings.getInstance(); // popup fragment

        Setting vibration = new Setting();
        vibration.setId(ID_VIBRATION);
        vibration.setType(0);
        vibration.setActive(true);
        vibration.setTitle(context.getString(R.string.Notifications_vibration));
        vibration.setDescription(context.getString(R.string.Notifications_vibration_description));
        vibration.setToastActive(context.getString(R.string.Notifications_vibration_description_ok));
        vibration.setToastDesactive(context.getString(R.string.Notifications_vibration_description_ko));
        vibration.setIcon(R.drawable.ic_vibration);
        vibration.setBackground(R.drawable.rect_img_vibration);
        vibration.classIntent = notificationsSettings.getInstance(); // popup fragment

        Setting advencedNotification = new Setting();
        advencedNotification.setId(ID_ADVENCED_NOTIFIATIONS);
        advencedNotification.setType(0);
        advencedNotification.setActive(false);
        advencedNotification.setIcon(R.drawable.ic_bell_notifs);
        advencedNotification.setTitle(context.getString(R.string.Notifications_advenced_style));
        advencedNotification.setDescription(context.getString(R.string.Notifications_advenced_style_desc));
        advencedNotification.setToastActive(context.getString(R.string.eneblednotificationstyle));
        advencedNotification.setBackground(R.drawable.rect_img_notifadv);
        advencedNotification.setToastDesactive(context.getString(R.string.diseblednotificationstyle));

        Setting notificationsImage = new Setting();
        notificationsImage.setId(ID_NOTIFICATIONS_WITH_IMAGES);
        notificationsImage.setType(0);
        notificationsImage.setActive(true);
        notificationsImage.setTitle(context.getString(R.string.Notifications_with_image));
        notificationsImage.setDescription(context.getString(R.string.Notifications_with_image_description));
        notificationsImage.setToastActive(context.getString(R.string.Notifications_with_image_description_ok));
        notificationsImage.setToastDesactive(context.getString(R.string.Notifications_with_image_description_ko));
        notificationsImage.setIcon(R.drawable.ic_image);
        notificationsImage.setBackground(R.drawable.rect_img_notifimage);
        notificationsImage.classIntent = notificationsSettings.getInstance(); // popup fragment

        Setting mynotifications = new Setting();
        mynotifications.setId(ID_MY_NOTIFIATIONS);
        mynotifications.setType(1);
        mynotifications.setTitle(context.getString(R.string.Notifications_manager));
        mynotifications.setDescription(context.getString(R.string.Notifications_manager_description));
        mynotifications.setIcon(R.drawable.ic_notification_manager);
        mynotifications.setBackground(R.drawable.rect_img_bell);
        mynotifications.classIntent = notificationsSettings.getInstance(); // popup fragment

        Setting timeNotifications = new Setting();
        timeNotifications.setId(ID_SLEEPING_NOTIFICATIONS);
        timeNotifications.setType(1);
        timeNotifications.setTitle(context.getString(R.string.bnnotifFrequency));
        timeNotifications.setDescription(context.getString(R.string.bnnotifFrequency_description));
        timeNotifications.setIcon(R.drawable.ic_bell_alert);
        timeNotifications.setBackground(R.drawable.rect_img_bell_freq);
        timeNotifications.classIntent = PopNotifsRequest.getInstance(); // popup fragment

        Setting displayimageSetting = new Setting();
        displayimageSetting.setId(3);
        displayimageSetting.setType(0);
        displayimageSetting.setActive(true);
        displayimageSetting.setIcon(R.drawable.ic_image_settings);
        displayimageSetting.setBackground(R.drawable.rect_img_images);
        displayimageSetting.setTitle(context.getString(R.string.Displaying_news_images));
        displayimageSetting.setDescription(context.getString(R.string.Displaying_news_images_description));
        displayimageSetting.setToastActive(context.getString(R.string.Displaying_news_ok));
        displayimageSetting.setToastDesactive(context.getString(R.string.Displaying_news_ko));

        Setting imageHD = new Setting();
        imageHD.setId(ID_IMAGE_HD);
        imageHD.setType(0);
        imageHD.setActive(false);
        imageHD.setIcon(R.drawable.ic_hd_1);
        imageHD.setBackground(R.drawable.rect_img_imagehd);
        imageHD.setTitle(context.getString(R.string.newsimage));
        imageHD.setDescription(context.getString(R.string.newsimagehddescr));
        imageHD.setToastActive(context.getString(R.string.Displaying_news_okhd));
        imageHD.setToastDesactive(context.getString(R.string.Displaying_news_kohd));

        Setting wifi = new Setting();
        // Stored under ID_ECO_RESSOURCES; the row's state in DBS and in exportSettings is keyed by
        // that id.
        wifi.setId(ID_ECO_RESSOURCES);
        wifi.setType(0);
        wifi.setActive(false);
        wifi.setIcon(R.drawable.ic_mobile);
        wifi.setBackground(R.drawable.rect_img_for3g);
        wifi.setTitle(context.getString(R.string.savingdatamode));
        wifi.setDescription(context.getString(R.string.usesavingdata));
        wifi.setToastActive(context.getString(R.string.Displaying_news_okdata));
        wifi.setToastDesactive(context.getString(R.string.Displaying_news_kodata));

        Setting batterie = new Setting();
        batterie.setId(ID_SAVE_BATTERY);
        batterie.setType(0);
        batterie.setActive(false);
        batterie.setIcon(R.drawable.ic_smartphone_charger);
        batterie.setBackground(R.drawable.rect_img_batterie);
        batterie.setTitle(context.getString(R.string.batterymode));
        batterie.setDescription(context.getString(R.string.saveenergy15));
        batterie.setToastActive(context.getString(R.string.Displaying_news_okbattery));
        batterie.setToastDesactive(context.getString(R.string.Displaying_news_kobattery));

        Setting saving = new Setting();
        saving.setId(ID_SAVE_RESSOURCES);
        saving.setType(0);
        saving.setActive(false);
        saving.setIcon(R.drawable.ic_saving);
        saving.setBackground(R.drawable.rect_img_imgsaving);
        saving.setTitle(context.getString(R.string.modeeco));
        saving.setDescription(context.getString(R.string.alyasusesavingmode));
        saving.setToastActive(context.getString(R.string.Displaying_news_okresources));
        saving.setToastDesactive(context.getString(R.string.Displaying_news_koresource));

        Setting disturb = new Setting();
        disturb.setId(ID_NOTIFICATIONS_DO_NOT_DISTURB);
        disturb.setType(0);
        disturb.setActive(false);
        disturb.setIcon(R.drawable.ic_disabled_notif);
        disturb.setBackground(R.drawable.rect_img_nobell);
        disturb.setTitle(context.getString(R.string.Do_not_disturb));
        disturb.setDescription(context.getString(R.string.Do_not_disturb_description));
        disturb.setToastActive(context.getString(R.string.Do_not_disturb_ok));
        disturb.setToastDesactive(context.getString(R.string.Do_not_disturb_ko));

        Setting blocked = new Setting();
        blocked.setId(ID_BLOCKED_USER);
        blocked.setType(1);
        blocked.setTitle(context.getString(R.string.Blockeduser));
        blocked.setDescription(context.getString(R.string.Blockeduser_description));
        blocked.setIcon(R.drawable.ic_user_blocked);
        blocked.setBackground(R.drawable.rect_img_blockeduser);
        blocked.classIntent = popblockedusers.getInstance(); // popup fragment

        Setting sleeptime = new Setting();
        sleeptime.setId(ID_SLEEPING_TIME);
        sleeptime.setType(1);
        sleeptime.setTitle(context.getString(R.string.sleepingTime));
        sleeptime.setDescription(context.getString(R.string.sleepingtime_description));
        sleeptime.setIcon(R.drawable.ic_sleep_1);
        sleeptime.setBackground(R.drawable.rect_img_blockeduser);
        sleeptime.classIntent = pop_manage_sleeping.getInstance(); // popup fragment

        Setting customOpenMode = new Setting();
        customOpenMode.setId(ID_MY_DEFAULT_PAGELOADER);
        customOpenMode.setType(1);
        customOpenMode.setTitle(context.getString(R.string.default_browser));
        customOpenMode.setDescription(context.getString(R.string.default_browser_desc));
        customOpenMode.setIcon(R.drawable.ic_browser);
        customOpenMode.setBackground(R.drawable.rect_img_blockeduser);
        customOpenMode.classIntent = pop_pageloader_choices.getInstance(); // popup fragment


        Setting privacyPolicy = new Setting();
        privacyPolicy.setId(ID_PRIVACY_POLICY);
        privacyPolicy.setType(1);
        privacyPolicy.setTitle(context.getString(R.string.Privacy_policy));
        privacyPolicy.setDescription(context.getString(R.string.Privacy_policy_description));
        privacyPolicy.setIcon(R.drawable.ic_privacy_policy_settings);
        privacyPolicy.setBackground(R.drawable.rect_img_privacy);
        // If the popup's getInstance throws, the exception is swallowed and the row is still added
        // below with a null classIntent.
        try{
            privacyPolicy.classIntent = com.example.hmo.bns.pops.privacyPolicy.getInstance(); // popup fragment
        }
        catch (Exception ex){

        }

        Setting rateApp = new Setting();
        rateApp.setId(ID_RATE_APP);
        rateApp.setType(1);
        rateApp.setTitle(context.getString(R.string.Support_us));
        rateApp.setDescription(context.getString(R.string.Support_us_description));
        rateApp.setIcon(R.drawable.ic_rate);
        rateApp.setBackground(R.drawable.rect_img_stars);
        rateApp.classIntent = smartAppReviewSteps.getInstance(); // popup fragment

        Setting share = new Setting();
        share.setId(ID_SHARE_APP);
        share.setType(1);
        share.setTitle(context.getString(R.string.share_app_title));
        share.setDescription(context.getString(R.string.share_app));
        share.setIcon(R.drawable.ic_social_media);
        share.setBackground(R.drawable.rect_img_share);
        share.classIntent = shareApp.getInstance(); // popup fragment

        Setting contactUs = new Setting();
        contactUs.setId(ID_CONTACT_US);
        contactUs.setType(1);
        contactUs.setTitle(context.getString(R.string.Contact_us));
        contactUs.setDescription(context.getString(R.string.Contact_us_description));
        contactUs.setIcon(R.drawable.ic_support_center);
        contactUs.setBackground(R.drawable.rect_img_contact);
        contactUs.classIntent = com.example.hmo.bns.pops.contactUs.getInstance(); // popup fragment

        Setting deleteAccount = new Setting();
        deleteAccount.setId(ID_DELETE_ACCOUNT);
        deleteAccount.setType(1);
        deleteAccount.setTitle(context.getString(R.string.delete_myaccount));
        deleteAccount.setDescription(context.getString(R.string.delete_my_account_desc));
        deleteAccount.setIcon(R.drawable.ic_blocked);
        deleteAccount.setBackground(R.drawable.rect_img_delete_account);


        // Header rows use the three-argument constructor, so they carry only id -1, a title and an
        // icon; type stays 0, the description is empty and background stays 0.
        settings.add(new Setting(-1, context.getString(R.string.Content), R.drawable.ic_content_setting));

        // Tools.appVersion decides which language row appears. Version 11 in a country with
        // several editions adds only the edition row, and version 11 with one edition adds
        // neither. Version 9 adds only the country row. At exactly 10, both conditions fail and
        // neither row is added.
        if(Tools.appVersion(context) > 10 && Tools.isCountryhasmanyEditions(context)){
            settings.add(edition); // change edition
        }

        if(Tools.appVersion(context) < 10) {
            settings.add(country); // change country
        }

        settings.add(myTopics); // manage my topics
        settings.add(mySources); // manage my sources

        settings.add(new Setting(-1, context.getString(R.string.Notifications), R.drawable.ic_bell_setting));
        settings.add(sound); // notifications sound
        settings.add(vibration); // notifications vibration
        settings.add(notificationsImage); // notifications with image
        settings.add(mynotifications); // manage my notifications
        settings.add(timeNotifications); // notifications frequency
        settings.add(sleeptime); // sleeping time
        settings.add(disturb); // do not disturb

        settings.add(new Setting(-1, context.getString(R.string.Display), R.drawable.ic_display_setting));
        settings.add(displayimageSetting); // Displaying news images
        settings.add(imageHD); // Use images in HD
        settings.add(wifi); // use low data
        settings.add(batterie); // use low battery
        settings.add(saving); // use eco mode

        settings.add(new Setting(-1, context.getString(R.string.General), R.drawable.ic_settings_setting));


        // When no user comes back, the account-bound rows are left out: disable posts, allow
        // friend requests, allow followers, blocked users and delete account. The General and
        // Others sections still get their other rows.
        User u = User.getUser(context, true);


        settings.add(disableMeteo); // disable weather
        settings.add(disableSport); // disable sports

        if(u != null) {
            settings.add(disablePosts); // disable posts
        }

        settings.add(disableVideos); // disable videos block

        if(u != null) {
            settings.add(userCanAddAsFriend); // allow user can add me
            settings.add(userCanFollowMe); // allow user can follow me
        }


        // The order of these add calls is the display order and the order getSetting scans, so
        // moving a row also changes which match getSetting finds first for a shared id.
        settings.add(autoClearCache); // auto clear cache
        settings.add(nightMode); // night mode
        settings.add(smartNightMode); // smart night mode
        settings.add(customOpenMode); // custom box default opener mode

        settings.add(new Setting(-1, context.getString(R.string.Others), R.drawable.ic_autres_setting));

        if(u != null) {
            settings.add(blocked); // manage blocked users
        }

        settings.add(privacyPolicy); // privacy policy
        settings.add(rateApp); // rate app
        settings.add(share); // share app
        settings.add(contactUs); // contact us

        if(u != null) {
            settings.add(deleteAccount); // delete my account
        }

        // Returns the shared static list, not a copy.
        return settings;
    }

    /**
     * Builds the six per-category notification toggles, all defaulting to on and all using the
     * same bell icon and background, into the shared notificationsSettingsList. The add order
     * differs from the build order: comments go before messages, and other notifications goes
     * last.
     */
    public static ArrayList<Setting> getNotificationsSettings(Context context){
        notificationsSettingsList.clear();

        Setting normal = new Setting();
        normal.setId(ID_REGUALR_POSTS);
        normal.setType(0);
        normal.setActive(true);
        normal.setIcon(R.drawable.icon_b_bell);
        normal.setTitle(context.getString(R.string.Regular_posts));
        normal.setDescription(context.getString(R.string.Regular_posts_description));
        normal.setToastActive(context.getString(R.string.Regular_posts_ok));
        normal.setToastDesactive(context.getString(R.string.Regular_posts_ko));
        normal.setBackground(R.drawable.rect_img_bell);

        Setting breackingNews = new Setting();
        breackingNews.setId(ID_BREAKING_NEWS);
        breackingNews.setType(0);
        breackingNews.setActive(true);
        breackingNews.setIcon(R.drawable.icon_b_bell);
        breackingNews.setTitle(context.getString(R.string.Breaking_news));
        breackingNews.setDescription(context.getString(R.string.Breaking_news_description));
        breackingNews.setToastActive(context.getString(R.string.Breaking_news_ok));
        breackingNews.setToastDesactive(context.getString(R.string.Breaking_news_ko));
        breackingNews.setBackground(R.drawable.rect_img_bell);

        Setting local = new Setting();
        local.setId(ID_LOCAL_NEWS);
        local.setType(0);
        local.setActive(true);
        local.setIcon(R.drawable.icon_b_bell);
        local.setTitle(context.getString(R.string.interest_title_local));
        local.setDescription(context.getString(R.string.local_news_description));
        local.setToastActive(context.getString(R.string.notif_local_news_ok));
        local.setToastDesactive(context.getString(R.string.notif_local_news_ko));
        local.setBackground(R.drawable.rect_img_bell);


        Setting other = new Setting();
        other.setId(ID_OTHER_NOTIFICATIONS);
        other.setType(0);
        other.setActive(true);
        other.setIcon(R.drawable.icon_b_bell);
        other.setTitle(context.getString(R.string.Other_notifications));
        other.setDescription(context.getString(R.string.Other_notifications_description));
        other.setToastActive(context.getString(R.string.Other_notifications_ok));
        other.setToastDesactive(context.getString(R.string.Other_notifications_ko));
        other.setBackground(R.drawable.rect_img_bell);

        Setting messages = new Setting();
        messages.setId(ID_NOTIF_MESSAGES);
        messages.setType(0);
        messages.setActive(true);
        messages.setIcon(R.drawable.icon_b_bell);
        messages.setTitle(context.getString(R.string.messageslower));
        messages.setDescription(context.getString(R.string.message_notifications_description));
        messages.setToastActive(context.getString(R.string.message_notifications_ok));
        messages.setToastDesactive(context.getString(R.string.messages_notifications_ko));
        messages.setBackground(R.drawable.rect_img_bell);

        Setting comments = new Setting();
        comments.setId(ID_NOTIF_COMMENTS);
        comments.setType(0);
        comments.setActive(true);
        comments.setIcon(R.drawable.icon_b_bell);
        comments.setTitle(context.getString(R.string.commentslower));
        comments.setDescription(context.getString(R.string.comments_notifications_description));
        comments.setToastActive(context.getString(R.string.comments_notifications_ok));
        comments.setToastDesactive(context.getString(R.string.comments_notifications_ko));
        comments.setBackground(R.drawable.rect_img_bell);

        // Insertion order here is the order callers receive; it matches no numeric order of the
        // ids (100, 101, 104, 301, 201, 102).
        notificationsSettingsList.add(normal);
        notificationsSettingsList.add(breackingNews);
        notificationsSettingsList.add(local);
        notificationsSettingsList.add(comments);
        notificationsSettingsList.add(messages);
        notificationsSettingsList.add(other);

        return notificationsSettingsList;
    }

    /**
     * Three-row variant that refills the same shared list as getNotificationsSettings, so a list
     * returned by either method changes when the other runs. Its rows use the bell2 icon and set
     * no background, so getBackground returns 0 for them.
     */
    public static ArrayList<Setting> getNotificationsSettings2(Context context){
        notificationsSettingsList.clear();

        Setting normal = new Setting();
        normal.setId(ID_REGUALR_POSTS);
        normal.setType(0);
        normal.setActive(true);
        normal.setIcon(R.drawable.icon_b_bell2);
        normal.setTitle(context.getString(R.string.Regular_posts));
        normal.setDescription(context.getString(R.string.Regular_posts_description));
        normal.setToastActive(context.getString(R.string.Regular_posts_ok));
        normal.setToastDesactive(context.getString(R.string.Regular_posts_ko));

        Setting breackingNews = new Setting();
        breackingNews.setId(ID_BREAKING_NEWS);
        breackingNews.setType(0);
        breackingNews.setActive(true);
        breackingNews.setIcon(R.drawable.icon_b_bell2);
        breackingNews.setTitle(context.getString(R.string.Breaking_news));
        breackingNews.setDescription(context.getString(R.string.Breaking_news_description));
        breackingNews.setToastActive(context.getString(R.string.Breaking_news_ok));
        breackingNews.setToastDesactive(context.getString(R.string.Breaking_news_ko));

        Setting other = new Setting();
        other.setId(ID_OTHER_NOTIFICATIONS);
        other.setType(0);
        other.setActive(true);
        other.setIcon(R.drawable.icon_b_bell2);
        other.setTitle(context.getString(R.string.Other_notifications));
        other.setDescription(context.getString(R.string.Other_notifications_description));
        other.setToastActive(context.getString(R.string.Other_notifications_ok));
        other.setToastDesactive(context.getString(R.string.Other_notifications_ko));

        Setting messages = new Setting();
        // Uses the literal id 103 rather than ID_NOTIF_MESSAGES (201), so this messages row's
        // state is stored and read under a different key from the messages row in
        // getNotificationsSettings.
        messages.setId(103);
        messages.setType(0);
        messages.setActive(true);
        messages.setIcon(R.drawable.icon_b_bell2);
        messages.setTitle(context.getString(R.string.messages));
        messages.setDescription(context.getString(R.string.message_notifications_description));
        messages.setToastActive(context.getString(R.string.message_notifications_ok));
        messages.setToastDesactive(context.getString(R.string.messages_notifications_ko));

        // Only three rows are added here, in the order regular posts, breaking news, messages.
        notificationsSettingsList.add(normal);
        notificationsSettingsList.add(breackingNews);
        notificationsSettingsList.add(messages);

        return notificationsSettingsList;
    }

    /**
     * Leaves every field at its initializer (id 0, type 0, active true, empty strings, no icon or
     * targets); the builders then fill rows through setters and direct field writes.
     */
    public Setting(){

    }

    /**
     * Produces a JSON object shaped like
     * {"booleans":{"1":false,"14":true,...},"edition":...,"topics":...,"bannedsources":...}.
     * Because it calls getSettings and getNotificationsSettings, it rebuilds both static lists as
     * a side effect. Each toggle is read through isActive, so the exported value is the stored
     * state, falling back to the row's in-memory default.
     */
    public static String exportSettings(Context context) {
        Map<String, Object> map = new HashMap<String, Object>();
        for(Setting s : getSettings(context)){
            if(s.getType() == 0){
                // The id is turned into a String key; if two type 0 rows shared an id, the later
                // put would overwrite the earlier value in the HashMap.
                map.put(s.getId() + "", s.isActive(context));
            }
        }

        for(Setting s : getNotificationsSettings(context)){
            if(s.getType() == 0){
                map.put(s.getId() + "", s.isActive(context));
            }
        }

        // Wraps the toggle map with the other exported data under fixed top-level keys, which are
        // the names a reader of this JSON must expect.
        Map<String, Object> map2 = new HashMap<String, Object>();
        map2.put("booleans", map);
        map2.put("edition", Edition.currentEdition(context));
        map2.put("topics", Topic.getAllTopics(context));
        map2.put("bannedsources", Source.getAllBannedSources(context));

        // Gson serializes each value by its runtime type, so the JSON for edition, topics and
        // bannedsources follows the fields of whatever those static calls return.
        return new Gson().toJson(map2);
    }

    /**
     * Used for section headers in getSettings; every call there passes -1, which marks a row as a
     * header and makes getSetting(-1) return the first header.
     */
    public Setting(int id, String title, int icon) {
        this.id = id;
        this.title = title;
        this.icon = icon;
    }

    /**
     * Persists a toggle change in a fixed order: the in-memory flag, then the local DBS row, then,
     * for some ids, the server preferences, and finally a save of user data. Neither the DBS write
     * nor updateUserServerPreferences is wrapped, so an exception there stops the method before
     * the later steps. A failure in saveUserData is only printed.
     */
    public void updateActive(boolean active, Context context){
        this.setActive(active);

        DBS.getInstance(context).updateSetting(this);

        // Only ids 100, 101 and 102 (regular posts, breaking news, other notifications) and the
        // do-not-disturb id 6 push server preferences. With 101, both range checks pass. With 104
        // (local news), 104 < 103 fails, so no push happens, and the same goes for 201 and 301.
        if((this.getId() > 99 && this.getId() < 103) || this.getId() == ID_NOTIFICATIONS_DO_NOT_DISTURB){
            DAOG2.updateUserServerPreferences(context);
        }

        // Runs for every toggle change whatever the id, after the optional preference push above.
        try {
            DAOG2.saveUserData(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Drawable resource for the row's background; it stays 0 when a builder never sets it, as with
     * header rows and the rows from getNotificationsSettings2.
     */
    public void setBackground(int background) {
        this.background = background;
    }

    public int getBackground() {
        return background;
    }

    private int background = 0;

    /**
     * Lets callers outside the builders attach a popup; the builders in this class assign the
     * field directly.
     */
    public void setClassIntent(DialogFragment classIntent) {
        this.classIntent = classIntent;
    }

    /**
     * Lets callers attach an activity class to a row; the builders in this class assign classGo
     * directly.
     */
    public void setClassGo(Class classGo) {
        this.classGo = classGo;
    }

}
