/*
 * Runnable that hides the player screen's playback controls by calling hide on its player view.
 */
package com.garvalix.labs.androidquran.testing;


/** Hides the playback controls. */
class HideControlsRunnable implements Runnable {
    private final ExpoPlayerActivity activity;

    HideControlsRunnable(ExpoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.playerView.hide();
    }
}
