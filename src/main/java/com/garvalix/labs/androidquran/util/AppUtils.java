/*
 * Static helpers for the paid state, local audio file paths and permission checks. isSubscribed
 * needs initialize to have run first and reports false before that. Tracks are kept as
 * assets/audio/<id>.mp3 and athan sounds as assets/athan/<name>.mp3, both under the internal files
 * folder.
 */
package com.garvalix.labs.androidquran.util;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.fendalio.islam.lib.SetApp;

import java.io.File;

/** Download paths, permissions and the paid state (lib.SetApp's billing flag). */
public class AppUtils {

    private static Context appContext;

    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
    }

    /** Unpaid until the purchase has set the billing flag. */
    public static boolean isSubscribed() {
        return appContext != null && new SetApp(appContext).getBILLING();
    }

    public static boolean isPremium() {
        return isSubscribed();
    }

    public static boolean isAudioDownloaded(Context context, String id) {
        // Only the file's existence decides; its size and content are not checked.
        return new File(context.getFilesDir().getAbsolutePath() + "/assets/audio/" + id + ".mp3").exists();
    }

    /**
     * Builds the path without creating anything. isDownloaded checks this same path, so a file
     * written here is then reported as downloaded.
     */
    public static String getLocalPath(Context context, String name) {
        return context.getFilesDir().getAbsolutePath() + "/assets/athan/" + name + ".mp3";
    }

    public static boolean isDownloaded(Context context, String name) {
        return new File(getLocalPath(context, name)).exists();
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
