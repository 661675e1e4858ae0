package com.garvalix.labs.androidquran.Activites;

import android.media.MediaPlayer;

/** Buffering of a streamed preview; the row shows no progress, so nothing is drawn. */
class PlayerBufferingListener implements MediaPlayer.OnBufferingUpdateListener {

    private final TuneActivity activity;

    PlayerBufferingListener(TuneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }
}
