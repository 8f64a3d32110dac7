package com.zenvelin.utils;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Helpers for screens that start and stop the app's services.
 */
public interface RxUtils {

    /**
     * Answers from ActivityManager's running services whether the given service runs now.
     */
    default boolean isServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // MAX_VALUE as the limit asks for every entry. Matching is by fully qualified class name
        // only.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
