/*
 * Stores a few user settings (language, phone dialing code and phone ISO) in one private
 * SharedPreferences file through a process-wide singleton. getInstance creates the instance on its
 * first call and reuses it afterwards. The readers return an empty string, or the language derived
 * from one, when a key was never saved.
 */
package com.example.hmo.bns.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.hmo.bns.models.Language;

public class PreferencesDataBase {

    private final Context context;
    private final SharedPreferences sharedPreferences;
    /**
     * Assigned only inside the synchronized block in getInstance, and it holds the instance for
     * the life of the process.
     */
    private static volatile PreferencesDataBase INSTANCE;
    public static final String KEY_LANG = "ma.safe.swingo.KEY_LANG";
    public static final String KEY_DEEP_LINK = "ma.safe.swingo.KEY_DEEP_LINK";
    public static final String KEY_TRIP_ID = "ma.safe.swingo.KEY_TRIP_ID";
    public static final String KEY_LAST_ACTIVITY = "ma.safe.swingo.KEY_LAST_ACTIVITY";
    public static final String KEY_LAST_ACTIVITY_TRIP_ID = "ma.safe.swingo.KEY_LAST_ACTIVITY_TRIP_ID";
    public static final String KEY_APP_USER_REFERRER = "ma.safe.swingo.KEY_APP_USER_REFERRER";
    public static final String KEY_APP_USER_PHONE_CODE = "ma.safe.swingo.KEY_APP_USER_PHONE_CODE";
    public static final String KEY_LAST_NOTIF_TIME_TRIP_ID = "ma.safe.swingo.KEY_LAST_NOTIF_TIME_TRIP_ID";
    private static final String NAME_SHARED_PREFERENCE_SETTING = "ma.safe.swingo.NAME_SHARED_PREFERENCE_SETTING";
    public static final String KEY_NOTIF = "ma.safe.swingo.KEY_NOTIF";
    public static final String KEY_APP_USER_PHONE_ISO = "ma.safe.swingo.KEY_APP_USER_PHONE_ISO";

    private PreferencesDataBase(Context context) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences(NAME_SHARED_PREFERENCE_SETTING, Context.MODE_PRIVATE);
    }

    /**
     * Locks on the class on every call. Only the first caller's context is used; once the instance
     * exists, later context arguments are ignored.
     */
    public static PreferencesDataBase getInstance(Context context) {
        synchronized (PreferencesDataBase.class){
            PreferencesDataBase instance = INSTANCE;
            if(instance==null) instance = new PreferencesDataBase(context);
            INSTANCE = instance;
            return instance;
        }

    }

    /**
     * Passes the stored string, or the empty default when it is unset, to Language.fromString,
     * which decides the result.
     */
    public Language getLanguage(){
        return Language.fromString(sharedPreferences.getString(KEY_LANG, ""));
    }

    public String getUserPhoneCode(){
        return sharedPreferences.getString(KEY_APP_USER_PHONE_CODE, "");
    }

    public String getUserPhoneIso(){
        return sharedPreferences.getString(KEY_APP_USER_PHONE_ISO, "");
    }

    /**
     * Writes both values through one editor so the code and ISO are stored together. commit()
     * writes them synchronously before returning.
     */
    public void saveUserPhoneCode(String phoneCode, String phoneIso){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_APP_USER_PHONE_CODE, phoneCode);
        editor.putString(KEY_APP_USER_PHONE_ISO, phoneIso);
        editor.commit();
    }

}
