/*
 * Calls AlarmScheduler.schedule with the receiver's context for every broadcast delivered here.
 * The intent's action and extras are never checked.
 */
package com.garvalix.labs.androidquran.Services.boot_completed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garvalix.labs.androidquran.alarm.AlarmScheduler;

public class BootCompleted extends BroadcastReceiver {
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        AlarmScheduler.schedule(context);
    }

}
