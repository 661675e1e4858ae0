package com.garvalix.labs.androidquran.testing;

import android.view.View;

/** Turns repeat of the current track on or off. */
class RepeatButtonListener implements View.OnClickListener {
    private final ExpoPlayerActivity activity;

    RepeatButtonListener(ExpoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.toggleRepeat();
    }
}
