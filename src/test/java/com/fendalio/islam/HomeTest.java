/*
 * Robolectric tests of the home flow: first launch through Splash with an IP location lookup, the
 * navigation drawer entries, the settings list and its dialogs, and the toolbar menu and intent
 * actions. Each test writes settings through SetApp or Shared before building Activity_home, then
 * reads the fragment in container_body to see which screen is shown. Rows are clicked by building
 * the row view from the adapter and calling performItemClick. Settings dialogs are driven by
 * finding their SeekBar or RadioGroup in the dialog's view tree and pressing OK. Each action is
 * followed by idling the main looper, so fragment transactions and dialog callbacks have finished
 * before anything is read.
 */
package com.fendalio.islam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.fendalio.islam.activites.activites.Activity_home;
import com.fendalio.islam.activites.activites.FS_Hijr;
import com.fendalio.islam.activites.activites.FS_PrayerTimings;
import com.fendalio.islam.activites.activites.FS_Qibla;
import com.fendalio.islam.activites.setup.FS_Location;
import com.fendalio.islam.activites.setup.Fs_settings;
import com.fendalio.islam.activites.setup.Splash;
import com.fendalio.islam.activites.setup.location.IpLocationServer;
import com.fendalio.islam.lib.SetApp;
import com.fendalio.islam.lib.data.Shared;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * The Robolectric application; Robolectric rebuilds it for each test, so settings saved in one
     * test do not carry over.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    // First launch: Splash asks the IP lookup, saves its place and opens home on prayer times.
    @Test
    public void firstLaunchLocatesByIpAndOpensPrayerTimes() throws Exception {
        // IpLocationServer.start returns a URL, saved under IpLocationUrl so that Splash's lookup
        // goes to it.
        Shared.setSharedPref(app, "IpLocationUrl", IpLocationServer.start(app));
        // the stand-in places this machine by its time zone: Riyadh's, whatever this machine's is
        TimeZone zone = TimeZone.getDefault();
        // The default time zone is set to Asia/Riyadh only for the launch and restored in finally,
        // so later tests keep the machine's zone even if the launch throws.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Riyadh"));
        Intent home;
        try {
            home = launchSplash();
        } finally {
            TimeZone.setDefault(zone);
        }
        SetApp setApp = new SetApp(app);
        // A successful lookup marks setup complete and saves latitude 24.6877 and a 3-hour time
        // zone, while the city stays the R.string.entercountery text.
        assertTrue(setApp.getComplete_settings24());
        assertEquals(app.getString(R.string.entercountery), setApp.getCaty());
        assertEquals(24.6877, setApp.getLatiude(), 0.001);
        assertEquals(3, setApp.getTimeZone(), 0);
        assertEquals(Activity_home.class.getName(), home.getComponent().getClassName());
        // Home is built from the intent Splash started, so it receives whatever Splash put there,
        // and it must open on FS_PrayerTimings.
        assertTrue(content(Robolectric.buildActivity(Activity_home.class, home).setup().get()) instanceof FS_PrayerTimings);
    }

    // Without an answer Splash still opens home, on the location screen, and setup stays open.
    @Test
    public void failedLookupOpensLocationScreen() throws Exception {
        // Binding and then closing a socket yields a loopback port with nothing listening, so the
        // lookup's connection fails.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        closed.close();
        Shared.setSharedPref(app, "IpLocationUrl", "http://127.0.0.1:" + closed.getLocalPort() + "/json");
        Intent home = launchSplash();
        // A failed lookup leaves setup incomplete, and home opens FS_Location instead of prayer
        // times.
        assertFalse(new SetApp(app).getComplete_settings24());
        assertTrue(content(Robolectric.buildActivity(Activity_home.class, home).setup().get()) instanceof FS_Location);
    }

    // Each drawer entry shows its screen or runs its action.
    @Test
    public void drawerEntries() {
        new SetApp(app).setComplete_settings24(true);
        Activity_home home = Robolectric.buildActivity(Activity_home.class).setup().get();
        // The index follows the drawer rows. Positions 0 to 5 open screens, except 3, which null
        // makes the loop skip. Rows 7 to 11 are the actions checked after the loop.
        Class<?>[] screens = {FS_PrayerTimings.class, FS_Qibla.class, FS_Hijr.class, null, FS_Location.class, Fs_settings.class};
        for (int position = 0; position < screens.length; position++) {
            if (screens[position] == null) continue;
            clickDrawer(home, position);
            assertEquals(screens[position], content(home).getClass());
            // the prayer times screen clears the title itself
            assertEquals(position == 0 ? "" : rowText(drawer(home), position), home.getTitle().toString());
        }
        clickDrawer(home, 7);
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        String text = share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        // The shared text must start with "yemen" and split into seven lines.
        assertTrue(text, text.startsWith("yemen") && text.split("\n").length == 7);
        clickDrawer(home, 8);
        assertEquals("market://details?id=com.fendalio.islam", shadowOf(home).getNextStartedActivity().getDataString());
        clickDrawer(home, 9);
        // Buying without billing shows the buy_unpaid toast and leaves BILLING false.
        assertEquals(app.getString(R.string.buy_unpaid), ShadowToast.getTextOfLatestToast());
        assertFalse(new SetApp(app).getBILLING());
        clickDrawer(home, 10);
        assertEquals("market://search?q=com.fendalio", shadowOf(home).getNextStartedActivity().getDataString());
        clickDrawer(home, 11);
        // The mail action wraps a mailto: intent in a chooser, so the inner intent's data is what
        // gets checked.
        assertEquals("mailto:", shadowOf(home).getNextStartedActivity()
                .<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getDataString());
    }

    // Settings: each dialog saves its value, the rows show it, and a new language redraws the screens.
    @Test
    public void settingsChangeAndShowValues() {
        new SetApp(app).setComplete_settings24(true);
        ActivityController<Activity_home> controller = Robolectric.buildActivity(Activity_home.class).setup();
        Activity_home home = controller.get();
        clickDrawer(home, 5);
        ListView rows = (ListView) content(home).getView();

        // Rows 2, 3 and 4 open seekbar, radio and seekbar dialogs. One step right on row 2 gives
        // 60 minutes, choice 1 on row 3 gives time format 1, and one step left on row 4 gives -1
        // days.
        clickRow(rows, 2);
        slide(1);
        clickRow(rows, 3);
        choose(1);
        clickRow(rows, 4);
        slide(-1);
        SetApp setApp = new SetApp(app);
        assertEquals(60, setApp.getDaylightSaving());
        assertEquals(1, setApp.getTimeFormats());
        assertEquals(-1, setApp.getDateHijri());
        assertEquals("60 " + app.getString(R.string.minutes), rowValue(rows, 2));
        // Time format 1 makes the row show its sample time as "11:00 am".
        assertEquals("11:00 am", rowValue(rows, 3));
        assertEquals("-1 " + app.getString(R.string.dey), rowValue(rows, 4));

        // Row 1 is the language; choice 1 stores "ar".
        clickRow(rows, 1);
        choose(1);
        assertEquals("ar", setApp.getApplicationLanguage());
        // The idle lets the language change take effect. The drawer is then read through
        // controller.get() rather than the old reference, and its first row must be the Arabic
        // title.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("مواقيت الصلاة", rowText(drawer(controller.get()), 0));
    }

    // The toolbar menu and the RATE and SHARE actions sent to home.
    @Test
    public void menuAndActions() {
        new SetApp(app).setComplete_settings24(true);
        Activity_home home = Robolectric.buildActivity(Activity_home.class).setup().get();
        shadowOf(home).clickMenuItem(R.id.menu_share);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(home).getNextStartedActivity().getAction());
        shadowOf(home).clickMenuItem(R.id.menu_valuable);
        assertEquals("market://details?id=com.fendalio.islam", shadowOf(home).getNextStartedActivity().getDataString());
        shadowOf(home).clickMenuItem(R.id.menu_buy);
        assertEquals(app.getString(R.string.buy_unpaid), ShadowToast.getTextOfLatestToast());

        // An intent with action RATE opens the market details page as home starts; SHARE opens the
        // share chooser.
        Activity_home rate = Robolectric.buildActivity(Activity_home.class,
                new Intent(app, Activity_home.class).setAction("RATE")).setup().get();
        assertEquals("market://details?id=com.fendalio.islam", shadowOf(rate).getNextStartedActivity().getDataString());
        Activity_home share = Robolectric.buildActivity(Activity_home.class,
                new Intent(app, Activity_home.class).setAction("SHARE")).setup().get();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(share).getNextStartedActivity().getAction());
    }

    // Starts the app as the launcher does.
    private Intent launchSplash() throws InterruptedException {
        // The launch intent resolved from the manifest must point at Splash.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Splash.class.getName(), launcher.getComponent().getClassName());
        Splash splash = Robolectric.buildActivity(Splash.class, launcher).setup().get();
        // The loop sleeps in real time, so work on other threads can move on, and advances the
        // looper 100 ms per round. It stops as soon as Splash has started an activity, after at
        // most 200 rounds, which is about 5 seconds of real waiting.
        for (int i = 0; i < 200 && shadowOf(splash).peekNextStartedActivity() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Splash must finish itself after starting home.
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    private static Fragment content(Activity_home home) {
        // Idles first so pending fragment transactions are committed before the container is read.
        shadowOf(Looper.getMainLooper()).idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    private static ListView drawer(Activity_home home) {
        return home.findViewById(R.id.fragment_menu);
    }

    private static void clickDrawer(Activity_home home, int position) {
        ListView list = drawer(home);
        // The adapter builds a fresh row view for the position, and performItemClick hands it with
        // item id 0 to the list's click listener.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String rowText(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.text1)).getText().toString();
    }

    private static String rowValue(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.text2)).getText().toString();
    }

    private static void clickRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Moves the open dialog's seekbar one step up or down, as the arrow keys do, then presses OK.
    private static void slide(int direction) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        SeekBar seekBar = find(dialog.getWindow().getDecorView(), SeekBar.class);
        int key = direction > 0 ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT;
        // The key goes straight to the SeekBar's onKeyDown, which moves its progress by one key
        // increment.
        seekBar.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
        // OK is pressed after the change, so the dialog saves the new value.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Chooses a radio button of the open dialog, then presses OK.
    private static void choose(int index) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        RadioGroup group = find(dialog.getWindow().getDecorView(), RadioGroup.class);
        // Clicking the radio button checks it within its group before OK saves the choice.
        group.getChildAt(index).performClick();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches the view tree depth first and returns the first view of the type, counting the root
     * itself, or null if there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
