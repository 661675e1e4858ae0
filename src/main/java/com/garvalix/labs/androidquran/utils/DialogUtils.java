/*
 * Shows a string-resource message in an AppCompat alert dialog whose single OK button only
 * dismisses it.
 */
package com.garvalix.labs.androidquran.utils;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

public class DialogUtils {

    public static void showError(Activity activity, int message) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
