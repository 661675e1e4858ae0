/*
 * Bridges a broadcast to the athan screen. The screen that creates this receiver passes itself in,
 * and any intent it receives calls that screen's finishActivity, whatever the intent contains.
 */
package com.garvalix.labs.androidquran.Services.athan_now;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the athan screen when the athan service sends ActivityAthan.finishAction.
 */
public class ActivityFinishReceiver extends BroadcastReceiver {

    private final ActivityAthan activity;

    public ActivityFinishReceiver(ActivityAthan activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finishActivity();
    }
}
