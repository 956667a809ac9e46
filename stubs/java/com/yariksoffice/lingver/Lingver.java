/*
 * Stand-in for the Lingver library (not served here): keeps the chosen language in its own
 * preferences and applies it as the process's and the context's locale.
 */
package com.yariksoffice.lingver;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import java.util.Locale;

public class Lingver {

    private static final String PREFS = "lingver";
    private static final String KEY_LANGUAGE = "language";

    private static Lingver instance;
    private final SharedPreferences preferences;

    private Lingver(Application application) {
        preferences = application.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Lingver itself also registers activity lifecycle and configuration callbacks so the locale
     * is applied again to each new activity and after configuration changes; this stub applies it
     * only here and in setLocale, to the one context given.
     */
    public static Lingver init(Application application, String defaultLanguage) {
        instance = new Lingver(application);
        instance.apply(application, instance.preferences.getString(KEY_LANGUAGE, defaultLanguage));
        return instance;
    }

    public static Lingver getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Lingver.init was not called");
        }
        return instance;
    }

    public void setLocale(Context context, String language) {
        preferences.edit().putString(KEY_LANGUAGE, language).apply();
        apply(context, language);
    }

    private void apply(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
    }
}
