/*
 * Posts a single auto-cancelling notification stamped with the current time. Because the id is
 * fixed, a newer call replaces the earlier notification rather than adding another one.
 */
package com.garvalix.labs.androidquran.Services.athan_now;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.garvalix.labs.androidquran.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The notification left after AthanNowService stops or snoozes the athan: the prayer name with
 * the time, and the notification title.
 */
public class AthanNotifier {

    static final int NOTIFICATION_ID = 106;
    static final String CHANNEL_ID = "athan_done_cahannel_id_islam";

    public static void show(Context context, String prayerName, String title) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Locale.ENGLISH keeps the time in Latin digits with AM/PM, for example 5:07 PM, whatever
        // the device language is.
        String time = new SimpleDateFormat("h:mm a", Locale.ENGLISH).format(new Date());
        // The title reads as the prayer name followed by the time, for example Fajr 5:07 AM.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.logo_icon_green)
                .setContentTitle(prayerName + " " + time)
                .setContentText(title)
                .setAutoCancel(true);
        // From Android O a notification must belong to a channel; creating a channel that already
        // exists changes nothing, so repeating it on each call does no harm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.notification_islam), NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(channel);
        }
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
