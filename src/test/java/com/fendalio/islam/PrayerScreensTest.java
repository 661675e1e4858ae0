/*
 * Drives Activity_home and its fragments under Robolectric: the prayer list and its live
 * countdown, and the athan, phone and timing dialogs opened from a row's icons. It also covers the
 * Hijri month, the qibla compass fed synthetic sensor events, and the location screen's four
 * sources. setUp saves a Sanaa place and the completed-settings flag before any activity is built.
 * Robolectric's main looper is paused, so helpers idle it after clicks and fragment changes.
 * Dialogs are reached as the latest one shown, so each is read right after the click that opens
 * it.
 */
package com.fendalio.islam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.fendalio.islam.activites.activites.Activity_home;
import com.fendalio.islam.activites.activites.FS_Hijr;
import com.fendalio.islam.activites.activites.FS_Qibla;
import com.fendalio.islam.activites.setup.location.WebLocationServer;
import com.fendalio.islam.lib.CompassView1;
import com.fendalio.islam.lib.PrayTimeMy;
import com.fendalio.islam.lib.SetAlarmSalat;
import com.fendalio.islam.lib.SetApp;
import com.fendalio.islam.lib.data.Mydatabase;
import com.fendalio.islam.lib.data.Shared;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

// The prayer list with its three row dialogs, the Hijri month, the qibla and the location screen.
@RunWith(RobolectricTestRunner.class)
public class PrayerScreensTest {
    private Context app;
    private SetApp setApp;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        setApp = new SetApp(app);
        setApp.setCaty("Yemen Sanaa");
        setApp.setLatiude(15.3547f);
        setApp.setLodgitude(44.2067f);
        setApp.setTimeZone(3f);
        // Marks setup as done so home opens normally. The location test sets it back to false to
        // get the first-run flow, and choosing a city turns it true again.
        setApp.setComplete_settings24(true);
    }

    private Activity_home home() {
        // setup() runs create, start and resume. Each call builds a fresh activity over the same
        // saved settings.
        return Robolectric.buildActivity(Activity_home.class).setup().get();
    }

    private static void idle() {
        // The paused main looper runs posted work only when idled, so work a click posts has not
        // happened until this runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog latestDialog() {
        // Cast to the AppCompat AlertDialog the app shows. Only the most recently shown dialog is
        // returned, so opening a child dialog hides the parent from this call.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static <T extends View> T find(View root, Class<T> type) {
        // Depth-first with the root checked first; returns the first match in child order, or null
        // when the tree holds none.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String text(View root, int id) {
        // Throws if the id is absent from root or is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    // Moves a MsgSetting seekbar as a finger would.
    private static void slide(Dialog dialog, int progress) {
        SeekBar bar = find(dialog.getWindow().getDecorView(), SeekBar.class);
        bar.setProgress(progress);
        // setProgress reports the change with fromUser false; the listener is then called directly
        // with true, as a drag reports it.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, progress, true);
    }

    private static void ok(AlertDialog dialog) {
        // Idles after the click so the button's posted work and the dismissal have run before the
        // next assert.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void prayerListShowsTodaysTimesAndCountsDown() {
        Activity_home home = home();
        ListView list = home.findViewById(R.id.ListView1);
        assertEquals(6, list.getAdapter().getCount());
        ArrayList<String> times = new PrayTimeMy(app).getPrayTime(Calendar.getInstance());
        View maghrib = list.getAdapter().getView(4, null, list);
        assertEquals(app.getResources().getStringArray(R.array.salah_p)[4], text(maghrib, R.id.text1));
        // PrayTimeMy's seven strings include sunset and the list has six rows, so list row 4,
        // Maghrib, shows entry 5.
        assertEquals(times.get(5), text(maghrib, R.id.text2));
        assertEquals("Yemen Sanaa", text(home.getWindow().getDecorView(), R.id.city));

        // Once the timer has ticked, the header shows the next prayer's name with a time, and
        // text2 an HH:MM:SS count.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        String next = text(home.getWindow().getDecorView(), R.id.text1);
        assertTrue(next, next.matches(".+:\\d\\d?:\\d\\d.*"));
        String left = text(home.getWindow().getDecorView(), R.id.text2);
        // Three more seconds must change the countdown; left keeps the earlier text for the
        // comparison.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertTrue(left, left.matches("\\d\\d:\\d\\d:\\d\\d"));
        assertNotEquals(left, text(home.getWindow().getDecorView(), R.id.text2));
    }

    @Test
    public void rowIconsOpenAthanAndPhoneDialogsThatSave() {
        Activity_home home = home();
        ListView list = home.findViewById(R.id.ListView1);
        View fajr = list.getAdapter().getView(0, null, list);

        // athan: the saved sound is preselected in the sound list
        new SetAlarmSalat(app, 0).setAlarmSound(2, "besm", "content://com.fendalio.islam/sounds/def/besm.mp3");
        // icon2 opens the athan list and item 0 opens the sound chooser. Its checked row must be
        // besm, saved just before under the same index 0 as the Fajr row.
        fajr.findViewById(R.id.icon2).performClick();
        AlertDialog athan = latestDialog();
        athan.getListView().performItemClick(null, 0, 0);
        AlertDialog sounds = latestDialog();
        assertEquals("besm", sounds.getListView().getAdapter().getItem(sounds.getListView().getCheckedItemPosition()));
        sounds.dismiss();
        // and the volume chosen is saved and shown in the athan list
        athan.getListView().performItemClick(null, 1, 0);
        // Item 1 opens the volume dialog; sliding to 7 and pressing OK must save level 7.
        AlertDialog volume = latestDialog();
        slide(volume, 7);
        ok(volume);
        assertEquals(7, new SetAlarmSalat(app, 0).getLevelAlert());
        // The row is rebuilt through the adapter, so it shows the saved value rather than an
        // earlier view.
        View row = athan.getListView().getAdapter().getView(1, null, athan.getListView());
        assertEquals("7", text(row, R.id.text2));

        // phone: the device status chosen is saved and shown
        fajr.findViewById(R.id.icon3).performClick();
        AlertDialog phone = latestDialog();
        // icon3 opened the phone list; item 1 opens the device-status dialog.
        phone.getListView().performItemClick(null, 1, 0);
        AlertDialog status = latestDialog();
        // The first RadioButton in tree order stands for device status 0, listed with the mute
        // string.
        find(status.getWindow().getDecorView(), RadioButton.class).performClick();
        ok(status);
        assertEquals(0, new SetAlarmSalat(app, 0).getDeviceStatus());
        row = phone.getListView().getAdapter().getView(1, null, phone.getListView());
        assertEquals(app.getString(R.string.mute), text(row, R.id.text2));
    }

    @Test
    public void timerDialogPreviewFollowsTheSliderAndOkChangesTheList() {
        // Fajr starts at 18°, so saving the 12° chosen below must change the listed time.
        setApp.setFajrAngle(18f);
        Activity_home home = home();
        ListView list = home.findViewById(R.id.ListView1);
        String before = text(list.getAdapter().getView(0, null, list), R.id.text2);
        list.getAdapter().getView(0, null, list).findViewById(R.id.icon4).performClick();
        AlertDialog fajr = latestDialog();
        slide(fajr, 2); // 11° + 2 * 0.5° = 12°
        // The preview is the first child of the seekbar's parent. It updates while sliding, before
        // OK.
        TextView preview = (TextView) ((ViewGroup) find(fajr.getWindow().getDecorView(), SeekBar.class).getParent()).getChildAt(0);
        String at12 = preview.getText().toString();
        slide(fajr, 18); // 20°
        assertNotEquals(at12, preview.getText().toString());
        // Back to 2 so the saved angle is 12°, not the 20° just previewed.
        slide(fajr, 2);
        ok(fajr);
        assertEquals(12f, setApp.getFajrAnglee(), 0.01);
        String after = text(list.getAdapter().getView(0, null, list), R.id.text2);
        assertNotEquals(before, after);
        // The preview at 12° ends with the time the list shows after OK, so preview and list
        // agree.
        assertTrue(at12, at12.endsWith(after));
    }

    private static Fragment show(Activity_home home, Fragment fragment) {
        // Idling lets the fragment transaction commit, so getView is not null afterwards.
        home.displayView(fragment);
        idle();
        return fragment;
    }

    @Test
    public void hijriMonthPagesAndMarksToday() {
        Activity_home home = home();
        View view = show(home, new FS_Hijr()).getView();
        String[] months = app.getResources().getStringArray(R.array.month_m);
        Calendar now = Calendar.getInstance();
        // The header is the Gregorian month name and year. Rows are Gregorian days, so today sits
        // at day - 1.
        assertEquals(months[now.get(Calendar.MONTH)] + " " + now.get(Calendar.YEAR), text(view, R.id.fscalhirmonthm));

        ListView list = view.findViewById(R.id.list);
        int today = now.get(Calendar.DAY_OF_MONTH) - 1;
        View row = list.getAdapter().getView(today, null, list);
        assertEquals(Color.RED, ((TextView) row.findViewById(R.id.datam)).getCurrentTextColor());
        // Another day must not be red; row 1 is used when today is the first.
        assertNotEquals(Color.RED, ((TextView) list.getAdapter().getView(today == 0 ? 1 : 0, null, list)
                .findViewById(R.id.datam)).getCurrentTextColor());
        // Hijri column: day, a number in parentheses, month name and a 14xx year.
        assertTrue(text(row, R.id.datah).matches("\\d+ /\\( \\d+\\) .+ / 14\\d\\d"));

        view.findViewById(R.id.bt_next).performClick();
        // Cloned so that adding a month leaves now unchanged.
        Calendar next = (Calendar) now.clone();
        next.add(Calendar.MONTH, 1);
        assertEquals(months[next.get(Calendar.MONTH)] + " " + next.get(Calendar.YEAR), text(view, R.id.fscalhirmonthm));
        // The next month has one row per day.
        assertEquals(next.getActualMaximum(Calendar.DAY_OF_MONTH), list.getAdapter().getCount());
        view.findViewById(R.id.bt_previous).performClick();
        view.findViewById(R.id.bt_previous).performClick();
        // Two steps back land a month before the current one, and the today button returns from
        // there.
        view.findViewById(R.id.bt_todey).performClick();
        assertEquals(months[now.get(Calendar.MONTH)] + " " + now.get(Calendar.YEAR), text(view, R.id.fscalhirmonthm));
    }

    @Test
    public void qiblaShowsCityAndBearingAndTurnsWithTheSensors() throws Exception {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Both sensors are added before the screen is built, so they exist when the qibla fragment
        // starts.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        Activity_home home = home();
        View view = show(home, new FS_Qibla()).getView();
        // from Sanaa, Mecca lies to the north-west
        String shown = text(view, R.id.text1);
        // The bearing after the city name must lie between 300° and 339°.
        assertTrue(shown, shown.matches("Yemen Sanaa 3[0-3]\\d°"));

        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetic = sensors.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        // Gravity along z only: the device lies flat, face up.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{0f, 0f, 9.81f}).build());
        // mAngle is private, so it is read by reflection.
        Field angle = CompassView1.class.getDeclaredField("mAngle");
        angle.setAccessible(true);
        CompassView1 compass = view.findViewById(R.id.compass1);
        // lying flat, the field pointing west: the device heads east
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(magnetic).setValues(new float[]{-30f, 0f, -40f}).build());
        assertEquals(90, angle.getInt(compass), 1);
        // The horizontal field now lies along +y, the device's top edge, so the heading is north,
        // 0°.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(magnetic).setValues(new float[]{0f, 30f, -40f}).build());
        assertEquals(0, angle.getInt(compass), 1);
    }

    // Position of the row whose column holds the name; every row is read, as a list does.
    private static int position(ListView list, int column, String name) {
        int found = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are cursors; column 1 holds the country and column 2 the city in the lists used
            // here. A later match overwrites an earlier one, and -1 means none.
            if (name.equals(((Cursor) list.getAdapter().getItem(i)).getString(column))) found = i;
        }
        return found;
    }

    // Runs the main looper until the lookup thread has answered.
    private static void await(TextView details, String before) throws InterruptedException {
        // At most 100 rounds of 50 ms, about five seconds. On timeout it returns quietly and the
        // asserts that follow fail.
        for (int i = 0; i < 100 && details.getText().toString().equals(before); i++) {
            Thread.sleep(50);
            idle();
        }
    }

    @Test
    public void locationScreenSavesThePlaceFromEachSource() throws Exception {
        setApp.setComplete_settings24(false);
        Activity_home home = home();
        TextView details = home.findViewById(R.id.details);

        // manual, on a first run: country, then city; the place and the method's defaults are saved
        setApp.setFajrAngle(12f);
        // Fajr was set to 12° just above, so reading 19.5° after the city is chosen shows the
        // method's defaults were written on this first run.
        home.findViewById(R.id.manual).performClick();
        ListView countries = latestDialog().getListView();
        countries.performItemClick(null, position(countries, 1, "Yemen"), 0);
        ListView cities = latestDialog().getListView();
        cities.performItemClick(null, position(cities, 2, "Aden"), 0);
        // Choosing the city marks setup complete.
        assertTrue(setApp.getComplete_settings24());
        assertEquals(12.78, setApp.getLatiude(), 0.01);
        assertEquals(19.5f, setApp.getFajrAnglee(), 0.01);
        assertEquals(17.5f, setApp.getIshaVelue(), 0.01);
        assertTrue(details.getText().toString(), details.getText().toString().contains("Yemen Aden"));
        // The details text names the place and a zone of 3.0.
        assertTrue(details.getText().toString().contains(": 3.0"));

        // network: the last known place, named after the nearest city
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The network source reads the last known location; its permission was granted just above.
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location tehran = new Location(LocationManager.NETWORK_PROVIDER);
        tehran.setLatitude(35.70);
        tehran.setLongitude(51.40);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, tehran);
        // Text before the click, so await can tell when the lookup has answered.
        String before = details.getText().toString();
        home.findViewById(R.id.network).performClick();
        await(details, before);
        assertTrue(details.getText().toString(), details.getText().toString().contains("Iran Tehran"));
        // Tehran's zone, 3.5, keeps its half hour.
        assertEquals(3.5f, setApp.getTimeZone(), 0.01);

        // gps: the next fix
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        before = details.getText().toString();
        // The click comes before simulateLocation, so a location sent afterwards reaches the
        // waiting screen.
        home.findViewById(R.id.gps).performClick();
        Location kabul = new Location(LocationManager.GPS_PROVIDER);
        kabul.setLatitude(34.53);
        kabul.setLongitude(69.17);
        shadowOf(manager).simulateLocation(kabul);
        await(details, before);
        assertTrue(details.getText().toString(), details.getText().toString().contains("Afghanistan Kabul"));
        // Kabul's zone is 4.5, again with its half hour.
        assertEquals(4.5f, setApp.getTimeZone(), 0.01);

        // web: a place looked up by its name
        Shared.setSharedPref(app, "WebLocationUrl", WebLocationServer.start(app));
        // WebLocationServer.start's result was saved under WebLocationUrl just above, before the
        // web button is clicked.
        home.findViewById(R.id.web).performClick();
        AlertDialog ask = latestDialog();
        // The name goes into the ask dialog's first EditText; OK starts the lookup.
        find(ask.getWindow().getDecorView(), EditText.class).setText("Mecca");
        before = details.getText().toString();
        ok(ask);
        await(details, before);
        assertTrue(details.getText().toString(), details.getText().toString().contains("Saudi Arabia Mecca"));
        // Mecca's longitude, 39.83, is saved.
        assertEquals(39.83, setApp.getLodgitude(), 0.01);
    }

    // No city within a degree of the point: the device's zone, its half hour kept.
    @Test
    public void timeZoneFallsBackToTheDevicesOffset() {
        // The default zone is JVM-wide, so it is saved here and restored in finally for the other
        // tests.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            // 5.5 with zero delta shows Kolkata's +5:30 is returned with its half hour intact.
            assertEquals(5.5f, new Mydatabase(app, "Countrie.db").getTimeZone(0f, -30f), 0);
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
