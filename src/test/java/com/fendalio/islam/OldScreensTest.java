/*
 * Robolectric tests of the older part of the app: the main screen, the Setall and Setsalh
 * settings, the Makah qibla screen, the Alam_Receive alarm chain started at boot, and the
 * home-screen widget. Each test writes a place and options with Save before building a screen.
 * Results are then read back from views, from Save, and from the shadow AlarmManager,
 * NotificationManager, sensors, vibrator and player. setUp registers 60-second media info for five
 * sound uris under sounds/def so the shadow player can prepare them. The helpers open the next
 * started MainActivity, pick a dialog item by its text, find the alarm for a receiver, and check
 * window flags and drawable resources.
 */
package com.fendalio.islam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendalio.islam.audio.Mp3;
import com.fendalio.islam.makah.Makah;
import com.fendalio.islam.salah.Salah_time;
import com.fendalio.islam.service.Alam_Receive;
import com.fendalio.islam.settings.Setall;
import com.fendalio.islam.settings.Setsalh;
import com.fendalio.islam.tool.PrayTime;
import com.fendalio.islam.tool.Save;
import com.fendalio.islam.widget.AlarmManagerBroadcastReceiver;
import com.fendalio.islam.widget.Widget;
import com.fendalio.islam.widget.Widget_salah;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

