/*
 * Reschedules the next prayer alarm through Alam.getTime whenever a broadcast arrives. The
 * boot-completed check has an empty body, so getTime runs for any action; this matters after a
 * reboot, because alarms set with AlarmManager do not survive one.
 */
package com.fendalio.islam.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class StartMyServiceAtBootReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
        }

        Alam.getTime(context);
    }
}
