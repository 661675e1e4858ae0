/*
 * Settings screen for one prayer's athan alarm. It needs a salatId extra and finishes at once
 * without it. populateAthanList ties the enable switch and volume bar to the stored settings and
 * lists the athan sounds with the current one marked. Taps lead to previews through a single
 * MediaPlayer, or to downloads after a storage-permission check. One player is kept at a time:
 * each new preview releases the previous one, onPause stops it, and onDestroy releases it.
 */
package com.garvalix.labs.androidquran.Activites;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.gun0912.tedpermission.normal.TedPermission;
import com.garvalix.labs.androidquran.Data.AudioLinks;
import com.garvalix.labs.androidquran.R;
import com.garvalix.labs.androidquran.adapters.ListAdapter;
import com.garvalix.labs.androidquran.databinding.ActivityTuneBinding;
import com.garvalix.labs.androidquran.util.AppUtils;
import com.garvalix.labs.androidquran.util.AthanDownloader;
import com.garvalix.labs.androidquran.util.AthanManager;
import com.garvalix.labs.androidquran.util.AthanManager.AthanItem;
import com.garvalix.labs.androidquran.util.AthanManager.AthanLoader;
import com.garvalix.labs.androidquran.util.PrayerAlarmSettings;

import java.util.ArrayList;

public class TuneActivity extends AppCompatActivity {
    private static String salatIdKey = "salatId";
    private static String tempKey = "temp";

    ListAdapter<AthanItem> adapter;
    ActivityTuneBinding binding;
    private String selectedAthan;
    private MediaPlayer player;

    /**
     * Adapter position of the row being previewed, or -1 when none is. stopPreview and preview
     * failures refresh that row so it stops showing as playing.
     */
    int playingPosition = -1;

