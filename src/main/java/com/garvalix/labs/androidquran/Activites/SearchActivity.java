/*
 * Search screen that lists albums in a two-column grid and opens them according to connectivity
 * and premium status. onCreate registers a connectivity receiver and starts a background search of
 * the local media database. Server pages come in through fetchResults, whose single LiveData
 * observer adds each page to the adapter. EventBus connection events, and the result of the
 * no-internet screen under request code 56, toggle the offline image and reload the list. Clicks
 * go through onTrackClicked and onAlbumClicked. When offline, these only open items whose id is
 * already in albums.
 */
package com.garvalix.labs.androidquran.Activites;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.garvalix.labs.androidquran.Connection.API;
import com.garvalix.labs.androidquran.Connection.ApiClient;
import com.garvalix.labs.androidquran.Connection.viewmodel.AlbumsViewModel;
import com.garvalix.labs.androidquran.R;
import com.garvalix.labs.androidquran.Services.NetworkState;
import com.garvalix.labs.androidquran.activityAlbum;
import com.garvalix.labs.androidquran.activitySubscribe;
import com.garvalix.labs.androidquran.adapters.TrackAdapter;
import com.garvalix.labs.androidquran.event.ConnectionEvent;
import com.garvalix.labs.androidquran.listeners.MediaClickListener;
import com.garvalix.labs.androidquran.audio.Album;
import com.garvalix.labs.androidquran.testing.ExpoPlayerActivity;
import com.garvalix.labs.androidquran.testing.media_db.MediaDatabase;
import com.garvalix.labs.androidquran.testing.media_db.MediaEntity;
import com.garvalix.labs.androidquran.util.Analytics;
import com.garvalix.labs.androidquran.util.AppUtils;
import com.garvalix.labs.androidquran.utils.ChannelMapper;
import com.garvalix.labs.androidquran.utils.DialogUtils;
import com.garvalix.labs.androidquran.util.NetworkUtils;
import com.garvalix.labs.androidquran.util.SnackbarUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchActivity extends BaseActivity implements MediaClickListener {
    EditText searchBar;
    ImageView backButton;
    TextView cancelSearch;
    RecyclerView listView;
    private NetworkState networkState;
    String query;
    CountDownTimer timer;
    private TrackAdapter adapter;
    /**
     * Page number sent with every loadAlbums call. Nothing here changes it, so it stays 1.
     */
    private int page = 1;
    private ImageView offlineImage;
    private API api = ApiClient.getInstance();
    List<Album> albums;
    /**
     * Offset sent to loadAlbums. It starts at 0, and initViews sets it to -1.
     */
    int offset = 0;
    String channel = "";
    /**
     * Cleared when a response arrives, so it marks a fetch that is still in flight.
     */
    boolean loading;
    ProgressBar loadingProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        networkState = new NetworkState();
        // Registered here and unregistered in onDestroy, so the receiver lives for the whole
        // activity and not only while it is visible.
        registerNetworkReceiver();
        // The database search runs off the main thread, and SearchResultsListener gets the results
        // back on the main thread.
        new MediaSearchTask(getApplicationContext(), channel, new SearchResultsListener(this)).execute();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterNetworkReceiver();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ConnectionEvent event) {
        // Until the saved-media search has set the screen up there is no list to reload, and
        // initViews shows the connection state itself.
        if (adapter == null) return;
        // Both branches reload the list, so the list is rebuilt whether the connection came back
        // or was lost. Only the offline image differs between them.
        if (event.connected) {
            offlineImage.setVisibility(View.GONE);
            refreshList();
        } else {
            offlineImage.setVisibility(View.VISIBLE);
            refreshList();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onStop, so connection events only reach
        // onMessageEvent while the screen is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onTrackClicked(int position, List<Album> albums) {
        // If the item's id is not among the loaded albums, the offline path opens the no-internet
        // screen with request code 56, and onActivityResult then retries the fetch. Otherwise it
        // runs the same steps as the connected branch below.
        if (!NetworkUtils.isConnected(getApplicationContext())) {
            // Offline: only items already in the loaded list can be opened
            if (!hasTrackWithId(albums.get(position).getId())) {
                startActivityForResult(new Intent(getApplicationContext(), NoInternetConeectionActivity.class), 56);
                return;
            } else {
                Analytics.getInstance(getApplicationContext()).logEvent("single_track_opened");
                Album album = albums.get(position);
                album.getState().setPlayed(true);
                // An album with a non-zero count is handed to onAlbumClicked, which opens the
                // album screen. Only items with count 0 are played directly here.
                if (album.getCount() != 0) {
                    onAlbumClicked(albums.get(position));
                    return;
                }

                // Non-free content needs premium. Without it, the subscribe screen opens with
                // from=album instead of the player.
                if (!AppUtils.isPremium() && !album.isFree()) {
                    Intent intent = new Intent(getApplicationContext(), activitySubscribe.class);
                    intent.putExtra("from", "album");
                    startActivity(intent);
                } else {
                    try {
                        Gson gson = new Gson();
                        Intent intent = new Intent(getApplicationContext(), ExpoPlayerActivity.class);
                        // The player gets the whole album as JSON in the meta_date extra, reset to
                        // start at track 0 and position 0. A serialization or launch failure is
                        // reported in an error dialog, and the app does not crash.
                        album.setStartPosition(0);
                        album.setCurrentTrack(0);
                        intent.putExtra("meta_date", gson.toJson(album));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        DialogUtils.showError(SearchActivity.this, R.string.cant_load_audio_file);
                    }
                }
            }
        } else {
            Analytics.getInstance(getApplicationContext()).logEvent("single_track_opened");
            Album album = albums.get(position);
            album.getState().setPlayed(true);
            if (album.getCount() != 0) {
                onAlbumClicked(albums.get(position));
                return;
            }

            if (!AppUtils.isPremium() && !album.isFree()) {
                Intent intent = new Intent(getApplicationContext(), activitySubscribe.class);
                intent.putExtra("from", "album");
                startActivity(intent);
            } else {
                try {
                    Gson gson = new Gson();
                    Intent intent = new Intent(getApplicationContext(), ExpoPlayerActivity.class);
                    album.setStartPosition(0);
                    album.setCurrentTrack(0);
                    intent.putExtra("meta_date", gson.toJson(album));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    DialogUtils.showError(SearchActivity.this, R.string.cant_load_audio_file);
                }
            }
        }
    }

    void refreshList() {

        // The adapter is emptied and redrawn before fetching, so the new results replace the old
        // list instead of adding to it.
        adapter.clear();
        adapter.notifyDataSetChanged();

        fetchResults(true);

    }

    @Override
    public void onAlbumClicked(Album album) {
        Toast.makeText(getApplicationContext(), albums.size() + "", Toast.LENGTH_LONG).show();
        if (!NetworkUtils.isConnected(getApplicationContext())) {

            // Same offline rule as onTrackClicked. An album missing from the loaded list leads to
            // the no-internet screen with request code 56.
            if (!hasTrackWithId(album.getId())) {
                startActivityForResult(new Intent(getApplicationContext(), NoInternetConeectionActivity.class), 56);
                return;
            } else {
                Analytics.getInstance(getApplicationContext()).logEvent("open_album");
                // ChannelMapper converts the channel from the intent extra before it is passed to
                // the album screen.
                startActivity(activityAlbum.newIntent(getApplicationContext(), album, ChannelMapper.map(channel)));
            }
        } else {
            Analytics.getInstance(getApplicationContext()).logEvent("open_album");
            startActivity(activityAlbum.newIntent(getApplicationContext(), album, ChannelMapper.map(channel)));
        }
    }

    /**
     * Looks up the views and builds the grid adapter over the albums list. It also sets the
     * offline image from the current connection, because onMessageEvent only reacts to later
     * changes.
     */
    final void initViews() {
        offset = -1;
        channel = getIntent().getStringExtra("channel");
        searchBar = findViewById(R.id.search_bar);
        cancelSearch = findViewById(R.id.cancel_search);
        listView = findViewById(R.id.list_view);
        loadingProgress = findViewById(R.id.pbLoadingItem);
        backButton = findViewById(R.id.ibBack);
        offlineImage = findViewById(R.id.we_are_offline);
        searchBar.requestFocus();
        AppUtils.initialize(this);
        // The adapter gets this activity both as its context and as its MediaClickListener, so
        // grid taps come back to onTrackClicked and showPremiumPrompt.
        adapter = new TrackAdapter(this, this, true, 0, albums);


        GridLayoutManager manager = new GridLayoutManager(this, 2);
        listView.setLayoutManager(manager);

        listView.setAdapter(adapter);

        if (NetworkUtils.isConnected(getApplicationContext())) {
            offlineImage.setVisibility(View.GONE);
        } else {
            offlineImage.setVisibility(View.VISIBLE);
        }
    }

    final void setListeners() {
        cancelSearch.setOnClickListener(new CancelSearchClickListener(this));
        backButton.setOnClickListener(new SearchBackClickListener(this));
        searchBar.addTextChangedListener(new SearchTextWatcher(this));
    }

    private void registerNetworkReceiver() {

        registerReceiver(networkState, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }


    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered.
     * Catching it keeps a repeated or early unregister from crashing onDestroy.
     */
    protected void unregisterNetworkReceiver() {
        try {
            unregisterReceiver(networkState);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

    }

    /**
     * A linear scan by id. It is false when albums is null, so an offline click on an empty screen
     * always goes to the no-internet screen.
     */
    private boolean hasTrackWithId(int id) {
        if (albums != null) {
            for (Album album : albums) {
                if (album.getId() == id) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void showPremiumPrompt() {
        Intent intent = new Intent(getApplicationContext(), activitySubscribe.class);
        intent.putExtra("from", "premium_content");
        startActivity(intent);
    }

    /**
     * The ViewModel is scoped to this activity, so repeated calls reuse the same instance and the
     * same LiveData. A second observe would add every page twice, which the hasObservers check
     * prevents.
     */
    void fetchResults(boolean isRefreshing) {

        loadingProgress.setVisibility(View.VISIBLE);
        AlbumsViewModel mediaViewModel = ViewModelProviders.of(this).get(AlbumsViewModel.class);
        mediaViewModel.loadAlbums(this, true, page, offset, query, channel, getString(R.string.current_lan));
        // One observer serves every fetch, so each page is added once.
        if (!mediaViewModel.getAlbums().hasObservers()) mediaViewModel.getAlbums().observe(this, albumResponse -> {
            // A response with an error adds nothing. It still clears the loading flag and hides
            // the progress bar, so a failed page does not leave the spinner showing.
            if (!albumResponse.error) {
                adapter.addAlbums(albumResponse.getData());
            }
            loading = false;
            loadingProgress.setVisibility(View.GONE);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 56 is the no-internet screen started from the click handlers. Only a
        // RESULT_OK return triggers a retry, and the connection is checked again before fetching.
        if (requestCode == 56 && resultCode == RESULT_OK) {
            if (NetworkUtils.isConnected(getApplicationContext())) {
                offlineImage.setVisibility(View.GONE);
                fetchResults(true);
            } else {
                SnackbarUtils.showSnackbar(findViewById(android.R.id.content), getString(R.string.no_intenr_connection));
                offlineImage.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Runs MediaDatabase.search on a background thread and passes the list to the listener from
     * onPostExecute, which runs on the main thread. The context passed in is the application
     * context, so the task does not hold the activity.
     */
    private class MediaSearchTask extends AsyncTask<Void, Void, List<MediaEntity>> {

        Context context;
        String query;
        ResultListener listener;
        public MediaSearchTask(Context context, String query, ResultListener listener) {
            this.context = context;
            this.query = query;
            this.listener = listener;
        }

        @Override
        protected List<MediaEntity> doInBackground(Void... voids) {
            return MediaDatabase.getInstance(context).search(query);
        }

        @Override
        protected void onPostExecute(List<MediaEntity> mediaEntities) {
            super.onPostExecute(mediaEntities);
            this.listener.onResults(mediaEntities);
        }
    }

    /**
     * Callback for MediaSearchTask. It is called once per task, on the main thread, with the
     * search results.
     */
    interface ResultListener {
        void onResults(List<MediaEntity> results);
    }
}
