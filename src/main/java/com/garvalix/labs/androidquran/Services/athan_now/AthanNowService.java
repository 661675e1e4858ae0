/*
 * Foreground service that plays the athan for one prayer and reacts to start, stop and snooze
 * actions. A start reschedules the daily alarms and reads the prayer's settings. Unless the alert
 * level is 0, it plays the chosen athan through AthanPlayer and polls it, first after 60 s and
 * then every 3 s, sending itself the stop action once playback has ended. Stop and snooze each
 * show a notification via AthanNotifier, broadcast finishAction to close ActivityAthan, and stop
 * the service; snooze also schedules a start broadcast one minute later. The static isAthanPlaying
 * flag mirrors this state for other classes.
 */
package com.garvalix.labs.androidquran.Services.athan_now;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.garvalix.labs.androidquran.R;
import com.garvalix.labs.androidquran.alarm.AlarmScheduler;
import com.fendalio.islam.service.PhoneCaseReceiver;
import com.garvalix.labs.androidquran.util.AthanManager;
import com.garvalix.labs.androidquran.util.AthanNotificationData;
import com.garvalix.labs.androidquran.util.PrayerAlarmSettings;

public class AthanNowService extends Service {

    public final String logTag = AthanNowService.class.getSimpleName();

    AthanPlayer player;
    Handler handler;
    private String[] prayerNames;
    private AthanNotificationData notificationInfo;
    private PrayerAlarmSettings prayerSettings;
    private String currentPrayerName = "";
    /**
     * Set true only when a non-silent start begins playback; cleared on create, stop, snooze and
     * destroy.
     */
    public static boolean isAthanPlaying = false;

    /**
     * checkPlayback reposts this runnable itself, forming a polling loop that onDestroy cancels
     * with removeCallbacks.
     */
    Runnable checkPlaybackRunnable = new Runnable() {
        public void run() {
            checkPlayback();
        }
    };

    /**
     * Starts, snoozes or stops the athan
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(logTag, "Athan now service on start command");
        // Stays false for a null intent, a missing action or an unknown action, and then the O+
        // branch below stops the service.
        boolean waitForRelease = false;
        if (intent != null && intent.getAction() != null) {
            //get the current action of the intent
            String action = intent.getAction();
            switch (action) {
                case "com.garvalix.labs.androidquran.Services.ACTION_ATHAN_START":
                    //start athan
                    startAthan(intent);
                    waitForRelease = true;
                    break;
                case "com.garvalix.labs.androidquran.Services.ACTION_ATHAN_STOP":
                    //stop athan
                    handleStop(intent);
                    waitForRelease = true;
                    break;
                case "com.garvalix.labs.androidquran.Services.ACTION_ATHAN_SZOONE":
                    //snooze athan
                    snooze();
                    waitForRelease = true;
            }
        }

        // On O+ every instance entered the foreground in onCreate, so an intent that was not
        // handled must take it back out of the foreground and stop it.
        if (!waitForRelease && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //nothing to handle
            stopForeground(true);
            stopSelf();
        }
        // START_STICKY has the system recreate the service after it is killed and call
        // onStartCommand with a null intent, which takes the stop branch on O+.
        return START_STICKY;
    }

    private void snooze() {
        String prayerName = "";
        // prayerSettings stays null until a start action has run in this instance; a snooze before
        // that only shows the notification with an empty name.
        if (prayerSettings != null) {
            Intent in = new Intent(this, AzzanNowReceiver.class);
            in.setAction("com.garvalix.labs.androidquran.Services.ACTION_ATHAN_START");
            in.putExtra("id", prayerSettings.getPrayerId());
            // Request code 0 with FLAG_UPDATE_CURRENT, so a later snooze reuses the same pending
            // intent with its own prayer id.
            PendingIntent pi = PendingIntent.getBroadcast(this, 0, in, PendingIntent.FLAG_UPDATE_CURRENT);

            // Fires 60 * 1000 ms from now and targets AzzanNowReceiver, which starts the player
            // service again rather than this one.
            AlarmScheduler.setAlarm(this, 44, System.currentTimeMillis() +
                    60 * 1000, pi, 0);
            prayerName = prayerNames[prayerSettings.getPrayerId()];
        }

        // notificationInfo is created in onCreate, so it is never null here.
        AthanNotifier.show(this, prayerName != null ? prayerName : "", notificationInfo.getTitle());
        isAthanPlaying = false;

        // Closes ActivityAthan if it is open, so the screen does not outlive the snoozed athan.
        sendBroadcast(new Intent(ActivityAthan.finishAction));

        stopSelf();
    }

    /**
     * called when the service receives the start action
     */
    private void startAthan(Intent intent) {
        // Rescheduling on every start keeps the following alarms queued after one fires.
        AlarmScheduler.scheduleDailyAlarms(AthanNowService.this);
        prayerSettings = new PrayerAlarmSettings(AthanNowService.this,
                //get the id of salat from the intent
                intent.getExtras().getInt("id", 0));

        //get the prayer name according to the id
        currentPrayerName = prayerNames[prayerSettings.getPrayerId()];

        //get the static info for notification
        notificationInfo.getTitle();

        // A level of 0 skips the sound, the playback poll and the phone-case broadcast.
        if (prayerSettings.getAlertLevel() != 0 ) {
            //check if prayer is not silent
            isAthanPlaying = true;
            logPrayer(currentPrayerName);


            AthanManager.AthanItem athanItem = AthanManager.AthanLoader.find(this, prayerSettings.getAthanId());
            // A catalog item found by athan id takes precedence; otherwise the URI stored in the
            // settings is played.
            String athanResourceUri = athanItem!= null ?athanItem.uri: prayerSettings.getAthanUri();
            //start play the athan uri
            player.play(
                    prayerSettings.getVolume(),
                    prayerSettings.getLoop(),
                    athanResourceUri);

            //check again in 60 seconds
            handler.postDelayed(checkPlaybackRunnable, 60 * 1000);

            sendPhoneCaseBroadcast(prayerSettings);


        } else {
            //the prayer is silent so we need to stop service
            stopSelf();
        }
    }

