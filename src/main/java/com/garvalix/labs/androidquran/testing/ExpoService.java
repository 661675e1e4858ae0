/*
 * Started and bound service that owns the one player. onStartCommand handles two actions: CLOSE
 * stops the service, and PLAY goes foreground with a notification and then loads and starts the
 * media. The player is built on the first PLAY and reused later, and it reads through
 * DownloadUtil's cache factory, so downloaded tracks play from disk. A bound screen reaches the
 * player through PlaybackBinder and getPlayer, which return null before the first PLAY and after
 * onDestroy. NotificationCanceledEvent(true) comes from the Close action and
 * NotificationCanceledEvent(false) from onDestroy.
 */
package com.garvalix.labs.androidquran.testing;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.garvalix.labs.androidquran.audio.Album;
import com.garvalix.labs.androidquran.event.NotificationCanceledEvent;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * Foreground playback service of the audio player: action PLAY plays the "url" extra, or the
 * "album" playlist from "position", and shows a notification with the title and artist. Its
 * Close action stops playback and tells the player screen through NotificationCanceledEvent.
 */
public class ExpoService extends Service {

    static final String CHANNEL = "player_channel";
    /**
     * Every startForeground call uses this id, so a new PLAY replaces the notification instead of
     * adding a second one.
     */
    static final int NOTIFICATION_ID = 1450;
    private final IBinder binder = new PlaybackBinder();
    private SimpleExoPlayer player;

    /** Hands the bound screen this service. */
    public class PlaybackBinder extends Binder {
        public ExpoService getService() {
            return ExpoService.this;
        }
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The true event is posted before stopSelf. If no screen is still bound, onDestroy then
        // follows and posts a false event, so subscribers can get both.
        if (intent != null && "CLOSE".equals(intent.getAction())) {
            EventBus.getDefault().post(new NotificationCanceledEvent(true));
            stopSelf();
            return START_NOT_STICKY;
        }
        // Only PLAY does any work. A null intent or an unknown action leaves the service as it is,
        // and START_NOT_STICKY keeps the system from recreating it after a kill.
        if (intent != null && "PLAY".equals(intent.getAction())) {
            startForeground(NOTIFICATION_ID, buildNotification(intent.getStringExtra("title"), intent.getStringExtra("artist")));
            play(intent);
        }
        return START_NOT_STICKY;
    }

    private void play(Intent intent) {
        // The player survives between PLAY commands, and each new command replaces its items.
        if (player == null) {
            player = new SimpleExoPlayer.Builder(this)
                    .setMediaSourceFactory(new DefaultMediaSourceFactory(DownloadUtil.getInstance(this).getDataSourceFactory()))
                    .build();
        }
        ArrayList<Album> playlist = intent.getParcelableArrayListExtra("album");
        // A non-empty playlist wins over "url". For example, three albums with position 2 start at
        // the third track at 0 ms.
        if (playlist != null && playlist.size() > 0) {
            ArrayList<MediaItem> items = new ArrayList<>();
            for (Album track : playlist) {
                items.add(MediaItem.fromUri(track.getMedia().getUrl()));
            }
            player.setMediaItems(items, intent.getIntExtra("position", 0), 0);
        } else {
            player.setMediaItem(MediaItem.fromUri(intent.getStringExtra("url")));
        }
        // prepare loads the media and must come before play.
        player.prepare();
        player.play();
    }

    private android.app.Notification buildNotification(String title, String artist) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = getSystemService(NotificationManager.class);
            // Creating a channel whose id already exists changes nothing but its name, so doing it
            // on every PLAY does no harm.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, getString(com.garvalix.labs.androidquran.R.string.player_channel), NotificationManager.IMPORTANCE_LOW));
        }
        // The same PendingIntent is used for swiping the notification away and for its Close
        // button, so both end in the CLOSE branch.
        PendingIntent close = PendingIntent.getService(this, 1, new Intent(this, ExpoService.class).setAction("CLOSE"), PendingIntent.FLAG_IMMUTABLE);
        return new NotificationCompat.Builder(this, CHANNEL)
                .setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle(title)
                .setContentText(artist)
                .setDeleteIntent(close)
                .addAction(android.R.drawable.ic_menu_close_clear_cancel, getString(com.garvalix.labs.androidquran.R.string.close), close)
                .build();
    }

    @Override
    public void onDestroy() {
        // onDestroy can run without any PLAY having happened. Clearing the field keeps getPlayer
        // from handing out a released player.
        if (player != null) {
            player.release();
            player = null;
        }
        EventBus.getDefault().post(new NotificationCanceledEvent(false));
        super.onDestroy();
    }
}
