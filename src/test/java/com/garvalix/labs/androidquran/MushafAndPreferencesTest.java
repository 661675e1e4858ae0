/*
 * Checks two storage features that hang on the write-storage permission. The mushaf test points
 * the audio host at a local MediaServer and walks the permission screen from denied to granted. It
 * then downloads and compares the saved zip's length, stopping the server in a finally block. The
 * settings tests call saveLocationAndRequestPermission and then feed onRequestPermissionsResult by
 * hand. They check that the stored location is kept after a denial and after a second attempt, and
 * saved and created after a grant.
 */
package com.garvalix.labs.androidquran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;

import com.garvalix.labs.androidquran.Activites.MushafPermissionActivity;
import com.garvalix.labs.androidquran.Data.AudioLinks;
import com.garvalix.labs.androidquran.server.MediaServer;
import com.garvalix.labs.androidquran.ui.fragment.AdvancedSettingsFragment;
import com.garvalix.labs.androidquran.util.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * Each test builds its activity with setup() and reads results from views, toasts, AppPreferences
 * or the file system.
 */
@RunWith(RobolectricTestRunner.class)
public class MushafAndPreferencesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void mushafScreenAsksPermissionThenDownloads() throws Exception {
        MediaServer server = new MediaServer(0, new File("src/main/assets/sounds/def"));
        server.start();
        try {
            PreferenceManager.getDefaultSharedPreferences(app).edit()
                    .putString(AudioLinks.HOST_KEY, server.getUrl()).commit();
            MushafPermissionActivity activity = Robolectric.buildActivity(MushafPermissionActivity.class).setup().get();
            View download = activity.findViewById(R.id.download_mushaf);
            // Before permission is given the download control is INVISIBLE, not GONE.
            assertEquals(View.INVISIBLE, download.getVisibility());

            // Without the permission, a click on the permission row must request
            // WRITE_EXTERNAL_STORAGE and leave the box unchecked; once granted, the same click
            // checks it and shows the download control.
            activity.findViewById(R.id.permission_layout).performClick();
            assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
            CheckBox box = activity.findViewById(R.id.permission_check_box);
            assertFalse(box.isChecked());

            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            activity.findViewById(R.id.permission_layout).performClick();
            assertTrue(box.isChecked());
            assertEquals(View.VISIBLE, download.getVisibility());

            download.performClick();
            File file = new File(activity.getExternalFilesDir(null), "mushaf/mushaf.zip");
            // Polls up to 100 times 50 ms, running the main looper each time, until a toast
            // appears; it must be mushaf_downloaded.
            for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(app.getString(R.string.mushaf_downloaded), ShadowToast.getTextOfLatestToast());
            // The zip saved under the external files dir must be as long as
            // stubs/mushaf/mushaf.zip, read relative to the working directory.
            assertEquals(new File("stubs/mushaf/mushaf.zip").length(), file.length());
        } finally {
            server.stop();
        }
    }

    @Test
    public void storageLocationAppliesOnlyWhenPermissionGranted() {
        QuranAdvancedPreferenceActivity activity = Robolectric.buildActivity(QuranAdvancedPreferenceActivity.class).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof AdvancedSettingsFragment);
        AppPreferences prefs = AppPreferences.getInstance(activity);
        // The location before any request is kept to compare against after each answer.
        String before = prefs.getStorageLocation();
        String internal = new File(activity.getFilesDir(), "quran").getPath();

        activity.saveLocationAndRequestPermission(internal);
        // The result is delivered by hand with request code 1; a denial must leave the stored
        // location as it was.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(before, prefs.getStorageLocation());

        // Asked before and not to be asked again: only the hint shows.
        activity.saveLocationAndRequestPermission(internal);
        assertEquals(app.getString(R.string.please_grant_permissions), ShadowToast.getTextOfLatestToast());
        // Even a grant for request code 1 must not apply the location here, since the second
        // attempt only showed the hint.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(before, prefs.getStorageLocation());
    }

    @Test
    public void grantedStorageLocationIsSavedAndCreated() {
        QuranAdvancedPreferenceActivity activity = Robolectric.buildActivity(QuranAdvancedPreferenceActivity.class).setup().get();
        String internal = new File(activity.getFilesDir(), "quran").getPath();
        // A grant answering the first request must store the path and create the directory.
        activity.saveLocationAndRequestPermission(internal);
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(internal, AppPreferences.getInstance(activity).getStorageLocation());
        assertTrue(new File(internal).isDirectory());
    }
}
