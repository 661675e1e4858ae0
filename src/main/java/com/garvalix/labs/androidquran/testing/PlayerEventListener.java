/*
 * Player listener that, on every media item transition, selects in the screen the track at the
 * player's current window index, so the shown track follows playback.
 */
package com.garvalix.labs.androidquran.testing;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;

/** Follows the playlist: shows the track the player moved to. */
class PlayerEventListener implements Player.EventListener {
    private final ExpoPlayerActivity activity;

    PlayerEventListener(ExpoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMediaItemTransition(MediaItem mediaItem, int reason) {
        activity.selectTrack(activity.player.getCurrentWindowIndex());
    }
}