/** The old screens and their alarm chain, run as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class OldScreensTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final Resources res = ctx.getResources();
    /**
     * Fetched in setUp for each test and used both to read the shadow alarms and to cancel one
     * before it is fired by hand.
     */
    private AlarmManager alarms;

    @Before
    public void setUp() {
        alarms = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        // every sound of R.array.file_mp3 is known to the player, under the uri lib.Sounds gives it
        for (String name : new String[]{"ahmed_alnafees", "ali_mulla", "mishari_alafasi", "naser_alkatamy", "fajr"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ctx, Uri.parse(
                    "content://com.fendalio.islam/sounds/def/" + name + ".mp3")), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void choose(String item) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Looks up the item by its shown text in the shadow's item list; a missing item fails with
        // the item itself as the message.
        int i = Arrays.asList(shadowOf(d).getItems()).indexOf(item);
        assertTrue(item, i >= 0);
        shadowOf(d).clickOnItem(i);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void savePlace(float lat, float lon, int tz) {
        // With these values saved, MainActivity opens without starting Setall, as the main-screen
        // test checks. The zone is in whole hours, for example 3.
        Save.set(ctx, "set", false);
        Save.set(ctx, PrayTime.LATIUDE, lat);
        Save.set(ctx, PrayTime.LODGITUDE, lon);
        Save.set(ctx, PrayTime.TIMEZONE, tz);
    }

    private int drawableOf(Activity a, int id) {
        // The resource id the shown drawable was created from, so an on or off state can be
        // compared by R.drawable id.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The old screens run full screen and keep the screen on. */
    private static void assertFullScreenKeptOn(Activity a) {
        int both = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        // Masks out both flags and requires each to be set; other window flags are ignored.
        assertEquals(both, a.getWindow().getAttributes().flags & both);
    }

    /** The alarm set for this receiver, or null. */
    private ShadowAlarmManager.ScheduledAlarm alarmOf(Class<?> receiver) {
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(alarms).getScheduledAlarms()) {
            // Returns the first alarm whose saved intent targets the receiver, and assumes every
            // scheduled alarm's intent names a component.
            if (receiver.getName().equals(shadowOf(a.operation).getSavedIntent().getComponent().getClassName())) return a;
        }
        return null;
    }

    private MainActivity openMain(Activity from) {
        // The screen's last started activity must be MainActivity, which is built from that intent
        // so its extras carry over.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    @Test
    public void mainScreenShowsTodayTheSixTimesAndALiveCountdown() throws Exception {
        savePlace(15.3545f, 44.2065f, 3);
        Save.set(ctx, PrayTime.TIMEFORMAT, 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        assertFullScreenKeptOn(main);

        Calendar now = Calendar.getInstance();
        // R.array.day is indexed from Sunday, because Calendar.DAY_OF_WEEK runs from 1 for Sunday
        // to 7 for Saturday.
        assertEquals(res.getStringArray(R.array.day)[now.get(Calendar.DAY_OF_WEEK) - 1], text(main, R.id.mainupTextView1));
        String gregorian = text(main, R.id.main_act_tview_date_m);
        // Calendar.MONTH is zero-based, which matches the array index.
        assertTrue(gregorian, gregorian.contains(res.getStringArray(R.array.month_m)[now.get(Calendar.MONTH)])
                && gregorian.endsWith("" + now.get(Calendar.YEAR)));
        String hijri = text(main, R.id.main_act_tview_date_h);
        // Only checks that some hijri month name appears, since the exact hijri date is not worked
        // out here.
        assertTrue(hijri, Arrays.stream(res.getStringArray(R.array.month_h)).anyMatch(hijri::contains));

        int[] ids = {R.id.main_act_tview_fajr, R.id.main_act_tview_sunrise, R.id.main_act_tview_dhuhr,
                R.id.main_act_tview_asr, R.id.main_act_tview_maghrib, R.id.main_act_tview_isha};
        String last = "";
        for (int id : ids) {
            String t = text(main, id);
            // With TIMEFORMAT 0 the times are zero-padded HH:mm, so string order equals time order
            // and each time must come after the one before it.
            assertTrue(t, t.matches("\\d\\d:\\d\\d") && t.compareTo(last) > 0);
            last = t;
        }
        String subject = text(main, R.id.main_act_tview_time_subject);
        // The subject must be one of three status strings followed by a space and an English
        // prayer name.
        assertTrue(subject, subject.matches("(" + ctx.getString(R.string.rest_of_time) + "|" + ctx.getString(R.string.Now_time)
                + "|" + ctx.getString(R.string.Delayed_time) + ") (Fajr|Sunrise|Dhuhr|Asr|Maghrib|Isha)"));
        String shown = text(main, R.id.main_act_tview_time);
        assertTrue(shown, shown.matches("\\d\\d:\\d\\d:\\d\\d"));

        // a second later the countdown has moved on by itself
        Thread.sleep(1100);
        // The real sleep plus a one-second looper advance lets the countdown's next tick run
        // against a later clock, so the shown seconds change.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotEquals(shown, text(main, R.id.main_act_tview_time));
    }

    @Test
    public void settingsPickACityAndTheMethodsThatTheMainScreenShows() {
        // first run: the main screen sends the user to the settings
        Activity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With nothing saved, MainActivity starts Setall.
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(Setall.class.getName(), next.getComponent().getClassName());
        Setall set = Robolectric.buildActivity(Setall.class, next).setup().get();

        // by GPS: the last known place, with longitude / 15 rounded to whole hours as its time zone
        LocationManager lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(21.4266);
        here.setLongitude(39.8256);
        shadowOf(lm).simulateLocation(here);
        set.findViewById(R.id.setalllatitude).performClick();
        assertEquals("21.4266", text(set, R.id.setalllatitude));
        // 39.8256 / 15 = 2.66, rounded to 3.
        assertEquals(3, Save.get(ctx, PrayTime.TIMEZONE, 0));
        here.setLongitude(139.6917);   // Tokyo's longitude: 9 hours
        shadowOf(lm).simulateLocation(here);
        set.findViewById(R.id.setalllatitude).performClick();
        // 139.6917 / 15 = 9.31, rounded to 9.
        assertEquals(9, Save.get(ctx, PrayTime.TIMEZONE, 0));

        // gpsmy with a null view opens the country list; choosing Yemen and then Aden saves that
        // city's row.
        set.gpsmy(null);
        choose("Yemen");
        choose("Aden");
        // the country and city queries closed their cursors
        assertTrue(ShadowCloseGuard.getErrors().stream().noneMatch(e -> Arrays.toString(e.getStackTrace()).contains("Sqlme")));
        // Aden's coordinates and zone are saved as floats and an int, and the latitude row shows
        // the new value.
        assertEquals(12.7796f, Save.get(ctx, PrayTime.LATIUDE, 0f), 1e-4);
        assertEquals(45.0385f, Save.get(ctx, PrayTime.LODGITUDE, 0f), 1e-4);
        assertEquals(3, Save.get(ctx, PrayTime.TIMEZONE, 0));
        assertEquals("12.7796", text(set, R.id.setalllatitude));
        // Saving a city also schedules the Alam_Receive alarm.
        assertNotNull(alarmOf(Alam_Receive.class));

        set.findViewById(R.id.setallTimeFormats).performClick();
        choose(res.getStringArray(R.array.TimeFormats)[0]);
        assertEquals(res.getStringArray(R.array.TimeFormats)[0], text(set, R.id.setallTimeFormats));
        // get_main with a null view starts MainActivity, which openMain builds.
        set.get_main(null);
        MainActivity before = openMain(set);
        String isha = text(before, R.id.main_act_tview_isha);
        // Format 0 gives 24-hour times, so Isha must read after 13:00.
        assertTrue(isha, isha.matches("\\d\\d:\\d\\d") && isha.compareTo("13:00") > 0);

        set.findViewById(R.id.setallCalculation).performClick();
        choose(res.getStringArray(R.array.Calculation)[4]);   // Egypt: Fajr at 19.5° instead of 18°
        set.findViewById(R.id.setallJuristic).performClick();
        choose(res.getStringArray(R.array.AsrJuristic)[1]);
        set.findViewById(R.id.edet_minutes).performClick();
        choose("+1");
        // edet_minutes "+1" moves the hijri offset from its default 3 to 4.
        assertEquals(4, Save.get(ctx, com.fendalio.islam.hijri.Hijri.EDET_HIJRI, 3));
        set.get_main(null);
        MainActivity after = openMain(set);
        // Under the new method Fajr must be earlier, under the second Asr option Asr must be
        // later, and the +1 offset must change the shown hijri date.
        assertTrue(text(after, R.id.main_act_tview_fajr).compareTo(text(before, R.id.main_act_tview_fajr)) < 0);
        assertTrue(text(after, R.id.main_act_tview_asr).compareTo(text(before, R.id.main_act_tview_asr)) > 0);
        assertNotEquals(text(before, R.id.main_act_tview_date_h), text(after, R.id.main_act_tview_date_h));
    }

    @Test
    public void prayerSettingsSaveSwitchesAndPickersPreviewSoundsAndReschedule() {
        savePlace(15.3545f, 44.2065f, 3);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tapping Dhuhr's time opens Setsalh for prayer id 2; its keys are Setsalh constants with
        // the prayer id appended, such as ALARM_SALHA_G_ONOFF + 2.
        main.findViewById(R.id.main_act_tview_dhuhr).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        Setsalh s = Robolectric.buildActivity(Setsalh.class, next).setup().get();
        assertEquals("Dhuhr", text(s, R.id.setsalhTextView1));
        assertEquals(R.drawable.set_on, drawableOf(s, R.id.setsalhALARM_SALHA_G_ONOFF));

        // The existing alarm is cancelled first, so an alarm found after the toggle proves that
        // the toggle rescheduled it.
        alarms.cancel(alarmOf(Alam_Receive.class).operation);
        s.findViewById(R.id.setsalhALARM_SALHA_G_ONOFF).performClick();
        assertFalse(Save.get(ctx, Setsalh.ALARM_SALHA_G_ONOFF + 2, true));
        assertEquals(R.drawable.set_off, drawableOf(s, R.id.setsalhALARM_SALHA_G_ONOFF));
        assertNotNull("rescheduled", alarmOf(Alam_Receive.class));

        s.findViewById(R.id.setsalhALARM_SALHA_N_LOOP).performClick();
        choose("Yes");
        // Choosing "Yes" stores 1 under the loop key, and the row shows "Yes".
        assertEquals(1, Save.get(ctx, Setsalh.ALARM_SALHA_N_LOOP + 2, 0));
        assertEquals("Yes", text(s, R.id.setsalhALARM_SALHA_N_LOOP));

        s.findViewById(R.id.setsalhALARM_SALHA_N_SAND).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("the shown sound is preselected", 3, d.getListView().getCheckedItemPosition());
        // Clicking item 2 starts a preview of that sound on the static Mp3.audio player, before
        // anything is saved.
        shadowOf(d).clickOnItem(2);
        idle();
        assertTrue("preview plays", Mp3.audio.isPlaying());
        assertEquals(DataSource.toDataSource(ctx, Uri.parse("content://com.fendalio.islam/sounds/def/mishari_alafasi.mp3")),
                shadowOf(Mp3.audio).getDataSource());
        // OK stops the preview and saves index 2, which the row then shows by name from
        // R.array.file_mp3.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(Mp3.audio.isPlaying());
        assertEquals(2, Save.get(ctx, Setsalh.ALARM_SALHA_N_SAND + 2, 0));
        assertEquals(res.getStringArray(R.array.file_mp3)[2], text(s, R.id.setsalhALARM_SALHA_N_SAND));
    }

    @Test
    public void qiblaShowsTheBearingAndTurnsWithTheOrientationSensor() {
        savePlace(51.5085f, -0.1257f, 0);   // London: the qibla is 119° from north
        SensorManager sensors = (SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE);
        Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        shadowOf(sensors).addSensor(orientation);
        Makah makah = Robolectric.buildActivity(Makah.class).setup().get();
        assertEquals("119°", text(makah, R.id.makahTextView2));
        assertFullScreenKeptOn(makah);
        // The activity registers itself as the orientation sensor's listener.
        assertTrue(shadowOf(sensors).hasListener(makah));

        // A heading of 90°, away from the 119° bearing, is shown, leaves the indicator off and
        // rotates the compass image.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(orientation, new float[]{90f, 0, 0}).build());
        assertEquals("90°", text(makah, R.id.makahTextView1));
        assertEquals(R.drawable.qiblh_off, drawableOf(makah, R.id.makah_on_off));
        assertTrue(makah.findViewById(R.id.makahImagecom).getAnimation() instanceof RotateAnimation);

        // A heading of 119.3°, close to the bearing, turns the indicator on and starts the
        // vibrator.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(orientation, new float[]{119.3f, 0, 0}).build());
        assertEquals(R.drawable.qiblh_on, drawableOf(makah, R.id.makah_on_off));
        assertTrue(shadowOf((Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    }

    @Test
    public void bootSetsTheAlarmThatFiresNotificationSoundRingerModeAndSetsTheNextOne() {
        savePlace(15.3545f, 44.2065f, 3);
        // only one prayer alerts: at its time, athan 3 looped, and the phone on vibrate for 30 minutes;
        // the boot receiver starts the chain
        int[] times = Salah_time.praySalh(ctx, 0);
        Calendar now = Calendar.getInstance();
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        int j = 0;
        while (minute >= times[j] - 1 && minute <= times[j] + 31) j++;
        for (int k = 0; k < 6; k++) {
            Save.set(ctx, Setsalh.ALARM_SALHA_G_ONOFF + k, false);
            // For every prayer the G switch is off, and the N switch is on only for prayer j.
            Save.set(ctx, Setsalh.ALARM_SALHA_N_ONOFF + k, k == j);
        }
        Save.set(ctx, Setsalh.ALARM_SALHA_N_LOOP + j, 1);
        Save.set(ctx, Setsalh.ALARM_PHONE_ONOFF + j, true);
        ctx.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(ctx.getPackageName()));
        idle();

        ShadowAlarmManager.ScheduledAlarm alarm = alarmOf(Alam_Receive.class);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        // The alarm must sit at prayer j's minute; if that minute has already passed today, it
        // must fall on tomorrow's date.
        assertEquals(times[j], at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE));
        if (times[j] < minute) now.add(Calendar.DATE, 1);
        assertEquals(now.get(Calendar.DATE), at.get(Calendar.DATE));

        // The alarm is cancelled and its intent broadcast by hand, so any Alam_Receive alarm found
        // afterwards must have been set by the receiver.
        alarms.cancel(alarm.operation);
        ctx.sendBroadcast(shadowOf(alarm.operation).getSavedIntent());
        idle();

        // The notification is found by its text: Now_time, a space, then the prayer name from
        // R.array.salah_p.
        String shown = ctx.getString(R.string.Now_time) + " " + res.getStringArray(R.array.salah_p)[j];
        Notification n = shadowOf((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()
                .stream().filter(x -> shown.equals("" + shadowOf(x).getContentText())).findFirst().get();
        assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        // Loop value 1 makes the athan play looping on the shared player.
        assertTrue(Mp3.audio.isPlaying() && Mp3.audio.isLooping());
        assertEquals(DataSource.toDataSource(ctx, Uri.parse("content://com.fendalio.islam/sounds/def/naser_alkatamy.mp3")),
                shadowOf(Mp3.audio).getDataSource());
        // ALARM_PHONE_ONOFF must switch the ringer to vibrate, and a 2000 ms vibration must run.
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, ((AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE)).getRingerMode());
        assertEquals(2000, shadowOf((Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertNotNull("next alarm", alarmOf(Alam_Receive.class));
    }

    @Test
    public void oldWidgetFillsItsViewsAndRefreshesOnItsAlarm() {
        savePlace(15.3545f, 44.2065f, 3);
        AppWidgetManager manager = AppWidgetManager.getInstance(ctx);
        // createWidget builds a widget of this provider with R.layout.widget and returns its id,
        // whose view is then read.
        int id = shadowOf(manager).createWidget(Widget.class, R.layout.widget);
        View view = shadowOf(manager).getViewFor(id);
        Calendar now = Calendar.getInstance();
        assertEquals(res.getStringArray(R.array.day)[now.get(Calendar.DAY_OF_WEEK) - 1],
                ((TextView) view.findViewById(R.id.widget_day)).getText().toString());
        // Times are 12-hour with am or pm, and the countdown may be negative, hence the optional
        // minus sign.
        assertTrue(((TextView) view.findViewById(R.id.ss2_widget)).getText().toString().matches("\\d\\d?:\\d\\d ?(am|pm)"));
        assertTrue(((TextView) view.findViewById(R.id.widget_time)).getText().toString().matches("-?\\d\\d:\\d\\d"));
        // every count of minutes in a day reads as its hours and minutes (125 as 02:05)
        for (int minutes = 0; minutes < 24 * 60; minutes++) {
            // numToCoik turns minutes since midnight into zero-padded HH:mm; 1439 gives 23:59.
            assertEquals(String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60), Widget_salah.numToCoik(minutes));
        }

        // Enabling the widget must set a repeating AlarmManagerBroadcastReceiver alarm with a
        // 30000 ms interval.
        ctx.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setComponent(new ComponentName(ctx, Widget.class)));
        idle();
        ShadowAlarmManager.ScheduledAlarm alarm = alarmOf(AlarmManagerBroadcastReceiver.class);
        assertEquals(30000, alarm.interval);

        // the alarm's receiver rebuilds the views under a wake lock that it lets go when done
        ctx.sendBroadcast(shadowOf(alarm.operation).getSavedIntent());
        idle();
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertNotNull(lock);
        assertFalse(lock.isHeld());
    }
}
