/*
 * Posts a status-bar notification with the given title and text that opens MainActivity when
 * tapped and is removed once tapped. It posts only on API levels above Honeycomb; on older ones
 * the call does nothing.
 */
package com.fendalio.islam.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.fendalio.islam.MainActivity;
import com.fendalio.islam.R;

public class Notification_my {

    public static void NotMsg(Context context, String titter, String discart) {

        // Notification.Builder.build() needs API 16; this check allows levels from 12 upward.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            PendingIntent contentIntent1 = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), 0);

            Notification noti1 = new Notification.Builder(context)
                    .setContentTitle(titter)
                    .setContentText(discart)
                    .setSmallIcon(R.drawable.icon)
                    .setContentIntent(contentIntent1)
                    .build();

            NotificationManager notif1 = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            noti1.flags |= Notification.FLAG_AUTO_CANCEL;
            // Every call uses notification id 0, so each new notice replaces the one shown before.
            notif1.notify(0, noti1);

        }
    }
}
