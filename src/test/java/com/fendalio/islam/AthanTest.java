/*
 * Robolectric tests that run the athan flow end to end: the home screen scheduling the prayers,
 * the AlarmManager firing the receiver, AthanNow playing a sound and showing a notification and
 * the ringing screen, then snooze, stop, repeat, reminder, ringer and boot handling. setUp
 * installs a media-info provider that opens each requested sound through the app's content
 * resolver and records its uri in played, so a test can check both what was played and that the
 * provider really serves it. The helpers find scheduled alarms by receiver class, by the id extra
 * or by request code. fire sends an alarm's PendingIntent and drains the main looper. ring goes
 * one step further and builds AthanNow from the intent the receiver started.
 */
package com.fendalio.islam;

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
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.PowerManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendalio.islam.activites.activites.Activity_home;
import com.fendalio.islam.lib.Alarm;
import com.fendalio.islam.lib.PrayTimeMy;
import com.fendalio.islam.lib.SetAlarmSalat;
import com.fendalio.islam.lib.SetApp;
import com.fendalio.islam.lib.SharedWakeLock;
import com.fendalio.islam.lib.Sounds;
import com.fendalio.islam.service.ActivityAthan;
import com.fendalio.islam.service.AthanNow;
import com.fendalio.islam.service.AthanNowReceiver;
import com.fendalio.islam.service.BeforeAthan;
import com.fendalio.islam.service.BeforeAthanReceiver;
import com.fendalio.islam.service.PhoneCaseReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileNotFoundException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The athan pipeline of the new screens: scheduling, ringing, stop/snooze, repeat, reminder, ringer, boot. */
@RunWith(RobolectricTestRunner.class)
public class AthanTest {
    /**
     * One minute in milliseconds, used for the delay bounds of snooze, repeat and ringer alarms.
     */
    private static final long MINUTE = 60 * 1000;
    private Application app;
    /**
     * Holds the uris in the order the player opened them. JUnit builds a new instance for each
     * test, so the list starts empty every time.
     */
    private final List<String> played = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The player opens each sound through the app's content provider, as a device would.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            // The provider receives only a DataSource, so its private dataSource field is read to
            // get back the uri string.
            String uri = ReflectionHelpers.getField(source, "dataSource");
            try {
                // A sound counts as served only if the content provider opens it with a positive
                // length. Any failure is rethrown as an AssertionError that names the uri, so the
                // test fails instead of receiving media info.
                assertTrue(app.getContentResolver().openAssetFileDescriptor(Uri.parse(uri), "r").getLength() > 0);
            } catch (Exception e) {
                throw new AssertionError("sound not served: " + uri, e);
            }
            // Only sounds that opened are recorded, so played.size() counts successful plays.
            played.add(uri);
            // Reports a 1000 ms duration, so a sound that does not loop completes about a second
            // after it starts; the repeat test depends on this when it idles for 2 seconds.
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
    }

    private List<ScheduledAlarm> alarms(Class<?> receiver) {
        List<ScheduledAlarm> found = new ArrayList<>();
        // Keeps each alarm held by the shadow AlarmManager whose saved intent targets the receiver
        // class by name; intents without a component are skipped.
        for (ScheduledAlarm a : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            Intent i = shadowOf(a.operation).getSavedIntent();
            if (i.getComponent() != null && i.getComponent().getClassName().equals(receiver.getName())) {
                found.add(a);
            }
        }
        return found;
    }

    private ScheduledAlarm alarm(Class<?> receiver, int id) {
        for (ScheduledAlarm a : alarms(receiver)) {
            // The prayer id travels as the int extra "id"; -1 is the value returned when that
            // extra is absent.
            if (shadowOf(a.operation).getSavedIntent().getIntExtra("id", -1) == id) {
                return a;
            }
        }
        return null;
    }

    /**
     * Finds an AthanNowReceiver alarm by its PendingIntent request code. The snooze and repeat
     * alarms use 44, which the tests use to tell them apart from the per-prayer alarms.
     */
    private ScheduledAlarm slot(int requestCode) {
        for (ScheduledAlarm a : alarms(AthanNowReceiver.class)) {
            if (shadowOf(a.operation).getRequestCode() == requestCode) {
                return a;
            }
        }
        return null;
    }

    private void fire(ScheduledAlarm a) throws Exception {
        // Sending the PendingIntent queues the broadcast; idling the main looper then runs the
        // receiver and whatever it posts.
        a.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Minutes after midnight of that day's prayer, as the prayer list shows it. */
    private int prayerMinute(long millis, int id) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(millis);
        // Asks the app's own prayer calculator for that calendar day and takes the entry for this
        // id, so alarms are compared against the same source the app schedules from.
        return new PrayTimeMy(app).getPrayTimeMinutes(day).get(id);
    }

    private int minuteOfDay(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        // Local wall-clock minutes since midnight; 14:35 gives 14*60+35 = 875.
        return c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
    }

    /** The alarm fires: the receiver starts AthanNow, which runs its command. */
    private ServiceController<AthanNow> ring(ScheduledAlarm a) throws Exception {
        fire(a);
        // The receiver must start AthanNow with ACTION_DISPATCH_ALARM. The service is then built
        // from that same intent so its extras reach onStartCommand.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AthanNow.ACTION_DISPATCH_ALARM, started.getAction());
        // startCommand(0, 1) passes flags 0 and start id 1. The looper is idled afterwards so any
        // work the service posted has run before the checks.
        ServiceController<AthanNow> service = Robolectric.buildService(AthanNow.class, started).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    private Notification notification() {
        // The notification posted with id 0, or null once it has been cancelled.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
    }

    @Test
    public void homeSchedulesEachPrayerAndItsReminder() {
        // Only Dhuhr (id 2) gets a 15-minute reminder, so exactly one BeforeAthanReceiver alarm is
        // expected below.
        new SetAlarmSalat(app, 2).setReminder_before_prayers(15);
        long now = System.currentTimeMillis();
        Robolectric.buildActivity(Activity_home.class).setup();

        // Six AthanNowReceiver alarms, ids 0 to 5. Each must lie within the next 25 hours and sit
        // at the minute the calculator gives for its own day.
        assertEquals(6, alarms(AthanNowReceiver.class).size());
        for (int id = 0; id < 6; id++) {
            long at = alarm(AthanNowReceiver.class, id).triggerAtTime;
            // A time that has already passed today must be scheduled on the next day, so the upper
            // bound is one day plus an hour.
            assertTrue(at > now && at < now + Duration.ofHours(25).toMillis());
            assertEquals(prayerMinute(at, id), minuteOfDay(at));
        }
        assertEquals(1, alarms(BeforeAthanReceiver.class).size());
        long before = alarm(BeforeAthanReceiver.class, 2).triggerAtTime;
        assertTrue(before > now);
        // The reminder sits 15 minutes before Dhuhr of the day it fires; for example, Dhuhr at
        // minute 720 puts it at 705.
        assertEquals(prayerMinute(before, 2) - 15, minuteOfDay(before));
    }

    @Test
    public void athanRingsAtItsLevelThenSnoozeAndStop() throws Exception {
        String url = "content://com.fendalio.islam/sounds/def/ali_mulla.mp3";
        SetAlarmSalat dhuhr = new SetAlarmSalat(app, 2);
        // This exact uri is later expected as the first entry of played.
        dhuhr.setAlarmSound(2, "ali_mulla", url);
        // Level 5 must end up as the alarm stream volume once the athan rings.
        dhuhr.setLevelAlert(5);
        // Schedules the alarms from the saved settings before one of them is looked up.
        Alarm.getAlarm(app);

        ServiceController<AthanNow> service = ring(alarm(AthanNowReceiver.class, 2));
        // R.array.salah_p indexed by prayer id gives the name shown both as the notification text
        // and on the ringing screen.
        String dhuhrName = app.getResources().getStringArray(R.array.salah_p)[2];
        assertEquals(dhuhrName, notification().extras.getString(Notification.EXTRA_TEXT));
        assertEquals(5, ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_ALARM));
        assertEquals(url, played.get(0));
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityAthan.class.getName(), screen.getComponent().getClassName());

        // The ringing screen shows the prayer and an ad strip; snooze brings it back in 5 minutes.
        ActivityController<ActivityAthan> athan = Robolectric.buildActivity(ActivityAthan.class, screen).setup();
        assertEquals(dhuhrName, ((TextView) athan.get().findViewById(R.id.text1)).getText().toString());
        assertEquals(1, ((LinearLayout) athan.get().findViewById(R.id.linearLayout1)).getChildCount());
        // The time is read before the click, so the snooze delay is at least 5 minutes; the
        // 5-second slack covers time spent in the test.
        long now = System.currentTimeMillis();
        athan.get().findViewById(R.id.button2).performClick();
        // Snooze asks AthanNow to stop, cancels the notification and finishes the screen, and all
        // three are checked in turn.
        assertEquals(AthanNow.ACTION_STOP_ATHAN, shadowOf(app).getNextStartedService().getAction());
        assertNull(notification());
        assertTrue(athan.get().isFinishing());
        ScheduledAlarm snooze = slot(44);
        // The snooze slot carries the same prayer id, so it rings Dhuhr again.
        assertEquals(2, shadowOf(snooze.operation).getSavedIntent().getIntExtra("id", -1));
        long delay = snooze.triggerAtTime - now;
        assertTrue(delay >= 5 * MINUTE && delay < 5 * MINUTE + 5000);
        // The first service instance is destroyed before the snooze rings, so the second ring runs
        // on a freshly built AthanNow.
        service.destroy();

        ring(snooze);
        // Two uris were played: the first ring and the snoozed ring.
        assertEquals(2, played.size());
        athan = Robolectric.buildActivity(ActivityAthan.class, shadowOf(app).getNextStartedActivity()).setup();
        athan.get().findViewById(R.id.button1).performClick();
        assertEquals(AthanNow.ACTION_STOP_ATHAN, shadowOf(app).getNextStartedService().getAction());
        assertTrue(athan.get().isFinishing());
        // Stop cancels the snooze/repeat slot; the prayers' own alarms stay.
        assertNull(slot(44));
        assertEquals(6, alarms(AthanNowReceiver.class).size());
    }

    @Test
    public void constantAlertRepeatsTwoMinutesAfterTheEnd() throws Exception {
        SetAlarmSalat asr = new SetAlarmSalat(app, 3);
        // With constant alert on, the service is expected to set a repeat alarm after the sound
        // ends rather than only stopping.
        asr.setConstantAlert(true);
        Alarm.getAlarm(app);
        ServiceController<AthanNow> service = ring(alarm(AthanNowReceiver.class, 3));
        // No sound was set for Asr, so a sound from the sounds/def folder is expected.
        assertTrue(played.get(0).startsWith("content://com.fendalio.islam/sounds/def/"));

        long now = System.currentTimeMillis();
        // With the reported 1000 ms duration, the sound completes inside these 2 seconds; by then
        // the service has stopped itself and set the repeat slot.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        ScheduledAlarm repeat = slot(44);
        assertEquals(3, shadowOf(repeat.operation).getSavedIntent().getIntExtra("id", -1));
        long delay = repeat.triggerAtTime - now;
        // The repeat must come 2 minutes after playback; the roughly one second of play time falls
        // within the 5-second slack.
        assertTrue(delay >= 2 * MINUTE && delay < 2 * MINUTE + 5000);
    }

    @Test
    public void unreadableSoundStopsTheAthanAndLetsTheScreenSleep() throws Exception {
        String url = "content://com.fendalio.islam/sounds/def/gone.mp3";
        // Registers a FileNotFoundException for this uri, so opening it throws and the media-info
        // provider never runs; that is why played stays empty.
        ShadowMediaPlayer.addException(DataSource.toDataSource(app, Uri.parse(url)), new FileNotFoundException(url));
        // The sound is set on prayer id 1, which is the alarm rung below.
        new SetAlarmSalat(app, 1).setAlarmSound(2, "gone", url);
        Alarm.getAlarm(app);

        ServiceController<AthanNow> service = ring(alarm(AthanNowReceiver.class, 1));
        assertTrue(played.isEmpty());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // Reads the private mFullWakeLock of the shared wake lock. After the failed play it must
        // no longer be held, so the screen can sleep.
        assertFalse(((PowerManager.WakeLock) ReflectionHelpers.getField(SharedWakeLock.get(app), "mFullWakeLock")).isHeld());
    }

    @Test
    public void eachPreviewReleasesThePlayerBeforeIt() {
        Sounds sounds = new Sounds(app);
        sounds.getPlay("content://com.fendalio.islam/sounds/def/besm.mp3");
        MediaPlayer first = sounds.getMediaPlayer();
        sounds.getPlay("content://com.fendalio.islam/sounds/def/alhamd.mp3");
        // Starting a second preview must move the first player to END, the state a MediaPlayer
        // enters after release().
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
    }

    @Test
    public void reminderNotifiesWithItsLanguageSound() throws Exception {
        // Language ar makes the reminder take its sound from the sounds/ar folder.
        new SetApp(app).setApplicationLanguage("ar");
        SetAlarmSalat maghrib = new SetAlarmSalat(app, 4);
        maghrib.setReminder_before_prayers(10);
        maghrib.setLevelAlert(6);
        Alarm.getAlarm(app);

        fire(alarm(BeforeAthanReceiver.class, 4));
        Notification n = notification();
        assertNotNull(n);
        assertEquals(app.getString(R.string.before_prayer), n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(app.getResources().getStringArray(R.array.salah_p)[4], n.extras.getString(Notification.EXTRA_TEXT));
        // The reminder sound is the language folder's b4.mp3, and the provider must serve it with
        // a positive length.
        assertEquals(Uri.parse("content://com.fendalio.islam/sounds/ar/b4.mp3"), n.sound);
        assertTrue(app.getContentResolver().openAssetFileDescriptor(n.sound, "r").getLength() > 0);
        // Level 6 is applied to the notification stream for the reminder, whereas the athan sets
        // the alarm stream.
        assertEquals(6, ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_NOTIFICATION));
    }

    @Test
    public void reminderServiceStopsOnceItHasNotified() {
        Intent start = new Intent(app, BeforeAthan.class).putExtra("id", 4);
        ServiceController<BeforeAthan> service = Robolectric.buildService(BeforeAthan.class, start).create();
        // onStartCommand is called directly so its return value can be checked. START_NOT_STICKY
        // means the system should not recreate the service after killing it.
        assertEquals(Service.START_NOT_STICKY, service.get().onStartCommand(start, 0, 1));
        assertEquals(app.getResources().getStringArray(R.array.salah_p)[4], notification().extras.getString(Notification.EXTRA_TEXT));
        // The service must stop itself once the notification is posted.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void silentMinutesAfterTheAthanSwitchTheRingerAndBack() throws Exception {
        SetAlarmSalat isha = new SetAlarmSalat(app, 5);
        isha.setAlarmSound(2, "besm", "content://com.fendalio.islam/sounds/def/besm.mp3");
        // Ten silent minutes with device status 0; the ringer is then expected to be silent and
        // later restored.
        isha.setSilent_activation(10);
        isha.setDeviceStatus(0);
        Alarm.getAlarm(app);
        long now = System.currentTimeMillis();
        ring(alarm(AthanNowReceiver.class, 5));
        // An extra idle so any work queued by the ring has run before the ringer mode is read.
        shadowOf(Looper.getMainLooper()).idle();

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        List<ScheduledAlarm> back = alarms(PhoneCaseReceiver.class);
        assertEquals(1, back.size());
        // The single PhoneCaseReceiver alarm must sit 10 minutes after the ring. Firing it must
        // set the ringer back to normal.
        long delay = back.get(0).triggerAtTime - now;
        assertTrue(delay >= 10 * MINUTE && delay < 10 * MINUTE + 5000);
        fire(back.get(0));
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
    }

    @Test
    public void bootReschedulesTheAlarms() {
        // The broadcast is limited to this package, so the app's own boot receiver gets it; it
        // must schedule all six prayer alarms.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, alarms(AthanNowReceiver.class).size());
    }
}
