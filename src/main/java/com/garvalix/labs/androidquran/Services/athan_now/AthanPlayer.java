package com.garvalix.labs.androidquran.Services.athan_now;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.PowerManager;
import android.util.Log;

/**
 * Plays one athan uri for AthanNowService at a 0 to 15 volume level, looping or once.
 */
public class AthanPlayer {

    private final Context context;
    private MediaPlayer mediaPlayer;

    public AthanPlayer(Context context) {
        this.context = context;
    }

    public void play(int volume, boolean loop, String uri) {
        stop();
        // Returns null when the uri cannot be prepared; then nothing plays.
        mediaPlayer = MediaPlayer.create(context, Uri.parse(uri));
        if (mediaPlayer == null) {
            Log.w("AthanPlayer", "cannot play " + uri);
            return;
        }
        mediaPlayer.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
        // Maps the 0 to 15 level to MediaPlayer's 0.0 to 1.0 range, as ExpoPlayerAzzan does.
        float scaledVolume = volume / 15.0F;
        mediaPlayer.setVolume(scaledVolume, scaledVolume);
        mediaPlayer.setLooping(loop);
        mediaPlayer.start();
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void stop() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
