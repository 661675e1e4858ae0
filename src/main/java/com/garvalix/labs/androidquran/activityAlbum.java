/*
 * Shows one album's tracks. The album arrives as JSON in the intent, and its tracks are fetched
 * asynchronously from the catalogue into a TrackAdapter. A tap either sends a user without premium
 * to the subscribe screen or opens the player with the whole list. The starting position passed to
 * the player is recounted to allow for the tracks the player leaves out.
 */
package com.garvalix.labs.androidquran;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvalix.labs.androidquran.Activites.BaseActivity;
import com.garvalix.labs.androidquran.Connection.AlbumsResponse;
import com.garvalix.labs.androidquran.Connection.ApiClient;
import com.garvalix.labs.androidquran.adapters.TrackAdapter;
import com.garvalix.labs.androidquran.audio.Album;
import com.garvalix.labs.androidquran.listeners.MediaClickListener;
import com.garvalix.labs.androidquran.testing.ExpoPlayerActivity;
import com.garvalix.labs.androidquran.util.AppUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The tracks of an album, from the catalogue; a track opens in the player with the album as its
 * playlist.
 */
public class activityAlbum extends BaseActivity implements MediaClickListener {

    private Album album;
    private TrackAdapter adapter;
    private ProgressBar progress;

    /**
     * The album is serialized with Gson; channelTitle is a string resource id, which onCreate
     * reads back with R.string.quran as the default.
     */
    public static Intent newIntent(Context context, Album album, int channelTitle) {
        return new Intent(context, activityAlbum.class)
                .putExtra("album", new Gson().toJson(album))
                .putExtra("channel_title", channelTitle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        // Gson returns null for a missing extra, and the next line would then fail, so this screen
        // should be started through newIntent.
        album = new Gson().fromJson(getIntent().getStringExtra("album"), Album.class);
        ((TextView) findViewById(R.id.tvTitle)).setText(album.getTitle());
        ((TextView) findViewById(R.id.tvChannel)).setText(getIntent().getIntExtra("channel_title", R.string.quran));
        findViewById(R.id.ibBack).setOnClickListener(v -> onBackPressed());
        progress = findViewById(R.id.pbLoadingItem);
        RecyclerView list = findViewById(R.id.list_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TrackAdapter(this, this, false, 0, null);
        list.setAdapter(adapter);
        // The request is sent once for each onCreate, so a recreated screen, such as after a
        // rotation, fetches the tracks again.
        ApiClient.getInstance().getTracks(album.getId()).enqueue(new Callback<AlbumsResponse>() {
            @Override
            public void onResponse(Call<AlbumsResponse> call, Response<AlbumsResponse> response) {
                // runOnUiThread keeps view changes on the main thread, whichever thread the
                // callback runs on.
                runOnUiThread(() -> {
                    progress.setVisibility(View.GONE);
                    // A missing body, for example after an error status, leaves the list empty and
                    // only hides the spinner.
                    if (response.body() != null) {
                        adapter.addAlbums(response.body().getData());
                    }
                });
            }

            @Override
            public void onFailure(Call<AlbumsResponse> call, Throwable t) {
                // On failure the spinner is hidden with no message, so the list simply stays
                // empty.
                runOnUiThread(() -> progress.setVisibility(View.GONE));
            }
        });
    }

    @Override
    public void onTrackClicked(int position, List<Album> tracks) {
        // A track that is not free is blocked unless the user is premium.
        if (!tracks.get(position).isFree() && !AppUtils.isPremium()) {
            showPremiumPrompt();
            return;
        }
        Gson gson = new Gson();
        Intent intent = new Intent(this, ExpoPlayerActivity.class);
        intent.putExtra("meta_date", gson.toJson(tracks.get(position)));
        intent.putExtra("album_info", gson.toJson(album));
        // The full list goes to the player, paid tracks included, along with the clicked track and
        // the album as JSON.
        intent.putParcelableArrayListExtra("album", new ArrayList<>(tracks));
        // The player keeps only the free tracks for a user without a subscription.
        int start = 0;
        // Counts how many earlier tracks the player keeps. For example, with tracks free, paid,
        // free and position 2, a non-subscriber gets start 1, the index of that track among the
        // free ones.
        for (int i = 0; i < position; i++) {
            if (AppUtils.isSubscribed() || tracks.get(i).isFree()) {
                start++;
            }
        }
        intent.putExtra("position", start);
        startActivity(intent);
    }

    @Override
    public void onAlbumClicked(Album album) {
    }

    @Override
    public void showPremiumPrompt() {
        // The from extra tells the subscribe screen that it was opened from locked content.
        startActivity(new Intent(this, activitySubscribe.class).putExtra("from", "premium_content"));
    }
}
