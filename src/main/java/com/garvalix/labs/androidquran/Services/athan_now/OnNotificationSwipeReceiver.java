/*
 * Stops the ExpoPlayerAzzan service and cancels the notification whose id arrives in the "ID"
 * extra; ActivityAthan's stop button sends it with 1337.
 */
package com.garvalix.labs.androidquran.Services.athan_now;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garvalix.labs.androidquran.ExpoPlayerAzzan;

public class OnNotificationSwipeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

            context.stopService(new Intent(context, ExpoPlayerAzzan.class));
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A missing "ID" extra gives -1, an id no notification in this code uses.
        notificationManager.cancel(intent.getIntExtra("ID",-1));
    }
}
