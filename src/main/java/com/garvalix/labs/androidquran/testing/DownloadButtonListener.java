/*
 * Click handler that passes the download of the current track to the player screen's doDownload.
 * It keeps no state of its own.
 */
package com.garvalix.labs.androidquran.testing;

import android.view.View;

/** Downloads the current track for offline use. */
class DownloadButtonListener implements View.OnClickListener {
    private final ExpoPlayerActivity activity;

    DownloadButtonListener(ExpoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.doDownload();
    }
}
