/*
 * Full-screen audio player that turns the launching intent into a current track, optional album
 * info and a playlist filtered by subscription, packs them into the intent for ExpoService and
 * then starts, restarts or leaves that service running. Once connected, it attaches the service's
 * player to the PlayerControlView. Download and delete buttons follow the local media database
 * through chained AsyncTasks, and TrackDownloadedEvent updates arrive over EventBus between
 * onStart and onStop. Track, playlist and album info are persisted through MyApplication, and a
 * later launch compares the saved track by id to decide whether the service must restart. Listener
 * and runnable objects are built with the activity itself, and the non-private final methods are
 * the hooks they can call.
 */
package com.garvalix.labs.androidquran.testing;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.util.RepeatModeUtil;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.garvalix.labs.androidquran.Data.MediaUrlBuilder;
import com.garvalix.labs.androidquran.MyApplication;
import com.garvalix.labs.androidquran.R;
import com.garvalix.labs.androidquran.activitySubscribe;
import com.garvalix.labs.androidquran.audio.Album;
import com.garvalix.labs.androidquran.event.NotificationCanceledEvent;
import com.garvalix.labs.androidquran.event.TrackDownloadedEvent;
import com.garvalix.labs.androidquran.testing.media_db.MediaDatabase;
import com.garvalix.labs.androidquran.testing.media_db.MediaEntity;
import com.garvalix.labs.androidquran.util.AppUtils;
import com.garvalix.labs.androidquran.util.ObjectSerializer;

