/*
 * Serves configuration values from a fixed in-memory table, filled once when the class loads and
 * read by both getValue forms. Values are strings; callers parse the numbers or compare the flags
 * themselves.
 */
package com.example.hmo.bns.tools;

import android.content.Context;

import java.util.HashMap;

/**
 * Remote-config values by key. No remote config service is reached here, so every value is its
 * default from the table below; a key without a default gives "" (ad unit ids, banned packages,
 * block lists), or the default passed by the caller.
 */
public class FirebaseValues {

    /**
     * Never changed after the static block, so every call sees the same values.
     */
    private static final HashMap<String, String> defaults = new HashMap<>();

    static {
        // numbers (parsed by the callers)
        defaults.put("track_limit_keywords", "10");
        defaults.put("minSleepingTime", "7");
        defaults.put("maxSleepingTime", "23");
        defaults.put("minTimeForBreaking", "30");
        defaults.put("minTimeForRegular", "90");
        defaults.put("newforyou_minTimeForBreaking", "30");
        defaults.put("newforyou_minTimeForRegular", "90");
        defaults.put("max_interest_notif", "6");
        defaults.put("interstitial_first", "24");
        defaults.put("interstitial_repeat", "12");
        defaults.put("ads_loop", "7");
        defaults.put("checkforupdate", "0");
        defaults.put("ads_style", "0");
        defaults.put("ads_style_limit", "0");
        // flags (compared with "yes")
        defaults.put("new_for_you", "no");
        defaults.put("new_for_you2", "no");
        defaults.put("notif_with_interest", "no");
        defaults.put("dynamic_content_ads", "no");
        defaults.put("allow_inapp_update", "no");
        defaults.put("bnglobal_read_news_show_only_bottom", "no");
        defaults.put("uni_read_news_show_only_bottom", "no");
        defaults.put("mute_state0", "no");
        defaults.put("mute_state1", "no");
        defaults.put("mute_state2", "no");
        // packages whose sign-up hides Facebook's login (an empty list hides it everywhere)
        defaults.put("apps_withoutFbLogin", "none");
    }

    public static String getValue(String key, Context context) {
        return getValue(key, context, "");
    }

    public static String getValue(String key, Context context, String defaultValue) {
        String value = defaults.get(key);
        // None of the table's values is empty, so a key in the table always gives its own value
        // and the caller's default is used only for other keys. getValue("ads_loop", ctx, "3")
        // gives "7", while an unknown key with "3" gives "3".
        return value == null || value.isEmpty() ? defaultValue : value;
    }
}
