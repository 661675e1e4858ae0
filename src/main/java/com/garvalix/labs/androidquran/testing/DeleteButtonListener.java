package com.garvalix.labs.androidquran.testing;

import android.view.View;

/** Deletes the offline copy of the current track. */
class DeleteButtonListener implements View.OnClickListener {
    private final ExpoPlayerActivity activity;

    DeleteButtonListener(ExpoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.deleteTrack();
    }
}
