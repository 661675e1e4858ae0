/*
 * Receives the athan start broadcast sent by the prayer alarms and by both snoozes. It holds a 10
 * second partial wake lock, loads the prayer's settings and resolves the athan URI. It then hands
 * everything to the ExpoPlayerAzzan service as a PLAY_AZZAN intent; any other action is ignored.
 */
package com.garvalix.labs.androidquran.Services.athan_now;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.google.android.exoplayer2.util.Util;
import com.garvalix.labs.androidquran.ExpoPlayerAzzan;
import com.garvalix.labs.androidquran.R;
import com.garvalix.labs.androidquran.util.AthanManager;
import com.garvalix.labs.androidquran.util.AthanNotificationData;
import com.garvalix.labs.androidquran.util.PrayerAlarmSettings;

public class AzzanNowReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Stops a missing intent or action from reaching the equals call below.
        if (intent == null || intent.getAction() == null) return;

        if (intent.getAction().equals("com.garvalix.labs.androidquran.Services.ACTION_ATHAN_START")) {

            PowerManager powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);

            PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyApp::MyWakelockTag1");
            // The timeout form releases the lock by itself after 10 s, so no release follows; it
            // keeps the CPU awake while the service is started.
            wakeLock.acquire(10 * 1000);


            System.out.println("Athan NOW START");

            String[] prayerNames = context.getResources().getStringArray(R.array.salah_p);
            // The raw id indexes the name array directly for the "text" extra, while the settings
            // object supplies the "idSalat" extra.
            int id = intent.getIntExtra("id", -1);
            PrayerAlarmSettings prayerSettings = new PrayerAlarmSettings(context,id);
            AthanNotificationData notificationLoader = new AthanNotificationData(context);
            AthanManager.AthanItem athanItem = AthanManager.AthanLoader.find(context, prayerSettings.getAthanId());
            // Same choice as in AthanNowService: the catalog item found by athan id first, the
            // stored URI otherwise.
            String athanUri = athanItem != null ? athanItem.uri : prayerSettings.getAthanUri();
            System.out.println("==========================> silent level"+prayerSettings.getRingTime());
            System.out.println("==========================> alert level"+prayerSettings.getVolume());
            Intent azzan = new Intent(context, ExpoPlayerAzzan.class);
            azzan.setAction("PLAY_AZZAN");
            azzan.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            azzan.putExtra("uri", athanUri);
            azzan.putExtra("level_alert", prayerSettings.getAlertLevel());
            azzan.putExtra("volume", prayerSettings.getVolume());
            azzan.putExtra("loop", prayerSettings.getLoop());
            azzan.putExtra("title", notificationLoader.getTitle());
            azzan.putExtra("text", prayerNames[id]);
            azzan.putExtra("idSalat", prayerSettings.getPrayerId());

            try {
                // ExoPlayer's Util.startForegroundService calls startForegroundService on O+ and
                // startService below.
                Util.startForegroundService(context, azzan);
            }catch (Exception e)
            {
                // If the first start throws, any running instance is stopped and the start is
                // tried once more; a second failure propagates out of onReceive.
                context.stopService(azzan);
                Util.startForegroundService(context, azzan);
            }
        }
    }


}
