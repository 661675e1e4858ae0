/*
 * Snoozes the athan for ten minutes. It stops the ExpoPlayerAzzan service, schedules an
 * ACTION_ATHAN_START broadcast to AzzanNowReceiver for the last prayer id kept by the athan
 * manager, and cancels the athan notification. The incoming intent is only read for printing; the
 * prayer id comes from MyApplication.
 */
package com.garvalix.labs.androidquran.Services.athan_now;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.garvalix.labs.androidquran.ExpoPlayerAzzan;
import com.garvalix.labs.androidquran.MyApplication;

public class OnSnoozeNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("========================================>"+intent.getIntExtra("id",-1));
        System.out.println("========================================>"+MyApplication.getAthanManager().getLastPrayerId());
        context.stopService(new Intent(context, ExpoPlayerAzzan.class));
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent athanIntent = new Intent(context, AzzanNowReceiver.class);
        athanIntent.setAction("com.garvalix.labs.androidquran.Services.ACTION_ATHAN_START");
        // Takes the app-wide last prayer id rather than one from the intent, since ActivityAthan
        // sends only an "ID" extra.
        athanIntent.putExtra("id", MyApplication.getAthanManager().getLastPrayerId());
        // Request code 12 keeps this snooze apart from the one-minute snooze alarm;
        // FLAG_UPDATE_CURRENT gives an existing one this prayer's id.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 12, athanIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // 10 * 60 * 1000 = 600000 ms. From API 23, setAlarmClock fires exactly even in Doze, with
        // the same pending intent as its show intent. On API 19 to 22, setExact is used because
        // set became inexact from 19. Below that, set is already exact.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(System.currentTimeMillis() +( 10 * 60 * 1000), pendingIntent), pendingIntent);
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (10 * 60 * 1000), pendingIntent);
        else
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (10 * 60 * 1000), pendingIntent);

        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        // 1337 is the id of the athan notification.
        notificationManager.cancel(1337);
    }
}
