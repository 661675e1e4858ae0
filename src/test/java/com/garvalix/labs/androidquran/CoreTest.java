/*
 * Checks MyApplication's start-up work and its audio download queue. The first test looks at what
 * start-up leaves behind: the bundled athan copied under the files directory, an audio folder, a
 * WorkManager instance and a "time" preference. It also checks that running onCreate again keeps
 * that time. The second queues one audio the local MediaServer lacks and one it has, calls
 * downloadNextAudio once and polls until the shared queue drains.
 */
package com.garvalix.labs.androidquran;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.work.WorkManager;

import com.garvalix.labs.androidquran.Data.AudioLinks;
import com.garvalix.labs.androidquran.model.Audio;
import com.garvalix.labs.androidquran.server.MediaServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    @Test
    public void startUpPreparesFilesAndWorkManagerAndKeepsFirstRunTime() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        assertTrue(new File(app.getFilesDir(), "assets/athan/athan.mp3").length() > 0);
        assertTrue(new File(app.getFilesDir(), "assets/audio").isDirectory());
        assertNotNull(WorkManager.getInstance(app));

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Start-up stores a positive first-run time under "time".
        assertTrue(prefs.getLong("time", 0) > 0);
        prefs.edit().putLong("time", 1234L).commit();
        app.onCreate();
        // A second onCreate must keep the 1234 written above instead of replacing it.
        assertEquals(1234L, prefs.getLong("time", 0));
    }

    @Test
    public void downloadNextAudioDropsAMissingAudioAndMovesTheNextIntoPlace() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        File sounds = new File("src/main/assets/sounds/def");
        MediaServer server = new MediaServer(0, sounds);
        server.start();
        try {
            PreferenceManager.getDefaultSharedPreferences(app).edit()
                    .putString(AudioLinks.HOST_KEY, server.getUrl()).commit();
            // "missing.mp3" is not among the served files, so its download fails.
            MyApplication.downloadTaskHolder.getAudios().add(new Audio(41, "Missing", "missing", MyApplication.defaultCategory, "missing.mp3"));
            // "besm.mp3" exists in the sounds folder and is expected to be saved as 42.mp3.
            MyApplication.downloadTaskHolder.getAudios().add(new Audio(42, "Besm", "besm", MyApplication.defaultCategory, "besm.mp3"));

            MyApplication.downloadNextAudio();
            // One call works through the whole queue; this waits up to about 5 s for it to empty.
            for (int i = 0; i < 200 && !MyApplication.downloadTaskHolder.getAudios().isEmpty(); i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertTrue(MyApplication.downloadTaskHolder.getAudios().isEmpty());
            assertFalse(MyApplication.isDownloading);
            // The failed audio leaves no file under its id.
            assertFalse(new File(app.getFilesDir(), "assets/audio/41.mp3").exists());
            File audio = new File(app.getFilesDir(), "assets/audio/42.mp3");
            assertArrayEquals(Files.readAllBytes(new File(sounds, "besm.mp3").toPath()), Files.readAllBytes(audio.toPath()));
            // The download's temporary path is gone once the file has been moved into place.
            assertFalse(new File(MyApplication.getDownloadPath("42")).exists());
        } finally {
            server.stop();
        }
    }
}
