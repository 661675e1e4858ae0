/*
 * Runs the athan and prayer-reminder alerts as a started service. onCreate puts the service in the
 * foreground with a placeholder notification. onStartCommand then branches on the intent action.
 * PLAY_AZZAN stores the alert settings in fields, posts the athan notification, opens the athan
 * screen, reacts to the ringer mode and schedules the next alarm; PLAY_REMINDER posts a reminder
 * and plays a short clip or vibrates. Both paths and getMediaPlayer callers share the static
 * MediaPlayer, and each new playback releases the previous player first; onDestroy posts a
 * share-and-rate notification, closes the athan screen and releases the player.
 */
package com.garvalix.labs.androidquran;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.VibrationEffect;
import android.os.Vibrator;

import androidx.core.app.NotificationCompat;

import com.fendalio.islam.activites.activites.Activity_home;
import com.google.android.exoplayer2.util.Log;
import com.garvalix.labs.androidquran.Activites.AzzanSetting;
import com.garvalix.labs.androidquran.Services.athan_now.ActivityAthan;
import com.garvalix.labs.androidquran.Services.athan_now.OnNotificationSwipeReceiver;
import com.garvalix.labs.androidquran.Services.athan_now.OnSnoozeNotificationReceiver;
import com.garvalix.labs.androidquran.alarm.AlarmScheduler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ExpoPlayerAzzan extends Service {
        /**
         * Channel ids used on Android 8.0 and later; the athan, reminder and share notifications
         * each get their own channel, so each has its own settings in the system.
         */
        String islamChannelId = "cahannel_id_islam";
    String reminderChannelId = "reminder_cahannel_id_islam";
    String shareFeedChannelId = "share_feed_cahannel_id_islam";
    /**
     * Static so other components can reach the current player through getMediaPlayer(). It stays
     * null until playback is created and becomes null again after onDestroy releases it.
     */
    static MediaPlayer mediaPlayer;

    /**
     * Filled from the intent extras in onStartCommand and read later by the notification builders
     * and createSnoozeIntent, so they hold whatever the last started alert carried.
     */
    String title, text;
    int salatId;

    /**
     * Set only by PLAY_REMINDER; playReminderSound picks the Arabic clip when it is "ar" and the
     * English clip for any other value.
     */
    String language;
    /**
     * Playback settings read from PLAY_AZZAN extras and used only by playAzzanAudio; these
     * defaults hold until the first athan intent arrives.
     */
    String audioUri = "";
    int levelAlert = 0;
    int volume = 0;
    boolean loop = false;

    /**
     * Shared by the athan, share and reminder builders, each of which replaces it, so after a
     * start command it refers to the last notification built.
     */
    NotificationCompat.Builder notificationBuilder;
    NotificationManager notificationManager;
    /**
     * Produces times such as "5:07 PM", with English AM/PM markers whatever the device locale is.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a", Locale.ENGLISH);
    /**
     * Set again at each athan start, so its notifications show the athan's time even when the
     * service instance is reused.
     */
    String currentTime = timeFormat.format(new Date());

    /**
     * Both are looked up again in each onStartCommand, so they stay null until the first start
     * command; vibrate and showReminderNotification are only reached after that lookup.
     */
    Vibrator vibrator;
    AudioManager audioManager;

    /**
     * Returns the shared player, or null when none exists; it is the same object onDestroy stops
     * and releases.
     */
    public static MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /**
     * On Android 8.0 and later a foreground notification needs a channel, so those versions get
     * the low-priority placeholder; older versions accept an empty Notification with id 1.
     */
    private void startForegroundCompat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startFakeForeground();
        } else {
            startForeground(1, new Notification());
        }
    }
    /**
     * Builds the broadcast sent when the athan notification is swiped away or its stop action is
     * tapped; ID tells OnNotificationSwipeReceiver which notification it was. With flags 0 an
     * existing PendingIntent for request code 101 is returned unchanged, and every caller passes
     * 1337.
     */
    private PendingIntent createSwipeIntent(int ID) {

        //set intent to start when user swipe notifications
        Intent intent = new Intent(this, OnNotificationSwipeReceiver.class);
        intent.putExtra("ID", ID);
        return PendingIntent.getBroadcast(this, 101, intent, 0);
    }


    /**
     * Plays the short reminder clip in the user's language. Any exception, such as a null language
     * or MediaPlayer.create returning null, is swallowed, so the reminder then stays silent.
     */
    private void playReminderSound() {

        try {
            // An earlier player still held here is released before it is replaced.
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            if (language.equals("ar"))
                mediaPlayer = MediaPlayer.create(this, R.raw.arabic_reminder);
            else
                mediaPlayer = MediaPlayer.create(this, R.raw.english_rrminder);

            // Keeps the CPU awake while the clip plays with the screen off; setWakeMode needs the
            // WAKE_LOCK permission.
            mediaPlayer.setWakeMode(this, PowerManager.PARTIAL_WAKE_LOCK);

            // Starting Playing
            mediaPlayer.start();

        } catch (Exception e) {
        }
    }

    /**
     * Used on Android 10 and later in place of starting ActivityAthan directly: the full-screen
     * intent lets the system launch the athan screen with the same title, text and prayer id
     * extras. The notification then becomes the foreground notification under id 1338, with the
     * same snooze, settings and stop actions as the athan notification.
     */
    private void showFullScreenNotification() {

        Intent fullscreenIntent = new Intent(this, ActivityAthan.class);
        fullscreenIntent.putExtra("title", title);
        fullscreenIntent.putExtra("text", text);
        fullscreenIntent.putExtra("idSalat", salatId);

        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with request code
        // 0, so the screen gets the current prayer rather than an earlier one.
        PendingIntent fullScreenPendingIntent = PendingIntent.getActivity(this, 0, fullscreenIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        notificationManager = (NotificationManager)this. getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder (this)
                        .setSmallIcon(R.drawable.logo_icon_green)
                        .setContentTitle(title)
                        .setContentText(text)
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setCategory(NotificationCompat.CATEGORY_ALARM)
                        .addAction(R.drawable.ic_snooze, getString(R.string._10_mins_snooze),
                                createSnoozeIntent(1337))
                        .addAction(R.drawable.ic_settings, getString(R.string.settings),
                                createSettingsIntent())
                        .addAction(R.drawable.ic_stop, getString(R.string.notificaion_stop),
                                createSwipeIntent(1337))
                        .setFullScreenIntent(fullScreenPendingIntent, true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "full_screen";
            NotificationChannel channel = new NotificationChannel(
                    channelId,
                    getResources().getString(R.string.notification_islam),
                    NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription(getResources().getString(R.string.prayer_timer));
            notificationManager.createNotificationChannel(channel);
            notificationBuilder.setChannelId(channel.getId());

        }

        Notification fullScreenNotification = notificationBuilder.build();

            startForeground(1338, fullScreenNotification);

    }

    /**
     * Rate and share both open Activity_home, with the action "RATE" or "SHARE"; the differing
     * actions already keep the two PendingIntents apart.
     */
    private PendingIntent createRateIntent() {

        Intent intent= new Intent(this,Activity_home.class);
        intent.setAction("RATE");
        return PendingIntent.getActivity(this, 112, intent, 0);
    }

    /**
     * FLAG_UPDATE_CURRENT on request code 103 keeps a single PendingIntent for the settings screen
     * and refreshes its SHOW_DIALOG extra.
     */
    private PendingIntent createSettingsIntent() {

        Intent intent= new Intent(this,AzzanSetting.class);
        intent.putExtra("SHOW_DIALOG", true);

        return PendingIntent.getActivity(this, 103, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private PendingIntent createShareIntent() {

        Intent intent= new Intent(this,Activity_home.class);
        intent.setAction("SHARE");
        return PendingIntent.getActivity(this, 113, intent,0);
    }

    /**
     * Called only from onDestroy, so it appears after the service ends. It posts an
     * auto-cancelling notification with id 105 that outlives the service. The intent's text plus
     * the athan time is the heading, the title is the body, and it has share and rate actions.
     */
    private void showShareNotification() {

        // Each of the three notifications reports the prayer here, so an athan whose service is
        // later destroyed reports the same salatId twice.
        MyApplication.getAthanManager().onSalatNotified(salatId);
        notificationManager = (NotificationManager)this. getSystemService(Context.NOTIFICATION_SERVICE);


        notificationBuilder=new NotificationCompat.Builder(this)
                .
                        setContentText(title).
                        setContentTitle(text+ " "+ currentTime).setSmallIcon(R.drawable.logo_icon_green)
                .setAutoCancel(true)
                .addAction(0,getString(R.string.share),
                        createShareIntent())
                        .addAction(0,getString(R.string.rate),
                        createRateIntent())

        .setPriority(NotificationCompat.PRIORITY_MAX);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                // Creating a channel that already exists does not duplicate it, and the channel
                // keeps the importance it was first created with, so this can run on every post.
                NotificationChannel mChannel = new NotificationChannel(shareFeedChannelId, getResources().getString(R.string.notification_islam), NotificationManager.IMPORTANCE_HIGH);
                mChannel.setDescription(getResources().getString(R.string.prayer_timer));
                notificationManager.createNotificationChannel(mChannel);

                //notification
                notificationBuilder.setChannelId(mChannel.getId());


        }
        notificationManager.notify(105, notificationBuilder.build());
    }

    /**
     * Posts the athan notification with id 1337 and makes it the foreground notification,
     * replacing the placeholder from onCreate. Swiping it away fires the same broadcast as the
     * stop action, and the snooze and stop actions carry 1337 so their receivers can act on this
     * notification.
     */
    private void showAzzanNotification() {

        MyApplication.getAthanManager().onSalatNotified(salatId);
        notificationManager = (NotificationManager)this. getSystemService(Context.NOTIFICATION_SERVICE);


        // The heading joins text and currentTime: text "Prayer" and a start at 5:07 AM give
        // "Prayer 5:07 AM".
        notificationBuilder=new NotificationCompat.Builder(this).setContentText(title).
                setDeleteIntent(createSwipeIntent(1337)).
                setContentTitle(text+ " "+ currentTime).setSmallIcon(R.drawable.logo_icon_green)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setWhen(0)
                .addAction(0,getString(R.string._10_mins_snooze),
                        createSnoozeIntent(1337))
                .addAction(0,getString(R.string.settings),
                        createSettingsIntent())
                .addAction(0,getString(R.string.notificaion_stop),
                        createSwipeIntent(1337));



        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(
                    islamChannelId, getResources().getString(R.string.notification_islam), NotificationManager.IMPORTANCE_HIGH);
            mChannel.setDescription(getResources().getString(R.string.prayer_timer));
            notificationManager.createNotificationChannel(mChannel);

            //notification
            notificationBuilder.setChannelId(mChannel.getId());

        }
        startForeground(1337, notificationBuilder.build());
    }

    /**
     * Reminder path: posts notification 102 without making it the foreground notification, then
     * vibrates or plays the clip. Afterwards Android 8.0 and later drop the foreground state and
     * remove the current foreground notification while the service keeps running. Older versions
     * stop the service, which also runs onDestroy and its share notification.
     */
    private void showReminderNotification() {

        MyApplication.getAthanManager().onSalatNotified(salatId);

        notificationManager = (NotificationManager)this. getSystemService(Context.NOTIFICATION_SERVICE);


        notificationBuilder=new NotificationCompat.Builder(this)
            .
         setContentText(title).
                setContentTitle(text).setSmallIcon(R.drawable.logo_icon_green)
                .setAutoCancel(true)
                .addAction(0,getString(R.string.share),
                        createShareIntent())
                .addAction(0,getString(R.string.rate),
                        createRateIntent())

                .setPriority(NotificationCompat.PRIORITY_MAX);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                NotificationChannel mChannel = new NotificationChannel(reminderChannelId, getResources().getString(R.string.notification_islam), NotificationManager.IMPORTANCE_HIGH);
                mChannel.setDescription(getResources().getString(R.string.prayer_timer));
                notificationManager.createNotificationChannel(mChannel);

                //notification
                notificationBuilder.setChannelId(mChannel.getId());


        }
        // Later posts with id 102 while this one is still shown update it without sounding or
        // vibrating again.
        notificationBuilder.setOnlyAlertOnce(true);
        notificationManager.notify(102, notificationBuilder.build());
        // Silent only logs, vibrate gives a 500 ms pulse and normal plays the clip; any other
        // value does nothing.
        switch (audioManager.getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT:
                Log.d("APP-STATUS", "Silent");
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                vibrate(0);
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                playReminderSound();
                break;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        stopForeground(true);
        } else {
                                        stopSelf();
        }

    }

    /**
     * Placeholder notification with id 2 on a minimum-importance channel, so the service can be in
     * the foreground before any alert is shown. Its only caller reaches it on Android 8.0 and
     * later, so the version check inside always passes.
     */
    private void startFakeForeground() {

        NotificationManager manager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = "FAKE_CHANNEL";

        NotificationCompat.Builder notificationBuilder = new NotificationCompat
                .Builder(this)
                .setSmallIcon(R.drawable.logo_icon_green)
                .setContentTitle("waiting...")
                .setContentText(
                        ""
                )
                .setPriority(NotificationCompat.PRIORITY_LOW);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(
                    channelId,
                    getResources().getString(R.string.notification_islam),
                    NotificationManager.IMPORTANCE_MIN);
            mChannel.setDescription(getResources().getString(R.string.prayer_timer));
            manager.createNotificationChannel(mChannel);

            //notification
            notificationBuilder.setChannelId(mChannel.getId());

        }
        startForeground(2, notificationBuilder.build());
    }

    /**
     * Going foreground at creation puts the service in the foreground before onStartCommand
     * decides which alert to show.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        startForegroundCompat();

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Used only in case of bound services.
        return null;
    }
    /**
     * Teardown after either alert. The share notification is posted first, then the athan screen
     * is told to close, and the shared player is stopped and released so getMediaPlayer returns
     * null afterwards.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        showShareNotification();
        // Closes the athan screen whichever way the athan ended.
        sendBroadcast(new Intent(ActivityAthan.finishAction));
            if (mediaPlayer != null) {
                // A playing player is stopped first; a finished one is released as well.
                if (mediaPlayer.isPlaying()) {
                    ExpoPlayerAzzan.mediaPlayer.stop();
                }
                ExpoPlayerAzzan.mediaPlayer.reset();
                ExpoPlayerAzzan.mediaPlayer.release();
                ExpoPlayerAzzan.mediaPlayer=null;
            }


    }
    /**
     * Each start re-reads the system services and handles one action; a null intent changes
     * nothing. START_NOT_STICKY means that if the process is killed, the system does not recreate
     * the service just to deliver a null intent.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        audioManager = (AudioManager)this. getSystemService(Context.AUDIO_SERVICE);
        vibrator = (Vibrator)this. getSystemService(Context.VIBRATOR_SERVICE);

        if (intent != null) {
            if (intent.getAction().equals("PLAY_AZZAN")) {

                // When an extra is missing, level_alert, volume and loop fall back to 0, 0 and
                // false; playAzzanAudio parses uri.
                audioUri = intent.getStringExtra("uri");
                levelAlert = intent.getIntExtra("level_alert", 0);
                volume = intent.getIntExtra("volume", 0);
                loop = intent.getBooleanExtra("loop", false);

                title = intent.getStringExtra("title");
                text = intent.getStringExtra("text");
                salatId = intent.getIntExtra("idSalat", 0);
                currentTime = timeFormat.format(new Date());
                PowerManager powerManager = (PowerManager)this. getSystemService(POWER_SERVICE);

                // acquire with a timeout releases the lock by itself once 600000 ms have passed;
                // no field keeps the lock, so nothing here releases it earlier.
                PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                        "MyApp::MyWakelockTag1");
                wakeLock.acquire(10 * 60 * 1000L /*10 minutes*/);
                showAzzanNotification();

                // From Android 10 an app generally cannot start an activity from the background,
                // so newer versions use the full-screen notification. Older ones start
                // ActivityAthan directly in a new task cleared of earlier activities.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    showFullScreenNotification();
                } else {
                    Intent athanIntent = new Intent(this, ActivityAthan.class);
                    athanIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    athanIntent.putExtra("title", title);
                    athanIntent.putExtra("text", text);
                    athanIntent.putExtra("idSalat", salatId);
                    startActivity(athanIntent);
                }

                // Silent only logs, vibrate vibrates for 60 s, and normal plays the athan audio.
                switch (audioManager.getRingerMode()) {
                    case AudioManager.RINGER_MODE_SILENT:
                        Log.d("APP-STATUS", "Silent");

                        break;
                    case AudioManager.RINGER_MODE_VIBRATE:
                        long[] vibrationPattern = {1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000, 1000};
                        notificationBuilder.setVibrate(vibrationPattern);
                        vibrate(1);
                        break;
                    case AudioManager.RINGER_MODE_NORMAL:
                        playAzzanAudio();
                        break;
                }

                // The next alarm is requested on every PLAY_AZZAN, in every ringer mode.
                AlarmScheduler.scheduleNext(this);
            } else if (intent.getAction().equals("PLAY_REMINDER")) {

                title = intent.getStringExtra("title");
                text = intent.getStringExtra("text");
                salatId = intent.getIntExtra("idSalat", 0);
                // lng is read only for reminders; the athan path leaves language as it was.
                language = intent.getStringExtra("lng");

                showReminderNotification();
            }
        }
        return START_NOT_STICKY;
    }

    /**
     * Replaces the shared player with one for audioUri. MediaPlayer.create returns null for a
     * source it cannot prepare; that failure and any other end in the catch, so the athan then
     * shows only its notification.
     */
    private void playAzzanAudio() {

        try {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            mediaPlayer = MediaPlayer.create(this, Uri.parse(audioUri));

            mediaPlayer.setWakeMode(this, PowerManager.PARTIAL_WAKE_LOCK);

            // Divides by 15 to reach MediaPlayer's 0.0 to 1.0 volume range: volume 15 gives 1.0,
            // volume 6 gives 0.4.
            float scaledVolume = volume / 15.0F;
            if (levelAlert == 0){
                mediaPlayer.setVolume(levelAlert, levelAlert);
                mediaPlayer.stop();
            }
            else
            {
                mediaPlayer.setVolume(scaledVolume, scaledVolume);
                // With loop set, the athan repeats until the player is stopped, as onDestroy does.
                mediaPlayer.setLooping(loop);
            }


            // Starting Playing
           mediaPlayer.start();

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Nothing to do when playback completes.
                }
            });
        } catch (Exception e) {
            System.out.println(e.getMessage());

        }
    }

    /**
     * 1 is for the athan (a 60 s vibration) and 0 is for a reminder (a 500 ms pulse).
     */
    private void vibrate(int azzanOrReminder) {

        // A value other than 0 or 1 matches no case and does nothing.
        switch (azzanOrReminder) {
            case 1: {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Duration is 60000 ms, at the device's default amplitude.
                    vibrator.vibrate(VibrationEffect.createOneShot(60000, VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    vibrator.vibrate(60000);
                }
                break;
            }
            case 0: {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
                } else
                    vibrator.vibrate(500);

            }
        }



    }

    /**
     * Reads salatId when called, so it must run after onStartCommand has stored the prayer id for
     * the current alert.
     */
    private PendingIntent createSnoozeIntent(int ID) {

        //set intent to start when user snoozes the notifications
        Intent intent=new Intent(this, OnSnoozeNotificationReceiver.class);
        intent.putExtra("ID", ID);
        // "ID" is the notification id and "id" is the prayer id. FLAG_UPDATE_CURRENT puts the
        // current prayer id into a PendingIntent that already exists for request code 102.
        intent.putExtra("id", salatId);

        return PendingIntent.getBroadcast(this, 102, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

}
