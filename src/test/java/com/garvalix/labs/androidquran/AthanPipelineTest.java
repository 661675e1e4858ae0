/*
 * Drives the athan and reminder pipeline under Robolectric by calling each receiver's onReceive
 * and building each service with the intent a receiver started. Results are read back from the
 * shadow alarm, notification, vibrator and media player managers. setUp makes every media source
 * report a 5 s duration, which the polling test needs so the athan ends before its one-minute
 * check. Most tests begin with athanIntentFromReceiver, which stores a prayer's volume, fires the
 * receiver and returns the PLAY_AZZAN intent it started, so the player service gets exactly what
 * the receiver built. Alarm checks unwrap each PendingIntent and compare component, action and the
 * "id" extra, which indexes the salah_p array (2 is Dhuhr, 5 is Isha).
 */
package com.garvalix.labs.androidquran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendalio.islam.lib.PrayTimeMy;
import com.fendalio.islam.lib.SetApp;
import com.garvalix.labs.androidquran.Services.athan_before.AthanBeforeReceiver;
import com.garvalix.labs.androidquran.Services.athan_now.ActivityAthan;
import com.garvalix.labs.androidquran.Services.athan_now.AthanNowService;
import com.garvalix.labs.androidquran.Services.athan_now.AzzanNowReceiver;
import com.garvalix.labs.androidquran.Services.athan_now.OnNotificationSwipeReceiver;
import com.garvalix.labs.androidquran.Services.athan_now.OnSnoozeNotificationReceiver;
import com.garvalix.labs.androidquran.Services.athan_now.StartAlarmService;
import com.garvalix.labs.androidquran.Services.azzan_widget.AzzanWidgetService;
import com.garvalix.labs.androidquran.Services.boot_completed.BootCompleted;
import com.garvalix.labs.androidquran.Widgets.WidgetDate;
import com.garvalix.labs.androidquran.Widgets.WidgetTime;
import com.garvalix.labs.androidquran.alarm.AlarmScheduler;
import com.garvalix.labs.androidquran.util.PrayerAlarmSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

/** The garvalix athan pipeline, each job started the way the system starts it. */
@RunWith(RobolectricTestRunner.class)
public class AthanPipelineTest {

