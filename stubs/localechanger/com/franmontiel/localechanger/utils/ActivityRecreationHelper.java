/*
 * Stand-in for the LocaleChanger library's ActivityRecreationHelper (see LocaleChanger.java).
 */
package com.franmontiel.localechanger.utils;

import android.app.Activity;

import com.franmontiel.localechanger.LocaleChanger;

import java.util.Locale;

public class ActivityRecreationHelper {

    /**
     * Recreates the activity when its locale is not the chosen one.
     */
    public static void onResume(Activity activity) {
        Locale current = activity.getResources().getConfiguration().locale;
        if (!current.equals(LocaleChanger.getLocale())) {
            activity.recreate();
        }
    }
}
