package com.garvalix.labs.androidquran.testing;


/** Shows the playback controls with their progress bar. */
class ShowControlsRunnable implements Runnable {
    private final ExpoPlayerActivity activity;

    ShowControlsRunnable(ExpoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.playerView.show();
    }
}
