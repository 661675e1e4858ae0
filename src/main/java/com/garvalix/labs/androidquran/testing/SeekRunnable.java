package com.garvalix.labs.androidquran.testing;


/** Hides the playback controls. */
class SeekRunnable implements Runnable {
    private final ExpoPlayerActivity activity;

    SeekRunnable(ExpoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.playerView.hide();
    }
}
