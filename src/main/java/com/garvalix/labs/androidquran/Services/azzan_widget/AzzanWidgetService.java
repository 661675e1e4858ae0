/*
 * Keeps a low-priority, ongoing foreground notification that shows the time left until the next
 * prayer and that prayer's name. onCreate puts the service in the foreground at once with a
 * placeholder. Each start with a non-null intent then builds a RemoteViews layout from
 * PrayerManager's next-prayer data and passes it to startForeground under id 1447, which replaces
 * the placeholder. Work runs in onStartCommand, and onHandleIntent stays empty. Tapping the
 * notification opens AzzanSetting.
 */
package com.garvalix.labs.androidquran.Services.azzan_widget;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.fendalio.islam.lib.PrayTimeMy;
import com.garvalix.labs.androidquran.Activites.AzzanSetting;
import com.garvalix.labs.androidquran.R;
import com.garvalix.labs.androidquran.audio.NextPrayerInfo;
import com.garvalix.labs.androidquran.util.PrayerManager;

public class AzzanWidgetService extends IntentService {


    /**
     * Both fields are replaced on every update, so they only ever hold the objects from the latest
     * notification.
     */
    NotificationCompat.Builder notificationBuilder;
    NotificationManager notificationManager;
    String channelId = "azzan_widget_channel";
    /**
     * Both arrays are reloaded from resources on each update, so locale changes show up on the
     * next refresh.
     */
    String[] salahNames, monthNames;
    PrayTimeMy prayerTimes;

    public AzzanWidgetService() {
        super("name");
    }


    /**
     * Before Android O the placeholder is a blank Notification under id 1. O and later get a built
     * notification on its own channel.
     */
    private void startInitialForeground() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            showWaitingNotification();
        else startForeground(1, new Notification());
    }


    // Placeholder foreground notification shown until the real one is built
    private void showWaitingNotification() {
        NotificationManager mNotifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.logo_icon_green)
                .setContentTitle("waiting...")
                .setContentText("")
                .setPriority(NotificationCompat.PRIORITY_LOW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists only updates its name and description, so
            // repeated service creations reuse one channel.
            NotificationChannel androidChannel = new NotificationChannel("FAKE_CHANNEL", getResources().getString(R.string.notification_islam), NotificationManager.IMPORTANCE_MIN);
            androidChannel.setDescription(getResources().getString(R.string.prayer_timer));
            mNotifyMgr.createNotificationChannel(androidChannel);
            mBuilder.setChannelId(androidChannel.getId());
        }

        Notification notification = mBuilder.build();
        // The placeholder uses id 2, which differs from 1447, so the later real notification is
        // posted under a separate id.
        startForeground(2, notification);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The service enters the foreground here, before any onStartCommand work runs.
        startInitialForeground();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // After the system restarts a sticky service, the intent is null, so no update runs and
        // the placeholder stays.
        if (intent != null)
            updateNextSalatNotification(this);


        // Asks the system to recreate the service after killing it. The recreated service receives
        // a null intent.
        return START_STICKY;
    }

    public void updateNextSalatNotification(Context context) {
        salahNames = context.getResources().getStringArray(R.array.salah);
        prayerTimes = new PrayTimeMy(context);
        monthNames = context.getResources().getStringArray(R.array.month_h);

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.next_salat_notification);
        // Hours, minutes and their labels come back as ready-made strings. The prayer's index
        // picks the name from salahNames, so index 2 shows the third entry.
        NextPrayerInfo next_salat_details = PrayerManager.getInstance(this).getNextPrayer();


        remoteViews.setTextViewText(R.id.next_slat_h, next_salat_details.getHours());
        remoteViews.setTextViewText(R.id.h, next_salat_details.getHoursLabel());
        remoteViews.setTextViewText(R.id.next_slat_m, next_salat_details.getMinutes());
        remoteViews.setTextViewText(R.id.m, next_salat_details.getMinutesLabel());
        remoteViews.setTextViewText(R.id.next_salat_name, context.getString(R.string.for_prayer) + " " + salahNames[next_salat_details.getPrayer().index]);


        Intent notifyIntent = new Intent(context, AzzanSetting.class);
        // A fixed request code of 103 with FLAG_UPDATE_CURRENT reuses one PendingIntent across
        // updates instead of adding new ones.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 103, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        notificationBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.logo_icon_green)
                .setContentIntent(pendingIntent)
                .setCustomContentView(remoteViews).setPriority(NotificationCompat.PRIORITY_LOW);


        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "next_salat_reminder_on_notificaions_panel";
            String channelName = "Next salat tracker";
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
            notificationManager.createNotificationChannel(notificationChannel);
            notificationBuilder.setChannelId(channelId);
        }
        // Ongoing stops the user from swiping it away. Alerting once keeps repeated refreshes
        // silent.
        notificationBuilder.setOngoing(true);

        notificationBuilder.setOnlyAlertOnce(true);
        // Reusing id 1447 makes each call replace the shown notification in place.
        startForeground(1447, notificationBuilder.build());
    }


    @Override
    protected void onHandleIntent(Intent intent) {


    }


}
