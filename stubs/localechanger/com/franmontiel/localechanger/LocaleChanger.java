/*
 * Stand-in for the LocaleChanger library (com.franmontiel.localechanger), which no registry serves
 * here: written from the app's calls. It keeps the supported locales, remembers the chosen one
 * across restarts (the first supported one until a choice is made) and gives each activity a base
 * context whose configuration carries it.
 */
package com.franmontiel.localechanger;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.List;
import java.util.Locale;

public class LocaleChanger {

    private static final String PREFERENCES = "localechanger";
    private static final String KEY_LOCALE = "locale";

    private static Context appContext;
    private static Locale locale;

    public static void initialize(Context context, List<Locale> supportedLocales) {
        appContext = context.getApplicationContext();
        String saved = preferences().getString(KEY_LOCALE, null);
        locale = saved != null ? Locale.forLanguageTag(saved) : supportedLocales.get(0);
        applyToApp();
    }

    public static void setLocale(Locale newLocale) {
        locale = newLocale;
        preferences().edit().putString(KEY_LOCALE, newLocale.toLanguageTag()).apply();
        applyToApp();
    }

    public static Locale getLocale() {
        return locale;
    }

    public static Context configureBaseContext(Context base) {
        if (locale == null) {
            return base;
        }
        Configuration config = new Configuration(base.getResources().getConfiguration());
        config.setLocale(locale);
        return base.createConfigurationContext(config);
    }

    public static void onConfigurationChanged() {
        applyToApp();
    }

    private static SharedPreferences preferences() {
        return appContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    private static void applyToApp() {
        Locale.setDefault(locale);
        Resources resources = appContext.getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
