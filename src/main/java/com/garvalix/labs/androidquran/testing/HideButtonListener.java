package com.garvalix.labs.androidquran.testing;

import android.view.View;

/** Leaves the player screen; playback goes on in the service. */
class HideButtonListener implements View.OnClickListener {
    private final ExpoPlayerActivity activity;

    HideButtonListener(ExpoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.doHide();
    }
}
