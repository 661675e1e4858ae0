/*
 * When a preview finishes, hands over to the activity's stop routine; the player passed in is not
 * touched here.
 */
package com.garvalix.labs.androidquran.Activites;

import android.media.MediaPlayer;

/** The preview ended: its row shows play again. */
class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {

    private final TuneActivity activity;

    PlayerCompletionListener(TuneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        activity.stopPreview();
    }
}
