package com.garvalix.labs.androidquran.Services.permission;

import android.Manifest;
import android.app.Activity;

import androidx.core.app.ActivityCompat;

import com.garvalix.labs.androidquran.util.AppPreferences;

public class PermissionUtil {

    /**
     * The storage permission can be asked for unless it was asked before and the user chose not
     * to be asked again.
     */
    public static boolean canRequest(Activity activity) {
        return !AppPreferences.getInstance(activity).isPermissionRequested()
                || ActivityCompat.shouldShowRequestPermissionRationale(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
