/*
 * Checks whether any running service that the ActivityManager reports has the given class's name.
 */
package com.garvalix.labs.androidquran.util;

import android.app.ActivityManager;
import android.content.Context;

public class ServiceUtils {

    /** Whether a service of this app with the given class is running. */
    public static boolean isServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE puts no cap on the list. The first name match returns true; otherwise
        // the result is false.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
