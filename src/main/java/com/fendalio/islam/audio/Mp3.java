package com.fendalio.islam.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.Toast;

import com.fendalio.islam.lib.Sounds;

/**
 * Plays the bundled sounds for the old screens: Setsalh's preview and Alam_Receive's alarms.
 */
public class Mp3 {

    /**
     * The player of the last sound opened; never null, so callers may ask isPlaying() at any time.
     */
    public static MediaPlayer audio = new MediaPlayer();

    /**
     * The name lib.Sounds gives to each entry of R.array.file_mp3, in the same order.
     */
    static final String[] NAMES = {"ahmed_alnafees", "ali_mulla", "mishari_alafasi",
            "naser_alkatamy", "fajr", "yasser_aldosary", "maged_alzamel", "osama_alsalman",
            "wadih_alyemeni", "zuhair_hamdani", "notification", "besm", "alhamd"};

    public static void audioOpen(Context context, int sound, boolean loop, int volume) {
        if (audio.isPlaying()) audio.stop();
        audio.release();
        Sounds sounds = new Sounds(context);
        String url = "";
        for (Sounds.SoundDetails details : sounds.mFilesSound.getSoundsAll()) {
            if (details.name.equals(NAMES[sound])) url = details.url;
        }
        sounds.getMediaPlayer().release();
        sounds.getPlay(url);
        audio = sounds.getMediaPlayer();
        audio.setLooping(loop);
        // R.array.sond_valeu lists the levels 0 to 15, so the index is the level itself.
        audio.setVolume(volume / 15f, volume / 15f);
    }

    public static void audioOpen(Context context, int sound, boolean loop, int volume, String title) {
        Toast.makeText(context, title, Toast.LENGTH_LONG).show();
        audioOpen(context, sound, loop, volume);
    }
}
