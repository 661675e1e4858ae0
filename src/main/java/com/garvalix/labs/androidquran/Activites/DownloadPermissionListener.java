/*
 * Permission callback that holds the file name and list row of a pending tune download.
 */
package com.garvalix.labs.androidquran.Activites;

import android.widget.TextView;

import com.gun0912.tedpermission.PermissionListener;

import java.util.List;

/** Once the storage permissions are granted, the download that asked for them goes on. */
class DownloadPermissionListener implements PermissionListener {

    private final TuneActivity activity;
    private final String filename;
    private final TextView item;

    DownloadPermissionListener(TuneActivity activity, String filename, TextView item) {
        this.activity = activity;
        this.filename = filename;
        this.item = item;
    }

    @Override
    public void onPermissionGranted() {
        // Re-enters the activity's request method with the same file name and row, now that the
        // permission is held.
        activity.requestPermissionAndDownload(filename, item);
    }

    /**
     * A denial does nothing: the row is left as it was and no message is shown.
     */
    @Override
    public void onPermissionDenied(List<String> deniedPermissions) {
    }
}
