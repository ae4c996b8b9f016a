/*
 * Keeps the chosen language in default shared preferences under "selected_language" and pushes it
 * into the process default locale and the context's resource configuration. setLocale saves and
 * then applies the language. The one-argument onAttach reads the saved language and applies it,
 * and the two-argument onAttach only applies.
 */
package com.example.hmo.bns.tools;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import java.util.Locale;

/**
 * Applies the language of the chosen edition: Tools.setLangue saves it with setLocale, and every
 * activity applies the saved one when its context is attached.
 */
public class LangHelper {

    private static final String SELECTED_LANGUAGE = "selected_language";

    public static Context onAttach(Context context) {
        // With nothing saved, the current default locale's language is used. Since onAttach also
        // sets that default, a later call falls back to the last language applied.
        return onAttach(context, PreferenceManager.getDefaultSharedPreferences(context)
                .getString(SELECTED_LANGUAGE, Locale.getDefault().getLanguage()));
    }

    /**
     * Applies the given language without saving it.
     */
    public static Context onAttach(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        // Right-to-left languages also flip the layout direction.
        configuration.setLayoutDirection(locale);
        // Changes the given context's resources in place, and that same context is returned.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context;
    }

    public static Context setLocale(Context context, String language) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(SELECTED_LANGUAGE, language).apply();
        return onAttach(context, language);
    }
}