    /**
     * Read fresh in setUp, so each test works on the application Robolectric builds for it.
     */
    private Application app;
    private NotificationManager notifications;
    private AlarmManager alarms;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(NOTIFICATION);
        alarms = (AlarmManager) app.getSystemService(ALARM);
        // Any athan or reminder source plays for 5 s.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
    }

    /**
     * Context keys for getSystemService; being static, they are already set when setUp runs, even
     * though they are declared after it.
     */
    private static final String NOTIFICATION = android.content.Context.NOTIFICATION_SERVICE;
    private static final String ALARM = android.content.Context.ALARM_SERVICE;

    /**
     * Lists alarms still pending in the shadow manager; cancelled alarms drop out, which is what
     * lets the cancel loops in the tests empty it.
     */
    private List<ShadowAlarmManager.ScheduledAlarm> scheduled() {
        return shadowOf(alarms).getScheduledAlarms();
    }

    /**
     * Unwraps the alarm's PendingIntent to the intent it was made from, so a test can check
     * receiver class, action and prayer id.
     */
    private Intent alarmIntent(ShadowAlarmManager.ScheduledAlarm alarm) {
        return shadowOf(alarm.operation).getSavedIntent();
    }

    @Test
    public void schedulerSetsTheNextAthanAndReminderOfEachEnabledPrayer() {
        // Asr (id 3) gets a ten-minute reminder and Maghrib (id 4) is switched off, so the
        // schedule must hold one reminder alarm and no Maghrib athan.
        new PrayerAlarmSettings(app, 3).setReminderMinutes(10);
        new PrayerAlarmSettings(app, 4).setEnabled(false);
        // Sampled before scheduling, so every trigger time must be strictly later than it.
        long now = System.currentTimeMillis();
        AlarmScheduler.schedule(app);

        int athans = 0;
        long asr = 0, asrReminder = 0;
        for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled()) {
            Intent intent = alarmIntent(alarm);
            int id = intent.getIntExtra("id", -1);
            assertTrue(alarm.getTriggerAtMs() > now);
            // An alarm is either today's time if still ahead or tomorrow's, and tomorrow's can
            // land a bit past 24 h because prayer times drift from day to day.
            assertTrue(alarm.getTriggerAtMs() <= now + 25 * 3600 * 1000L); // tomorrow's time may be later
            // Athan alarms go to AzzanNowReceiver; every other alarm must be the single reminder.
            if (AzzanNowReceiver.class.getName().equals(intent.getComponent().getClassName())) {
                assertEquals("com.garvalix.labs.androidquran.Services.ACTION_ATHAN_START", intent.getAction());
                // Sunrise (id 1) and Maghrib (id 4) must not appear among the athans.
                assertTrue(id != 1 && id != 4);
                athans++;
                if (id == 3) asr = alarm.getTriggerAtMs();
            } else {
                assertEquals(AthanBeforeReceiver.class.getName(), intent.getComponent().getClassName());
                assertEquals("ACTION_BEFORE_ATHAN", intent.getAction());
                // Only Asr had reminder minutes set, so the reminder can belong to no other
                // prayer.
                assertEquals(3, id);
                asrReminder = alarm.getTriggerAtMs();
            }
        }
        // Fajr, Dhuhr, Asr and Isha: sunrise is off by default and Maghrib was switched off.
        assertEquals(4, athans);
        // Ten minutes before Asr (the next reminder may fall on the day after the next Asr).
        long gap = Math.floorMod(asr - asrReminder, 24 * 3600000L);
        // Three minutes of slack absorbs the drift between today's and tomorrow's Asr.
        assertEquals(10 * 60000L, gap, 3 * 60000L);
    }

    private Intent athanIntentFromReceiver(int prayerId) {
        // Volume 9 is stored before the receiver fires so the player reads it later; the athan
        // test expects it to reach the player as a left volume of 0.6.
        new PrayerAlarmSettings(app, prayerId).setVolume(9);
        new AzzanNowReceiver().onReceive(app, new Intent(app, AzzanNowReceiver.class)
                .setAction("com.garvalix.labs.androidquran.Services.ACTION_ATHAN_START").putExtra("id", prayerId));
        // The receiver plays nothing itself; it starts ExpoPlayerAzzan, which the tests then build
        // by hand from this intent.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ExpoPlayerAzzan.class.getName(), started.getComponent().getClassName());
        assertEquals("PLAY_AZZAN", started.getAction());
        return started;
    }

    @Test
    public void athanTimePlaysWithNotificationAndFullScreen() {
        Intent start = athanIntentFromReceiver(2);
        // startCommand(0, 1) delivers the receiver's intent as the first start, with startId 1.
        ServiceController<ExpoPlayerAzzan> service = Robolectric.buildService(ExpoPlayerAzzan.class, start).create().startCommand(0, 1);

        // Notification 1338 carries the full-screen intent; 1337 is the athan notification the
        // other tests use.
        Notification fullScreen = shadowOf(notifications).getNotification(1338);
        assertNotNull(fullScreen);
        Intent screen = shadowOf(fullScreen.fullScreenIntent).getSavedIntent();
        assertEquals(ActivityAthan.class.getName(), screen.getComponent().getClassName());
        String dhuhr = app.getResources().getStringArray(R.array.salah_p)[2];
        // The screen is told which prayer to show through the "text" extra, here Dhuhr's name.
        assertEquals(dhuhr, screen.getStringExtra("text"));

        ShadowMediaPlayer player = shadowOf(ExpoPlayerAzzan.getMediaPlayer());
        assertTrue(ExpoPlayerAzzan.getMediaPlayer().isPlaying());
        // The left volume is derived from the 9 stored by athanIntentFromReceiver.
        assertEquals(0.6f, player.getLeftVolume(), 0.001f);
        // The athan plays once, without looping.
        assertFalse(ExpoPlayerAzzan.getMediaPlayer().isLooping());
        // The next athans are set again after each one.
        assertFalse(scheduled().isEmpty());

        // The screen the full-screen intent opens shows the prayer and offers stop.
        ActivityAthan activity = Robolectric.buildActivity(ActivityAthan.class, screen).setup().get();
        // The activity shows the same prayer name it received in the "text" extra.
        assertEquals(dhuhr, ((TextView) activity.findViewById(com.fendalio.islam.R.id.text1)).getText().toString());
        activity.findViewById(com.fendalio.islam.R.id.button1).performClick();
        // Runs the main looper so the stop posted by the click has happened before the stopped
        // service is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ExpoPlayerAzzan.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        service.destroy();
    }

    @Test
    public void snoozeStopsTheAthanAndBringsItBackInTenMinutes() {
        Intent start = athanIntentFromReceiver(3);
        Robolectric.buildService(ExpoPlayerAzzan.class, start).create().startCommand(0, 1);
        while (!scheduled().isEmpty()) alarms.cancel(scheduled().get(0).operation);

        // The service's own rescheduled alarms were cancelled just above, so the next alarm found
        // is the snooze. The time is taken before the receiver runs, so the gap is measured from
        // it.
        long now = System.currentTimeMillis();
        // The "ID" extra names notification 1337, which the snooze must dismiss.
        new OnSnoozeNotificationReceiver().onReceive(app, new Intent().putExtra("ID", 1337));
        assertEquals(ExpoPlayerAzzan.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertNull(shadowOf(notifications).getNotification(1337));

        ShadowAlarmManager.ScheduledAlarm again = shadowOf(alarms).getNextScheduledAlarm();
        Intent intent = alarmIntent(again);
        assertEquals(AzzanNowReceiver.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, intent.getIntExtra("id", -1));
        // Ten minutes ahead, with 2 s of slack between this clock read and the receiver's.
        assertEquals(10 * 60000L, again.getTriggerAtMs() - now, 2000);
    }

    @Test
    public void aLaterPrayerSnoozedTheSameWayComesBackAsItself() {
        String start = "com.garvalix.labs.androidquran.Services.ACTION_ATHAN_START";
        // Two prayers other than Asr, so each snooze path must carry the prayer id it was given.
        for (int prayer : new int[]{2, 5}) {
            // the notification's snooze action
            ServiceController<ExpoPlayerAzzan> player = Robolectric.buildService(ExpoPlayerAzzan.class, athanIntentFromReceiver(prayer)).create().startCommand(0, 1);
            // The first action on notification 1337 is the snooze, and its saved intent must hold
            // the prayer id.
            Intent snooze = shadowOf(shadowOf(notifications).getNotification(1337).actions[0].actionIntent).getSavedIntent();
            assertEquals(prayer, snooze.getIntExtra("id", -1));
            while (!scheduled().isEmpty()) alarms.cancel(scheduled().get(0).operation);
            new OnSnoozeNotificationReceiver().onReceive(app, snooze);
            // The snooze alarm must bring back the same prayer.
            assertEquals(prayer, alarmIntent(shadowOf(alarms).getNextScheduledAlarm()).getIntExtra("id", -1));
            player.destroy();

            // the athan-now service's snooze
            ServiceController<AthanNowService> now = Robolectric.buildService(AthanNowService.class,
                    new Intent(app, AthanNowService.class).setAction(start).putExtra("id", prayer)).create().startCommand(0, 1);
            while (!scheduled().isEmpty()) alarms.cancel(scheduled().get(0).operation);
            // The snooze command carries no id, so the service must reuse the id from its first
            // start command.
            now.withIntent(new Intent(app, AthanNowService.class).setAction("com.garvalix.labs.androidquran.Services.ACTION_ATHAN_SZOONE")).startCommand(0, 2);
            assertEquals(prayer, alarmIntent(shadowOf(alarms).getNextScheduledAlarm()).getIntExtra("id", -1));
            now.destroy();
        }
    }

    @Test
    public void athanInVibrateModeVibratesTheWholeMinute() {
        ((AudioManager) app.getSystemService(android.content.Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        Robolectric.buildService(ExpoPlayerAzzan.class, athanIntentFromReceiver(3)).create().startCommand(0, 1);
        // With the ringer set to vibrate before the start, the player vibrates for 60000 ms
        // instead of only playing.
        assertEquals(60000L, shadowOf((Vibrator) app.getSystemService(android.content.Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void stopOrSwipeEndsTheAthanAndPostsTheShareNotification() {
        // Fajr, id 0.
        Intent start = athanIntentFromReceiver(0);
        ServiceController<ExpoPlayerAzzan> service = Robolectric.buildService(ExpoPlayerAzzan.class, start).create().startCommand(0, 1);
        Notification athan = shadowOf(notifications).getNotification(1337);
        assertNotNull(athan);
        // The delete intent is what fires when the user swipes the notification away.
        Intent swipe = shadowOf(athan.deleteIntent).getSavedIntent();

        new OnNotificationSwipeReceiver().onReceive(app, swipe);
        assertEquals(ExpoPlayerAzzan.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Swiping stops the player service and removes notification 1337.
        assertNull(shadowOf(notifications).getNotification(1337));
        service.destroy();

        // After the service is destroyed, notification 105 is posted with two actions.
        Notification share = shadowOf(notifications).getNotification(105);
        assertNotNull(share);
        assertEquals(2, share.actions.length);
        // Passes whether the player was released (null) or only stopped.
        assertFalse(ExpoPlayerAzzan.getMediaPlayer() != null && ExpoPlayerAzzan.getMediaPlayer().isPlaying());
    }

    @Test
    public void reminderPlaysTheSpokenReminder() {
        // Isha (id 5) with a 15-minute reminder, and the language set to Arabic so the Arabic
        // reminder clip is chosen.
        new PrayerAlarmSettings(app, 5).setReminderMinutes(15);
        new SetApp(app).setApplicationLanguage("ar");
        new AthanBeforeReceiver().onReceive(app, new Intent("ACTION_BEFORE_ATHAN").putExtra("id", 5));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals("PLAY_REMINDER", started.getAction());
        String isha = app.getResources().getStringArray(R.array.salah_p)[5];
        // The title starts with the prayer name and includes the minute count, 15.
        assertTrue(started.getStringExtra("title").startsWith(isha));
        assertTrue(started.getStringExtra("title").contains("15"));

        Robolectric.buildService(ExpoPlayerAzzan.class, started).create().startCommand(0, 1);
        // The reminder uses notification 102, separate from the athan's 1337.
        assertNotNull(shadowOf(notifications).getNotification(102));
        assertTrue(ExpoPlayerAzzan.getMediaPlayer().isPlaying());
        // Under the Arabic language the player's source is the arabic_reminder raw resource.
        assertEquals(R.raw.arabic_reminder, shadowOf(ExpoPlayerAzzan.getMediaPlayer()).getSourceResId());
    }

    @Test
    public void athanNowServicePlaysPollsAndStops() {
        // Maghrib (id 4) sent straight to AthanNowService, with no receiver in between.
        Intent start = new Intent(app, AthanNowService.class)
                .setAction("com.garvalix.labs.androidquran.Services.ACTION_ATHAN_START").putExtra("id", 4);
        ServiceController<AthanNowService> service = Robolectric.buildService(AthanNowService.class, start).create().startCommand(0, 1);
        // isAthanPlaying is a static flag, so it can be read without the service instance.
        assertTrue(AthanNowService.isAthanPlaying);
        assertFalse(scheduled().isEmpty());

        // The 5 s athan ends before the first check a minute later, which then stops the service.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // The minute check stops the service by sending it a start command with the stop action,
        // which is taken here and delivered by hand.
        Intent stop = shadowOf(app).getNextStartedService();
        assertEquals("com.garvalix.labs.androidquran.Services.ACTION_ATHAN_STOP", stop.getAction());

        // Delivering the stop clears the flag and makes the service stop itself.
        service.withIntent(stop).startCommand(0, 2);
        assertFalse(AthanNowService.isAthanPlaying);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
    }

    /**
     * Counts only athan alarms, so a reminder alarm does not change the total.
     */
    private int athanAlarms() {
        int n = 0;
        for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled())
            if (AzzanNowReceiver.class.getName().equals(alarmIntent(alarm).getComponent().getClassName())) n++;
        return n;
    }

    @Test
    public void bootAndStartAlarmServiceReschedule() {
        // Sent to the app's own package so BootCompleted gets it; the idle lets its onReceive run.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        // Five athans: the six prayers minus sunrise, which is off by default.
        assertEquals(5, athanAlarms());
        while (!scheduled().isEmpty()) alarms.cancel(scheduled().get(0).operation);

        ServiceController<StartAlarmService> service = Robolectric.buildService(StartAlarmService.class).create().startCommand(0, 1);
        // The alarms are visible right after startCommand, before the worker has finished.
        assertEquals(5, athanAlarms());
        // Once the intent is handled on its worker, the service stops itself.
        long until = System.currentTimeMillis() + 5000;
        while (!shadowOf(service.get()).isStoppedBySelf() && System.currentTimeMillis() < until) Thread.yield();
        // Main-looper idling can't advance the worker thread, so the wait spins on the wall clock
        // and fails if 5 s pass first.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
    }

    @Test
    public void widgetsFillWithDatesAndTimes() {
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        // Creating the widget runs the provider's update and inflates widget_date.
        int dateId = shadowOf(manager).createWidget(WidgetDate.class, com.fendalio.islam.R.layout.widget_date);
        View date = shadowOf(manager).getViewFor(dateId);
        Calendar c = Calendar.getInstance();
        String text1 = ((TextView) date.findViewById(com.fendalio.islam.R.id.text1)).getText().toString();
        // text1 ends with " / " and the current year.
        assertTrue(text1.endsWith(" / " + c.get(Calendar.YEAR)));
        assertFalse(((TextView) date.findViewById(com.fendalio.islam.R.id.text2)).getText().toString().isEmpty());

        int timeId = shadowOf(manager).createWidget(WidgetTime.class, com.fendalio.islam.R.layout.widget_time);
        View time = shadowOf(manager).getViewFor(timeId);
        String fajr = new PrayTimeMy(app).getPrayTime(Calendar.getInstance()).get(0);
        // The time widget's Fajr matches the first time PrayTimeMy computes for now.
        assertEquals(fajr, ((TextView) time.findViewById(com.fendalio.islam.R.id.fajer)).getText().toString());
    }

    @Test
    public void azzanWidgetServiceShowsTheNextPrayer() {
        ServiceController<AzzanWidgetService> service = Robolectric.buildService(AzzanWidgetService.class, new Intent()).create().startCommand(0, 1);
        // The service posts its next-prayer view as notification 1447.
        Notification shown = shadowOf(notifications).getNotification(1447);
        assertNotNull(shown);
        // Applying the RemoteViews inflates real views, with a LinearLayout as parent, so their
        // texts can be read.
        View view = shown.contentView.apply(app, new LinearLayout(app));
        PrayTimeMy times = new PrayTimeMy(app);
        // Called for its side effect of setting salatNaxt to the index of the next prayer.
        times.getPrayTimeMinutes(Calendar.getInstance());
        // The name comes from the salah array, not salah_p as in the athan tests.
        String next = app.getResources().getStringArray(R.array.salah)[times.salatNaxt];
        assertTrue(((TextView) view.findViewById(com.fendalio.islam.R.id.next_salat_name)).getText().toString().endsWith(next));
        int hours = Integer.parseInt(((TextView) view.findViewById(com.fendalio.islam.R.id.next_slat_h)).getText().toString());
        int minutes = Integer.parseInt(((TextView) view.findViewById(com.fendalio.islam.R.id.next_slat_m)).getText().toString());
        // The hours and minutes together form a countdown between 1 and 1440 minutes; 2 h 30 min
        // counts as 150.
        assertTrue(hours * 60 + minutes > 0 && hours * 60 + minutes <= 24 * 60);
        service.destroy();
    }
}
