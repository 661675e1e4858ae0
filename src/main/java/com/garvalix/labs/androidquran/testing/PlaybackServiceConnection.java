/*
 * Links the player screen to ExpoService. On connect it stores the service taken from the binder,
 * marks the screen connected and attaches the player. On disconnect it only clears the flag.
 */
package com.garvalix.labs.androidquran.testing;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/** Attaches the playback service player to the screen once bound. */
class PlaybackServiceConnection implements ServiceConnection {
    private final ExpoPlayerActivity activity;

    PlaybackServiceConnection(ExpoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // The cast holds only for the binder that ExpoService.onBind returns, in the same process.
        activity.service = ((ExpoService.PlaybackBinder) binder).getService();
        activity.connected = true;
        activity.bindPlayer();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // activity.service is left as it is, so only connected shows that the service is gone.
        activity.connected = false;
    }
}