    /**
     * tells the PhoneCaseReceiver to ring when a ring time is set
     */
    private void sendPhoneCaseBroadcast(PrayerAlarmSettings prayerSettings) {
        // A ring time of zero or less sends nothing; the case status is sent along with the time.
        if (prayerSettings.getRingTime() > 0) {
            Intent intent = new Intent(this, PhoneCaseReceiver.class);
            intent.setAction(PhoneCaseReceiver.STARTRING);
            intent.putExtra(PhoneCaseReceiver.TIME, prayerSettings.getRingTime());
            intent.putExtra(PhoneCaseReceiver.STATSCASE, prayerSettings.getCaseStatus());
            sendBroadcast(intent);
        }
    }

    /**
     * checks the playback and stops the service once the athan has finished
     */
    final void checkPlayback() {
        // Stops through a fresh ACTION_ATHAN_STOP intent instead of stopSelf, so handleStop still
        // shows the notification and clears the playing flag.
        if (!player.isPlaying()) {
            //stop service if the athan is already stopped playing
            Intent stop = new Intent(this, AthanNowService.class);
            stop.setAction("com.garvalix.labs.androidquran.Services.ACTION_ATHAN_STOP");
            // The intent reaches this running instance through onStartCommand; on O+ it must be
            // sent with startForegroundService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                startForegroundService(stop);
            else startService(stop);

            sendBroadcast(new Intent(ActivityAthan.finishAction));
        } else {
            // While the athan plays and the athan screen is not visible, the prayer is logged on
            // each poll.
            if (!ActivityAthan.isVisible) {
                logPrayer(currentPrayerName);
            }
            // After the first 60 s check, polling runs every 3 s until playback stops.
            handler.postDelayed(checkPlaybackRunnable, 3 * 1000);
        }
    }

    private void logPrayer(String prayerName) {
        Log.d(logTag, "Athan playing for " + prayerName);
    }




    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(logTag, "Athan now service onCreate");

        // Do one-time preparations
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists changes nothing, so repeating this in
            // every onCreate is harmless.
            String NOTIFICATION_CHANNEL_ID = "Boraq";
            String NOTIFICATION_CHANNEL = "Athan Service";
            NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL, NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(chan);
            Notification notification = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                    .setContentTitle("")
                    .setAutoCancel(true)
                    .setOngoing(false)
                    .setContentText("").build();
            // startForeground has to follow startForegroundService promptly. Calling it in
            // onCreate covers every action, using an empty notification under id 1.
            startForeground(1, notification);

        }
        // prayerSettings starts null and is set only by a start action.
        isAthanPlaying = false;
        player = new AthanPlayer(this);
        handler = new Handler();
        prayerNames = getResources().getStringArray(R.array.salah_p);
        notificationInfo = new AthanNotificationData(this);
        prayerSettings = null;
    }

    @Override
    public void onDestroy() {
        Log.d(logTag, "Destroy");
        isAthanPlaying = false;
        // Pending polls are cancelled before the player stops, so checkPlayback cannot run on a
        // destroyed service.
        handler.removeCallbacks(checkPlaybackRunnable);
        player.stop();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Does the same as snooze except that it schedules no new alarm; the intent is not read.
     */
    private void handleStop(Intent intent) {
        String prayerName = "";
        isAthanPlaying = false;
        sendBroadcast(new Intent(ActivityAthan.finishAction));

        if (prayerSettings != null) {
            prayerName = prayerNames[prayerSettings.getPrayerId()];
        }
        AthanNotifier.show(this, prayerName != null ? prayerName : "", notificationInfo.getTitle());

        stopSelf();
    }

}
