/*
 * Starts the preview once the player reports it is prepared, the earliest point at which start is
 * valid.
 */
package com.garvalix.labs.androidquran.Activites;

import android.media.MediaPlayer;

class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {

    private final TuneActivity activity;

    PlayerPreparedListener(TuneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
    }
}