import java.io.IOException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExpoPlayerActivity extends AppCompatActivity {

    /**
     * Built once in onCreate with action PLAY and every track extra. The same instance is used to
     * start, stop and bind the service, so it must exist before onStart runs.
     */
    Intent serviceIntent;
    PlayerControlView playerView;
    /**
     * Taken from the bound service in bindPlayer and null until then. The repeat methods
     * dereference it.
     */
    SimpleExoPlayer player;
    ImageView bgImage;
    ExpoService service;
    /**
     * bindPlayer does nothing while this is false. onStop clears it after unbinding.
     */
    boolean connected = false;
    Gson gson = new Gson();
    /**
     * Decoded from the "meta_date" extra. Its getMedia() object supplies the url, title and images
     * sent to the service. Its id may be replaced by the album's id in onCreate.
     */
    Album currentTrack;
    /**
     * May be null, but every path taken when playlist is non-empty reads its image, so it must be
     * non-null whenever the intent carries a playlist.
     */
    Album albumInfo;
    /**
     * Holds only the intent tracks that passed the subscription filter. An empty list means
     * single-track mode: nav buttons are hidden, images come from the track's media, and
     * bindPlayer turns repeat on at the first connection.
     */
    ArrayList<Album> playlist = new ArrayList<>();
    boolean offline = false;
    FrameLayout nextButton;
    FrameLayout prevButton;
    /**
     * Mirrors the last value passed to player.setRepeatMode. It starts false, so the first toggleRepeat takes
     * the enable branch.
     */
    boolean repeatOn = false;
    ImageView repeatButton;
    ImageView shareButton;
    ImageView downloadButton;
    ImageView deleteButton;
    ImageView hideButton;
    TextView titleText;
    TextView authorText;
    int startPosition;
    BottomSheetDialog shareDialog;
    /**
     * No-arg Handler bound to the thread that constructs the activity. onCreate uses it to post
     * DelayedStartRunnable two seconds later.
     */
    Handler handler = new Handler();
    Runnable hideTask = new HideControlsRunnable(this);
    Runnable showTask = new ShowControlsRunnable(this);
    /**
     * One listener for every connection: the player keeps it once, however often bindPlayer adds
     * it, until onDestroy removes it.
     */
    private Player.EventListener playerListener = new PlayerEventListener(this);
    private ServiceConnection serviceConnection = new PlaybackServiceConnection(this);
    /**
     * The track last persisted by MyApplication, or null. resetPlaybackService compares its id
     * with currentTrack to decide whether a running service must be replaced.
     */
    private Album savedTrack;
    private BottomSheetBehavior bottomSheetBehavior;
    RelativeLayout holderLayout;
    LinearLayout playerLayout;
    View bottomSheetView;

    /**
     * Must run after setContentView, and before any method that touches these views.
     */
    private void initViews() {
        playerView = findViewById(R.id.player);
        playerView.setRepeatToggleModes(RepeatModeUtil.REPEAT_TOGGLE_MODE_ONE);
        bgImage = findViewById(R.id.bg_image);
        // next and prev are looked up inside playerView's own hierarchy, not the activity root,
        // because they belong to the control view's layout.
        nextButton = playerView.findViewById(R.id.next);
        prevButton = playerView.findViewById(R.id.prev);
        downloadButton = findViewById(R.id.llDownload);
        deleteButton = findViewById(R.id.llDelete);
        hideButton = findViewById(R.id.llHide);
        titleText = findViewById(R.id.tvTitle);
        authorText = findViewById(R.id.tvAuthor);
        shareButton = findViewById(R.id.ivShare);
        repeatButton = findViewById(R.id.ivRepeat);
        holderLayout = findViewById(R.id.rlHolder);
        playerLayout = findViewById(R.id.llPlayer);
        bottomSheetView = findViewById(R.id.flBottomSheet);
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetView);

        bgImage.setColorFilter(getResources().getColor(R.color.image_layer_color));

        shareButton.setOnClickListener(new ShareButtonListener(this));

        repeatButton.setOnClickListener(new RepeatButtonListener(this));

        downloadButton.setOnClickListener(new DownloadButtonListener(this));

        hideButton.setOnClickListener(new HideButtonListener(this));

        deleteButton.setOnClickListener(new DeleteButtonListener(this));

    }

    /**
     * Scans DownloadUtil's download list, deserializing request.data of each entry into an Album, and
     * acts only on the entry whose id equals currentTrack's. States other than the two handled
     * produce nothing. A deserialize failure is logged and the loop moves on to the next entry.
     */
    private void checkDownloadStatus() {

        for (Download download : DownloadUtil.getInstance(getApplicationContext())
                .getDownloads()) {
            try {
                Album track = (Album) ObjectSerializer.deserialize(download.request.data);
                if (track.getId() == currentTrack.getId()) {
                    if (download.state == Download.STATE_QUEUED) {
                        Toast.makeText(getApplicationContext(), "Track in download  queue", Toast.LENGTH_LONG).show();
                    } else if (download.state == Download.STATE_DOWNLOADING) {
                        Toast.makeText(getApplicationContext(), "Downloading", Toast.LENGTH_LONG).show();
                        // Switches the icon in the same way doDownload does, so a download already
                        // in progress looks like one started from this screen.
                        downloadButton.setImageResource(R.drawable.ic_download);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

        }
    }

    private void checkOfflineStatus() {

        // Runs asynchronously. onPostExecute runs on the main thread only after onCreate returns,
        // so its button visibility overrides the default that onCreate sets afterwards.
        new CheckDownloadTask(currentTrack, ExpoPlayerActivity.this).execute();

    }

    /**
     * First step of deletion: the row is looked up by id off the main thread and, if found, handed
     * to DeleteMediaTask. With no row, nothing further happens: the buttons stay as they are and
     * no download is removed.
     */
    private class RemoveDownloadTask extends AsyncTask<Void, Void, MediaEntity> {

        Context context;
        Album track;

        public RemoveDownloadTask(Album track, Context context) {

            this.track = track;
            this.context = context;
        }

        @Override
        protected MediaEntity doInBackground(Void... voids) {

            return MediaDatabase.getInstance(context).getMediaById(track.getId());

        }

        @Override
        protected void onPostExecute(MediaEntity mediaEntity) {
            super.onPostExecute(mediaEntity);
            if (mediaEntity != null) {
                new DeleteMediaTask(mediaEntity, context).execute();
            }
        }
    }

    /**
     * Deletes the database row in the background. On completion it uses the activity's
     * currentTrack at that moment, not the entry it was given, to ask OfflineDownloadHelper to
     * remove the file.
     */
    private class DeleteMediaTask extends AsyncTask<Void, Void, Boolean> {

        Context context;
        MediaEntity media;

        public DeleteMediaTask(MediaEntity media, Context context) {

            this.media = media;
            this.context = context;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {

            MediaDatabase.getInstance(context).deleteMedia(media);
            return true;

        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // Only subscribers see the button swap and the file removal. For others, only the
            // database row is gone.
            if (AppUtils.isSubscribed()) {
                downloadButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.GONE);
                OfflineDownloadHelper.getInstance().removeDownload(currentTrack.getMedia(), ExpoPlayerActivity.this);
            }
        }
    }

    /**
     * With no stored row, download is shown and delete hidden for everyone. With a row, only
     * subscribers get the delete button. A non-subscriber with a row keeps whatever visibility the
     * views already had.
     */
    private class CheckDownloadTask extends AsyncTask<Void, Void, MediaEntity> {

        Context context;
        Album track;

        public CheckDownloadTask(Album track, Context context) {

            this.track = track;
            this.context = context;
        }

        @Override
        protected MediaEntity doInBackground(Void... voids) {
            return MediaDatabase.getInstance(context).getMediaById(track.getId());
        }

        @Override
        protected void onPostExecute(MediaEntity mediaEntity) {
            super.onPostExecute(mediaEntity);

            if (mediaEntity == null) {
                if (AppUtils.isSubscribed()) {
                    downloadButton.setVisibility(View.VISIBLE);
                    deleteButton.setVisibility(View.GONE);
                } else {
                    downloadButton.setVisibility(View.VISIBLE);
                    deleteButton.setVisibility(View.GONE);
                }
            } else {
                if (AppUtils.isSubscribed()) {
                    downloadButton.setVisibility(View.GONE);
                    deleteButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Inserts only when no row with the track's id exists, so repeated downloads do not add
     * duplicate rows. The check and the insert run in two separate tasks.
     */
    private class EnsureMediaTask extends AsyncTask<Void, Void, Boolean> {
        Album track;
        Context context;

        public EnsureMediaTask(Album track, Context context) {
            this.track = track;
            this.context = context;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {

            MediaEntity exists = MediaDatabase.getInstance(context).getMediaById(track.getId());

            if (exists == null) {

                return false;

            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);

            if (!aBoolean) {

                new InsertMediaTask(track, context).execute();

            }
        }
    }

    private class InsertMediaTask extends AsyncTask<Void, Void, Long> {
        Album track;
        Context context;

        public InsertMediaTask(Album track, Context context) {
            this.track = track;
            this.context = context;
        }

        @Override
        protected Long doInBackground(Void... voids) {
            // Copies the Album's fields into a new MediaEntity. The first argument is the constant
            // 1, and the category always comes from MyApplication.defaultCategory. insertMedia's
            // Long result reaches onPostExecute.
            return MediaDatabase.getInstance(context).insertMedia(new MediaEntity(1, track.getId(),
                    track.getTitle(), track.getDescription(), track.getDuration(), track.getReleaseDate(),
                    track.getUrl(), track.getThumbnail(), track.getCreatedAt(), track.getImage(),
                    track.getAlbumId(), track.getLanguage(), track.getThumbnail(), track.getArtistImage(),
                    track.isFree(), MyApplication.defaultCategory, track.getArtist(),
                    track.getPlayCount()));
        }

        @Override
        protected void onPostExecute(Long res) {

            super.onPostExecute(res);

            if (res > 0) {

            }

        }

    }

    final void deleteTrack() {
        com.garvalix.labs.androidquran.util.Analytics.getInstance(getApplicationContext()).logEvent("track_deleted_from_offline");
        // Keyed by currentTrack's id, which onCreate may have set to the album's id.
        new RemoveDownloadTask(currentTrack, ExpoPlayerActivity.this).execute();
    }

    /**
     * Decides the service's fate. If it is running with a saved track of the same id, it keeps
     * playing untouched; for example, saved id 7 and current id 7 only mark the player active. A
     * different id or no saved track means save, stop and start. If it is not running, the player
     * is marked inactive and the service is started fresh. The state is always saved before a
     * start.
     */
    private void resetPlaybackService() {
        if (isServiceRunning(ExpoService.class)) {
            MyApplication.getInstance().setPlayerActive(true);
            if (savedTrack != null) {
                if (savedTrack.getId() != currentTrack.getId()) {
                    saveTrackState();
                    stopService(serviceIntent);
                    startPlayerService();
                }
            } else {
                saveTrackState();
                stopService(serviceIntent);
                startPlayerService();
            }
        } else {
            MyApplication.getInstance().setPlayerActive(false);
            saveTrackState();
            startPlayerService();
        }
    }

    /**
     * In single-track mode the first connection that finds a player turns repeat on; a later
     * reconnection, after the screen was stopped, leaves the repeat state as it is. Toggling
     * happens before the listener is attached and the player is shown in the view.
     */
    final void bindPlayer() {
        if (connected) {
            boolean firstPlayer = player == null;
            player = service.getPlayer();
            if (playlist.size() == 0 && firstPlayer) {
                toggleRepeat();
            }
            if (player != null) {
                player.addListener(playerListener);
                playerView.setPlayer(player);
            }
        }
    }

    /**
     * Album artwork is used in playlist mode and the track's media image otherwise. Both URLs come
     * from MediaUrlBuilder.
     */
    private void loadBackground() {
        if (playlist.size() > 0) {
            Glide.with(this)
                    .load(MediaUrlBuilder.getAlbumImageUrl(albumInfo.getImage()))
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.media_bg)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                    ).into(bgImage);
        } else {
            Glide.with(this)
                    .load(MediaUrlBuilder.getTrackImageUrl(currentTrack.getMedia().getImage()))
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.media_bg)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                    ).into(bgImage);
        }
    }

    /**
     * Subscribers get an album row ensured in the database (for albumInfo, not currentTrack), a
     * toast, and a download icon that stays unclickable until TrackDownloadedEvent restores it.
     * Others are sent to the subscription screen tagged "download_all". The analytics event is
     * logged in both cases.
     */
    final void doDownload() {
        com.garvalix.labs.androidquran.util.Analytics.getInstance(getApplicationContext()).logEvent("track_downloaded");
        if (AppUtils.isSubscribed()) {
            if (albumInfo != null) {

                new EnsureMediaTask(albumInfo, ExpoPlayerActivity.this).execute();
            }
            Toast.makeText(getApplicationContext(), R.string.downloading, Toast.LENGTH_LONG).show();
            downloadButton.setImageResource(R.drawable.ic_download);
            downloadButton.setClickable(false);
            OfflineDownloadHelper.getInstance().startDownload(this, currentTrack);
        } else {
            Intent intent = new Intent(ExpoPlayerActivity.this, activitySubscribe.class);
            intent.putExtra("from", "download_all");
            startActivity(intent);
        }
    }

    final void doHide() {
        onBackPressed();
    }

    final void toggleRepeat() {

        // This does nothing when there is no player yet, so repeatOn and the button tint never
        // change without player.setRepeatMode being called too.
        if (player != null) {
            if (!repeatOn) {
                enableRepeat();
            } else {
                disableRepeat();
            }
        }
    }

    /**
     * Dereferences player, so it is only reached through toggleRepeat's null check.
     */
    private void disableRepeat() {
        repeatButton.clearColorFilter();
        repeatOn = false;
        player.setRepeatMode(Player.REPEAT_MODE_OFF);
    }

    private void enableRepeat() {
        repeatButton.setColorFilter(ContextCompat.getColor(
                getApplicationContext(), R.color.seek_color), PorterDuff.Mode.SRC_IN);
        repeatOn = true;
        player.setRepeatMode(Player.REPEAT_MODE_ONE);
    }

    /**
     * In playlist mode, the album image is copied into both the track and its media, and the
     * artist comes from the first playlist entry. Every entry is then stamped with the album's
     * albumId before saving; with albumId 42, a three-track list saves three entries carrying 42.
     */
    private void saveTrackState() {

        if (playlist.size() > 0) {
            currentTrack.getMedia().setImage(albumInfo.getImage());
            currentTrack.setImage(albumInfo.getImage());
            currentTrack.setArtist(playlist.get(0).getArtist());
        } else {
            currentTrack.setImage(currentTrack.getMedia().getImage());
        }
        MyApplication.getInstance().saveTrack(currentTrack);
        if (playlist != null && playlist.size() > 0) {
            for (int i = 0; i < playlist.size(); i++) {
                playlist.get(i).setAlbumId(albumInfo.getAlbumId());
            }
            MyApplication.getInstance().savePlaylist(playlist);
        }

        if (albumInfo != null) {

            MyApplication.getInstance().saveAlbumInfo(albumInfo);
        }

    }

    /**
     * The author is taken from the first playlist entry in playlist mode, matching the artist that
     * saveTrackState writes into the track.
     */
    private void updateTextViews() {
        titleText.setText(currentTrack.getMedia().getTitle());
        if (playlist != null) {
            if (playlist.size() > 0) {
                authorText.setText(playlist.get(0).getArtist());
            } else {
                authorText.setText(currentTrack.getArtist());
            }
        } else {
            authorText.setText(currentTrack.getArtist());
        }
    }

    /**
     * The position must lie in 0..size-1, because no bounds check is made. An empty playlist makes
     * the call a no-op. The track is saved once directly and again, with the album image and
     * artist, by saveTrackState.
     */
    final void selectTrack(int position) {
        if (playlist != null && playlist.size() > 0) {
            currentTrack = playlist.get(position);
            MyApplication.getInstance().saveTrack(currentTrack);
            saveTrackState();
            updateTextViews();
        }

    }

    /**
     * Next and prev are only offered when there is a playlist to move through.
     */
    private void updateNavButtons() {

        if (playlist != null) {
            if (playlist.size() > 0) {
                prevButton.setVisibility(View.VISIBLE);
                nextButton.setVisibility(View.VISIBLE);
            } else {
                prevButton.setVisibility(View.GONE);
                nextButton.setVisibility(View.GONE);
            }
        } else {
            prevButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
        }

    }

    /**
     * Passes serviceIntent to Util.startForegroundService. A second exception after the retry is not caught and propagates
     * to the caller, which is onCreate via resetPlaybackService.
     */
    private void startPlayerService() {

        try {
            Util.startForegroundService(ExpoPlayerActivity.this, serviceIntent);
        } catch (Exception e) {
            // retry once after stopping the service
            stopService(serviceIntent);
            Util.startForegroundService(ExpoPlayerActivity.this, serviceIntent);
        }

    }

    /**
     * Each call inflates a new sheet and replaces shareDialog. The four options each get a
     * listener that holds the activity.
     */
    void doShareApp() {

        com.garvalix.labs.androidquran.util.Analytics.getInstance(getApplicationContext()).logEvent("track_shared");

        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        View view = getLayoutInflater().inflate(R.layout.sheet_share_app, null);
        view.findViewById(R.id.llOthers).setOnClickListener(new ShareOthersListener(this));

        view.findViewById(R.id.llSmS).setOnClickListener(new ShareSmsListener(this));

        view.findViewById(R.id.llCopy).setOnClickListener(new CopyLinkListener(this));

        view.findViewById(R.id.llEmail).setOnClickListener(new ShareEmailListener(this));

        shareDialog = new BottomSheetDialog(this);
        shareDialog.setContentView(view);
        // FLAG_TRANSLUCENT_STATUS exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            shareDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        shareDialog.show();
        // The dismiss listener is attached after show(), so it only sees dismissals that come
        // after this line.
        shareDialog.setOnDismissListener(new ShareDismissListener(this));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The order matters: the extras are decoded, the intent is fully built, and only then is the
     * service reset. Views are initialised before any method that updates them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler.postDelayed(new DelayedStartRunnable(this), 2000);
        setContentView(R.layout.activity_expo_player);
        MyApplication.getInstance().setPlayerDismissed(false);
        currentTrack = gson.fromJson(getIntent().getStringExtra("meta_date"), Album.class);
        albumInfo = gson.fromJson(getIntent().getStringExtra("album_info"), Album.class);
        savedTrack = gson.fromJson(MyApplication.getInstance()
                .getSavedTrack(), Album.class);

        // With a non-zero album id, the track takes the album's id; for example, album id 12 gives
        // currentTrack id 12. Download checks, events and the saved-track comparison then all key
        // on 12.
        if (albumInfo != null && albumInfo.getId() != 0) {
            currentTrack.setId(albumInfo.getId());
            currentTrack.getMedia().setImage(albumInfo.getImage());
        }
        currentTrack.setAlbumId(0);
        offline = getIntent().getBooleanExtra("offline", false);
        serviceIntent = new Intent(getApplicationContext(), ExpoService.class);
        serviceIntent.setAction("PLAY");

        // Without a subscription only free tracks survive; five tracks with two free yield a
        // two-entry playlist.
        ArrayList<Album> tempPlaylist = getIntent().getParcelableArrayListExtra("album");
        if (tempPlaylist != null) {

            // without a subscription only free tracks are played
            for (Album track : tempPlaylist) {

                if (AppUtils.isSubscribed()) {
                    playlist.add(track);
                } else {

                    if (track.isFree()) {
                        playlist.add(track);
                    }
                }

            }
            // The service receives the filtered list, not the original extra.
            serviceIntent.putParcelableArrayListExtra("album", playlist);
        }
        startPosition = getIntent().getIntExtra("position", 0);
        serviceIntent.putExtra("url", currentTrack.getMedia().getUrl());
        // Playlist mode reads albumInfo here, relying on the same non-null rule as loadBackground.
        if (playlist.size() > 0) {
            serviceIntent.putExtra("image", albumInfo.getImage());
        } else {
            serviceIntent.putExtra("image", currentTrack.getMedia().getImage());
        }

        serviceIntent.putExtra("title", currentTrack.getMedia().getTitle());
        serviceIntent.putExtra("position", startPosition);
        serviceIntent.putExtra("artist", currentTrack.getArtist());
        serviceIntent.putExtra("artist_image", currentTrack.getMedia().getArtistImage());
        resetPlaybackService();
        initViews();
        updateNavButtons();
        checkOfflineStatus();
        updateTextViews();
        loadBackground();
        if (AppUtils.isSubscribed()) {
            downloadButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.GONE);
        }
        checkDownloadStatus();

    }

    /**
     * Acts only for the current track's id, and only for subscribers. It restores the icon and
     * clickability that doDownload changed while swapping in the delete button. Because
     * registration lasts only from onStart to onStop, events posted while stopped are not received
     * by this non-sticky subscriber.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TrackDownloadedEvent event) {

        if (event.trackId == currentTrack.getId() && AppUtils.isSubscribed()) {

            downloadButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.VISIBLE);
            downloadButton.setImageResource(R.drawable.ic_cloud_download);
            downloadButton.setClickable(true);

        }

    }

    /**
     * The isPlayerDismissed guard makes this one-shot. A cancel from the notification closes the
     * screen and marks it dismissed. Any cancel seen before dismissal marks the player inactive.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotificationCanceled(NotificationCanceledEvent event) {

        if (!MyApplication.getInstance().isPlayerDismissed()) {
            if (event.fromNotification) {
                MyApplication.getInstance().setPlayerDismissed(true);
                onBackPressed();
            }
            MyApplication.getInstance().setPlayerActive(false);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        EventBus.getDefault().register(this);
        bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        // bindService connects asynchronously, and its callback can only run on the main thread
        // after this method returns. At this point connected still holds the false left by onStop
        // or the initial value, so this call attaches nothing by itself.
        bindPlayer();

    }

    @Override
    protected void onStop() {
        // This mirrors onStart: unregister, unbind, then clear connected so a later bindPlayer
        // cannot use a stale service.
        EventBus.getDefault().unregister(this);
        unbindService(serviceConnection);
        connected = false;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The service's player outlives this screen, so it lets go of the screen's listeners.
        if (player != null) {
            player.removeListener(playerListener);
            playerView.setPlayer(null);
        }
        super.onDestroy();
    }

    /**
     * Matches by fully qualified class name against every running-service entry the
     * ActivityManager reports.
     */
    private boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager)
                getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service :
                manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

}
