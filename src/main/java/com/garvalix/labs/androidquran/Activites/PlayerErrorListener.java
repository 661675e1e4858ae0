/*
 * Reports a failed tune preview with a toast and redraws the row that was playing.
 */
package com.garvalix.labs.androidquran.Activites;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.Toast;

import com.garvalix.labs.androidquran.R;

/** The preview could not play: says so and resets its row. */
class PlayerErrorListener implements MediaPlayer.OnErrorListener {

    private final TuneActivity activity;
    private final Context context;

    PlayerErrorListener(TuneActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Toast.makeText(context, R.string.azzan_play_error, Toast.LENGTH_SHORT).show();
        // -1 means no row is playing. The row is redrawn before the marker is cleared, and an
        // error with no row playing only shows the toast.
        if (activity.playingPosition != -1) {
            activity.adapter.notifyItemChanged(activity.playingPosition);
            activity.playingPosition = -1;
        }
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener.
        return true;
    }
}
