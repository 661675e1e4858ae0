/*
 * Exercises the athan settings screen and the tune picker it opens, driving the real views with
 * clicks and seek-bar changes and reading back what was stored through PrayerAlarmSettings, SetApp
 * and AthanManager. Clicks on the activity go through click, which idles the main looper so
 * anything a click posts has run before the asserts. Work that leaves the main thread, the
 * download and the refresh fetch, is awaited with waitFor. The tune test starts a local
 * MediaServer over the bundled sound files, points AudioLinks at it through the default
 * preferences and stops it in finally.
 */
package com.garvalix.labs.androidquran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fendalio.islam.lib.SetApp;
import com.garvalix.labs.androidquran.Activites.AzzanSetting;
import com.garvalix.labs.androidquran.Activites.TuneActivity;
import com.garvalix.labs.androidquran.Data.AudioLinks;
import com.garvalix.labs.androidquran.Services.azzan_widget.AzzanWidgetService;
import com.garvalix.labs.androidquran.server.MediaServer;
import com.garvalix.labs.androidquran.util.AppUtils;
import com.garvalix.labs.androidquran.util.AthanManager;
import com.garvalix.labs.androidquran.util.PrayerAlarmSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AzzanSettingTest {

    /**
     * Taken when each test instance is created, so the settings written in a test land in that
     * test's application.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private AzzanSetting start() {
        return Robolectric.buildActivity(AzzanSetting.class).setup().get();
    }

    /**
     * The idle lets anything posted by the click, such as showing a dialog, finish before the
     * caller looks for it.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 200 times at 25 ms, about 5 s, idling the main looper each round so results
     * posted back from a worker are applied; fails if done never turns true.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void screenShowsPrayersSwitchesDaylightAndShowWidgetStartsTheOngoingNotification() {
        // A 60-minute daylight offset must show as "+1" hours on the screen.
        new SetApp(app).setDaylightSaving(60);
        AzzanSetting activity = start();
        assertEquals("Athan settings", activity.getTitle().toString());
        assertEquals("Fajr", ((TextView) activity.findViewById(R.id.setting_fajar)).getText().toString());
        assertEquals("Isha", ((TextView) activity.findViewById(R.id.setting_isha)).getText().toString());
        assertEquals("+1", ((TextView) activity.findViewById(R.id.tvDaylight)).getText().toString());

        SwitchCompat showWidget = activity.findViewById(R.id.show_widget);
        // Off by default: the first click starts AzzanWidgetService, the second stops it.
        assertFalse(showWidget.isChecked());
        showWidget.performClick();
        assertTrue(MyApplication.getAthanManager().isShowWidget());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AzzanWidgetService.class.getName(), started.getComponent().getClassName());
        showWidget.performClick();
        assertFalse(MyApplication.getAthanManager().isShowWidget());
        assertEquals(AzzanWidgetService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void daylightDialogSavesMinusOneZeroOrPlusOneHour() {
        AzzanSetting activity = start();
        click(activity, R.id.llDayLightSaving);
        Dialog dialog = ShadowDialog.getLatestDialog();
        SeekBar bar = dialog.findViewById(R.id.sbDayLight);
        // Position 1 is no offset; moving to 0 shows "-1 hour" and saves -60 minutes.
        assertEquals(1, bar.getProgress());
        bar.setProgress(0);
        assertEquals("-1 hour", ((TextView) dialog.findViewById(R.id.tvDayCount)).getText().toString());
        // Save writes the offset, refreshes the screen's label and closes the dialog.
        dialog.findViewById(R.id.tvSave).performClick();
        assertEquals(-60, new SetApp(app).getDaylightSaving());
        assertEquals("-1", ((TextView) activity.findViewById(R.id.tvDaylight)).getText().toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void prayerDialogSwitchesSilentBellAndOffAndDoneSavesReminder() {
        AzzanSetting activity = start();
        click(activity, R.id.setting_asar);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Asr", ((TextView) dialog.findViewById(R.id.prayer_name)).getText().toString());
        View bell = dialog.findViewById(R.id.bell_icon_button);
        View noBell = dialog.findViewById(R.id.no_bell_icon_button);
        // A fresh Asr dialog shows the bell and hides the no-bell icon.
        assertEquals(View.VISIBLE, bell.getVisibility());
        assertEquals(View.GONE, noBell.getVisibility());

        bell.performClick(); // the shown icon toggles: silent
        assertEquals(View.VISIBLE, noBell.getVisibility());
        // In silent mode the "completely off" row appears.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.completely_off).getVisibility());
        noBell.performClick(); // and back to the bell
        assertEquals(View.VISIBLE, bell.getVisibility());
        // A third click leaves the prayer silent for the rest of this part.
        bell.performClick();

        // silent: the reminder panel stays shut; set the minutes, then Done saves
        dialog.findViewById(R.id.prayer_reminder_parent).performClick();
        // In silent mode, tapping the reminder row leaves its panel closed, but the seek bar still
        // takes the minutes.
        assertEquals(View.GONE, dialog.findViewById(R.id.bell_content).getVisibility());
        ((SeekBar) dialog.findViewById(R.id.reminder_seekbar)).setProgress(10);
        assertEquals("10 min", ((TextView) dialog.findViewById(R.id.reminder_number)).getText().toString());
        dialog.findViewById(R.id.done_button).performClick();
        PrayerAlarmSettings asr = new PrayerAlarmSettings(app, 3);
        // The mode is stored as the enum's ordinal.
        assertEquals(PrayerAlarmSettings.ReminderMode.SILENT.ordinal(), asr.getMode());
        assertEquals(10, asr.getReminderMinutes());
        // Silent mode keeps a volume above zero.
        assertTrue(asr.getVolume() > 0);

        // bell with the reminder panel: first Done closes the panel, the second saves; off saves volume 0
        click(activity, R.id.setting_asar);
        dialog = ShadowDialog.getLatestDialog();
        // Reopening shows the saved silent state.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.no_bell_icon_button).getVisibility());
        dialog.findViewById(R.id.no_bell_icon_button).performClick();
        dialog.findViewById(R.id.prayer_reminder_parent).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.bell_content).getVisibility());
        ((SeekBar) dialog.findViewById(R.id.reminder_seekbar)).setProgress(5);
        dialog.findViewById(R.id.done_button).performClick();
        // While the reminder panel is open, Done only closes it and shows the summary, leaving the
        // dialog up.
        assertTrue(dialog.isShowing());
        // The summary puts a dash before the minutes and two spaces before "min".
        assertEquals("- 5  min", ((TextView) dialog.findViewById(R.id.prayer_reminder_value)).getText().toString());
        ((SwitchCompat) dialog.findViewById(R.id.completely_off_switch_button)).setChecked(true);
        dialog.findViewById(R.id.done_button).performClick();
        assertFalse(dialog.isShowing());
        asr = new PrayerAlarmSettings(app, 3);
        assertEquals(PrayerAlarmSettings.ReminderMode.TUNE.ordinal(), asr.getMode());
        assertEquals(5, asr.getReminderMinutes());
        // Switching the prayer completely off saves volume 0 while the mode stays TUNE.
        assertEquals(0, asr.getVolume());
        // Saving the dialog schedules alarms again.
        assertFalse(shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().isEmpty());
    }

    @Test
    public void tunePickerMarksSavedOnePreviewsSavesVolumeAndOnOffAndDoneSavesTheTune() throws Exception {
        // Dhuhr's saved tune is row 1, so the picker must mark that row.
        new PrayerAlarmSettings(app, 2).setSoundIndex(1);
        AzzanSetting settings = start();
        click(settings, R.id.setting_duhur);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.athan_tune_layout).performClick();
        // The tune row opens TuneActivity for a result; the intent is kept so the result can be
        // fed back later.
        Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(TuneActivity.class.getName(), pick.getComponent().getClassName());

        File sounds = new File("src/main/assets/sounds/def");
        // Serves the bundled sound files so previews and downloads stay on this machine.
        MediaServer server = new MediaServer(0, sounds);
        server.start();
        try {
            // commit writes synchronously, so AudioLinks already sees the server's URL when the
            // picker starts.
            PreferenceManager.getDefaultSharedPreferences(app).edit().putString(AudioLinks.HOST_KEY, server.getUrl()).commit();
            // Every preview source reports a 1 s duration, so the shadow player can prepare and
            // play it.
            ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
            ActivityController<TuneActivity> controller = Robolectric.buildActivity(TuneActivity.class, pick).setup();
            TuneActivity tune = controller.get();
            RecyclerView list = tune.findViewById(R.id.athan_list);
            // A RecyclerView creates child rows only after measure and layout; 2000 px of height
            // fits row 2 and above.
            list.measure(0, 0);
            list.layout(0, 0, 480, 2000);
            // the saved tune is marked
            assertTrue(((ColorDrawable) list.getChildAt(1).getBackground()).getColor() != 0);
            assertEquals(0, ((ColorDrawable) list.getChildAt(2).getBackground()).getColor());

            // a preview streams from the media server
            AthanManager.AthanItem third = AthanManager.AthanLoader.load(app).get(2);
            list.getChildAt(2).findViewById(R.id.athan_play).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The picker's player is private and read here through reflection.
            Field field = TuneActivity.class.getDeclaredField("player");
            field.setAccessible(true);
            MediaPlayer player = (MediaPlayer) field.get(tune);
            // Previews stream from the server's /api/Sounds path, named by the item's fileName
            // with .mp3 added.
            assertEquals(DataSource.toDataSource(server.getUrl() + "/api/Sounds/" + third.fileName + ".mp3"),
                    shadowOf(player).getDataSource());
            assertTrue(player.isPlaying());

            // volume and on/off are saved at once
            ((SeekBar) tune.findViewById(R.id.volume_seek_bar)).setProgress(12);
            // The switch and the volume set just above are stored at once, before any Done.
            tune.findViewById(R.id.alarm_switch).performClick();
            PrayerAlarmSettings dhuhr = new PrayerAlarmSettings(app, 2);
            assertEquals(12, dhuhr.getVolume());
            assertFalse(dhuhr.isEnabled());

            // a download fetches the file from the media server
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Storage permissions were granted just above, so the download can go ahead.
            TextView download = list.getChildAt(2).findViewById(R.id.athan_download);
            download.performClick();
            // The button's text becomes "Downloaded" once the file is saved, which happens off the
            // main thread.
            waitFor(() -> "Downloaded".equals(download.getText().toString()));
            assertTrue(AppUtils.isDownloaded(app, third.fileName));

            // picking a row hands its position back; Done in the dialog saves it
            list.getChildAt(2).performClick();
            // The tune button finishes the picker with RESULT_OK.
            tune.findViewById(R.id.tune_button).performClick();
            assertTrue(tune.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(tune).getResultCode());
            // Robolectric doesn't deliver the result on its own, so it is handed to the settings
            // activity with the intent kept from the launch.
            shadowOf(settings).receiveResult(pick, shadowOf(tune).getResultCode(), shadowOf(tune).getResultIntent());
            assertEquals(third.name, ((TextView) dialog.findViewById(R.id.athan_tune_value)).getText().toString());
            dialog.findViewById(R.id.done_button).performClick();
            dhuhr = new PrayerAlarmSettings(app, 2);
            // Done saves the picked row's position, 2, as the sound index, and the volume from the
            // picker remains 12.
            assertEquals(2, dhuhr.getSoundIndex());
            assertEquals(12, dhuhr.getVolume());
        } finally {
            server.stop();
        }
    }

    @Test
    public void refreshReloadsThePrayerSettingsThroughTheFetcher() throws Exception {
        SetApp setApp = new SetApp(app);
        // Coordinates and a UTC+3 zone, so prayer times can be worked out after the refresh.
        setApp.setLatiude(21.42f);
        setApp.setLodgitude(39.83f);
        setApp.setTimeZone(3f);
        AzzanSetting activity = start();
        click(activity, R.id.refresh_remote_config);
        View loading = activity.findViewById(R.id.show_loading);
        // The loading view shows while the fetch runs and is hidden once it ends.
        assertEquals(View.VISIBLE, loading.getVisibility());
        waitFor(() -> loading.getVisibility() == View.GONE);
        // The refreshed settings reschedule the alarms.
        assertFalse(shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().isEmpty());
    }
}
