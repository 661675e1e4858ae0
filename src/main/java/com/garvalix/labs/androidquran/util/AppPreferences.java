/*
 * Wraps the "app_preferences" SharedPreferences file and reads the language through SetApp.
 * getInstance replaces the shared instance when it is called with a different application context.
 * Writes use apply, so they reach memory at once and disk later.
 */
package com.garvalix.labs.androidquran.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.fendalio.islam.lib.SetApp;

/** App preferences: the language is lib.SetApp's. */
public class AppPreferences {

    private static AppPreferences instance;
    private final Context context;
    private final SharedPreferences prefs;

    private AppPreferences(Context context) {
        this.context = context.getApplicationContext();
        this.prefs = this.context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    public static synchronized AppPreferences getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new AppPreferences(context);
        }
        return instance;
    }

    public boolean isArabic() {
        // Any language code starting with "ar", such as "ar-SA", counts as Arabic.
        return new SetApp(context).getApplicationLanguage().startsWith("ar");
    }

    public void markPermissionRequested() {
        prefs.edit().putBoolean("permission_requested", true).apply();
    }

    public boolean isPermissionRequested() {
        return prefs.getBoolean("permission_requested", false);
    }

    /** The folder chosen in the advanced settings; the app's external files folder by default. */
    public String getStorageLocation() {
        // The default is worked out on each read, so until a value is saved it follows the current
        // external files folder. That becomes the text "null" if the folder is unavailable.
        return prefs.getString("storage_location", String.valueOf(context.getExternalFilesDir(null)));
    }

    public void setStorageLocation(String location) {
        prefs.edit().putString("storage_location", location).apply();
    }
}