    private PrayerAlarmSettings prayerTimes;
    /**
     * A second settings object built for the same salatId. The switch and volume bar start from
     * this one, while the default athan name is read from prayerTimes.
     */
    PrayerAlarmSettings prayerTimesSnapshot;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_tune);

        Intent intent = getIntent();

        // Without a salatId there is no prayer to configure, so the screen closes. The return
        // keeps the rest of onCreate from using the missing extra.
        if (intent == null || intent.getExtras() == null ||
                !intent.getExtras().containsKey(salatIdKey)) {
            finish();
            return;
        }

        prayerTimes = new PrayerAlarmSettings(this, intent.getExtras().getInt(salatIdKey));
        // An athan name passed in through the temp extra takes priority. When it is null or empty,
        // populateAthanList falls back to the stored athan name.
        selectedAthan = intent.getExtras().getString(tempKey, null);
        prayerTimesSnapshot = new PrayerAlarmSettings(this, intent.getExtras().getInt(salatIdKey));

        populateAthanList();
    }

    private void populateAthanList() {
        // Initialize switch status
        binding.alarmSwitch.setChecked(prayerTimesSnapshot.isEnabled());
        tintSwitchColors(binding.alarmSwitch, prayerTimesSnapshot.isEnabled());
        binding.alarmSwitch.setOnCheckedChangeListener(new AlarmSwitchListener(this));
        binding.volumeSeekBar.setProgress(prayerTimesSnapshot.getVolume());
        binding.volumeSeekBar.setMax(15);
        binding.volumeSeekBar.setOnSeekBarChangeListener(new VolumeChangeListener(this));


        binding.tuneButton.setOnClickListener(new TuneClickListener(this));
        binding.athanList.setLayoutManager(new LinearLayoutManager(this));
        binding.athanList.setItemAnimator(null);
        adapter = new AthanAdapter(this, R.layout.item_athan, 1);

        AthanLoader athanLoader = new AthanManager(this).loader;
        ArrayList<AthanItem> athanItems = AthanLoader.load(this);
        // Example: when the intent was built with selected=null, selectedAthan takes the saved
        // name, and the matching list row is marked.
        if (TextUtils.isEmpty(selectedAthan)) {
            selectedAthan = prayerTimes.getAthanName();
        }

        // Mark the currently selected athan in the list
        for (int i = 0; i < athanItems.size(); i++) {
            AthanItem item = athanItems.get(i);
            if (item.fileName.equals(selectedAthan)) {
                item.selected = true;
                break;
            }
        }
        adapter.setItems(athanItems);
        binding.athanList.setAdapter(adapter);

        adapter.setOnItemClickListener(new AthanSelectListener(this));
    }

    /**
     * Uses the same keys that onCreate reads. Leaving out salatId would make onCreate finish the
     * screen.
     */
    public static Intent newIntent(Context context, int salatId, String selected) {
        Intent intent = new Intent(context, TuneActivity.class);
        intent.putExtra(salatIdKey, salatId);
        intent.putExtra(tempKey, selected);
        return intent;
    }

    public void playPreview(final Context context, String athanName) {
        try {
            // The previous player is released before a new one is made, so only one preview holds
            // media resources at a time.
            if (player != null) {
                player.release();
            }
            player = new MediaPlayer();
            String dataSource;
            // Play the local copy if downloaded, otherwise stream it
            if (AppUtils.isDownloaded(this, athanName)) {
                dataSource = AppUtils.getLocalPath(this, athanName);
            } else {
                // When the file is not downloaded, the preview streams it from the media server's
                // sounds URL by name.
                dataSource = AudioLinks.getHost(this) + "/api/Sounds/" + athanName + ".mp3";

            }
            System.out.println(dataSource);
            Log.e("Player", dataSource);

            player.setDataSource(dataSource);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnPreparedListener(new PlayerPreparedListener(this));
            player.setOnCompletionListener(new PlayerCompletionListener(this));
            player.setOnErrorListener(new PlayerErrorListener(this, context));
            player.setOnBufferingUpdateListener(new PlayerBufferingListener(this));
            // Preparation runs asynchronously, so this returns at once and the listeners above
            // handle readiness, completion, errors and buffering.
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            if (playingPosition != -1) {
                adapter.notifyItemChanged(playingPosition);
            }
        }
    }

    /**
     * Safe to call when no preview ever started, because it returns on a null player.
     */
    public void stopPreview() {
        if (player == null)
            return;

        if (playingPosition != -1) {
            adapter.notifyItemChanged(playingPosition);
            playingPosition = -1;
        }

        // The player is stopped but not released; the next preview or onDestroy releases it.
        if (player.isPlaying()) {
            player.stop();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopPreview();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The last preview's player is released when the screen goes.
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private void downloadAthan(String filename, TextView item) {
        // The downloaded file goes under the app's files directory, at assets/athan/<name>.mp3.
        // The name is the same one AppUtils checks when deciding between the local copy and
        // streaming.
        String local = getFilesDir().getAbsolutePath() + "/assets/athan/" + filename + ".mp3";
        String url = AudioLinks.getHost(this) + "/api/Sounds/" + filename + ".mp3";
        AthanDownloader dl = new AthanDownloader(local, url);
        // The listener gets the tapped row's TextView, so download progress or results can be
        // shown on that row.
        dl.setListener(new AthanDownloadListener(this, item));
        dl.start();
    }

    /**
     * Both the thumb and the track are tinted with MULTIPLY using the selected or unselected
     * colors, so the switch's look follows its checked state.
     */
    void tintSwitchColors(SwitchCompat switchCompat, boolean isChecked) {
        switchCompat.getThumbDrawable().setColorFilter(
                isChecked ? ContextCompat.getColor(TuneActivity.this, R.color.thumb_color_selected)
                        : ContextCompat.getColor(TuneActivity.this, R.color.thumb_color_unselected),
                PorterDuff.Mode.MULTIPLY);

        switchCompat.getTrackDrawable().setColorFilter(
                !isChecked ? ContextCompat.getColor(TuneActivity.this, R.color.track_color_unselected)
                        : ContextCompat.getColor(TuneActivity.this, R.color.track_color_selected),
                PorterDuff.Mode.MULTIPLY);
    }

    void requestPermissionAndDownload(String filename, TextView item) {
        // Both storage permissions must be granted. If either is missing, TedPermission asks for
        // both, and DownloadPermissionListener keeps the filename and row for use after the
        // answer.
        if (!(AppUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) && AppUtils.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE))) {
            TedPermission.create()
                    .setPermissionListener(new DownloadPermissionListener(this, filename, item))
                    .setDeniedMessage(getString(R.string.in_case_you_reject_permissions))
                    .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .check();
        } else {
            // Once permission is held, an already downloaded file only shows a toast. Otherwise
            // the download starts and a toast confirms it.
            if (AppUtils.isDownloaded(this, filename)) {
                Toast.makeText(this, getString(R.string.already_download), Toast.LENGTH_LONG).show();
            } else {
                downloadAthan(filename, item);
                Toast.makeText(this, getString(R.string.downloading_now), Toast.LENGTH_LONG).show();
            }
        }
    }
}
