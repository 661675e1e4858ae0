package com.garvalix.labs.androidquran.testing;


/** Shows the track the playlist starts from once the player screen is up. */
class DelayedStartRunnable implements Runnable {
    private final ExpoPlayerActivity activity;

    DelayedStartRunnable(ExpoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.selectTrack(activity.startPosition);
    }
}
