/*
 * Shows the sub-channels of one channel, named by the "name" extra, in a tab layout with a pager.
 * When the device is online at start, ChannelLoader loads the channels; when offline, a
 * ChannelFetchTask runs instead and an offline icon and snackbar appear. Connectivity broadcasts
 * go to a NetworkState receiver registered in onCreate and unregistered in onDestroy, while
 * ConnectionEvent messages reach onMessageEvent only between onStart and onStop. showChannels and
 * showChannelItems pass a list of ChannelItem on to ChannelLoader.loadInto or to an ItemsLoadTask.
 */
package com.garvalix.labs.androidquran.Activites;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.garvalix.labs.androidquran.Connection.API;
import com.garvalix.labs.androidquran.Connection.ApiClient;
import com.garvalix.labs.androidquran.R;
import com.garvalix.labs.androidquran.Services.NetworkState;
import com.garvalix.labs.androidquran.audio.ChannelItem;
import com.garvalix.labs.androidquran.data.channels.tasks.ChannelFetchTask;
import com.garvalix.labs.androidquran.data.channels.tasks.ItemsLoadTask;
import com.garvalix.labs.androidquran.event.ConnectionEvent;
import com.garvalix.labs.androidquran.util.ChannelLoader;
import com.garvalix.labs.androidquran.util.NetworkUtils;
import com.garvalix.labs.androidquran.util.SnackbarUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MedidateSubChannelsActivity extends BaseActivity
{
    ImageView ivSearch;

    TextView tvTitle;

    TabLayout tab;

    ViewPager viewPager;

    ProgressBar progressBar;

    ImageView back;

    ImageView weAreOffline;

    private BroadcastReceiver networkReceiver;

    private API api = ApiClient.getClient();

    /**
     * Channel name from the intent; it is null when the extra is absent, and the title logic
     * treats null like "Quran".
     */
    String channel = "";

    /**
     * Starts at -1 and is passed as cat_id by onSearch.
     */
    int catId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medidate_sub_channels);
        ButterKnife.bind(this);
        this.channel = getIntent().getStringExtra("name");
        // The receiver must exist before registerNetworkReceiver, which registers it for
        // CONNECTIVITY_ACTION.
        this.networkReceiver = new NetworkState();
        registerNetworkReceiver();
        if (NetworkUtils.isNetworkAvailable(this)) {
            loadChannels();
            this.weAreOffline.setVisibility(View.GONE);
        } else {
            loadChannelDetails();
            this.weAreOffline.setVisibility(View.VISIBLE);
            SnackbarUtils.showSnackbar(
                    findViewById(android.R.id.content),
                    getString(R.string.no_intenr_connection)
            );
        }
        // The title is the Quran string for a null name or an exact, case-sensitive "Quran", and
        // the soundscapes string for any other name.
        if (this.channel != null) {
            if (this.channel.equals("Quran")) {
                this.tvTitle.setText(getResources().getString(R.string.quran));
            } else {
                this.tvTitle.setText(getResources().getString(R.string.soundscapes));
            }
        } else {
            this.tvTitle.setText(getResources().getString(R.string.quran));
        }
        this.back.setOnClickListener(new BackClickListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterNetworkReceiver();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ConnectionEvent event) {
        // Delivered on the main thread, so the offline icon can be changed directly.
        if (event.connected) {
            this.weAreOffline.setVisibility(View.GONE);
        } else {
            this.weAreOffline.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens search with the current category id and channel name as extras.
     */
    public void onSearch() {
        Intent intent = new Intent(this, SearchActivity.class);
        intent.putExtra("cat_id", this.catId);
        intent.putExtra("channel", this.channel);
        startActivity(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means events arrive only while the
        // activity is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    private void loadChannels() {
        this.progressBar.setVisibility(View.VISIBLE);
        ChannelLoader.from(this).load(this.channel, new ChannelLoadedCallback(this));
    }

    private void registerNetworkReceiver() {
        registerReceiver(this.networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    protected void unregisterNetworkReceiver() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; it is caught and printed so onDestroy carries on.
        try {
            unregisterReceiver(this.networkReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    final void loadChannelDetails() {
        // Used for the offline start; the callback receives this activity.
        new ChannelFetchTask(this, this.channel, new ChannelTaskCallback(this)).execute();
    }

    /**
     * Hands the list, pager, tabs and fragment manager to ChannelLoader for display.
     */
    final void showChannels(List<ChannelItem> channelItems) {
        ChannelLoader.from(this).loadInto(
                getSupportFragmentManager(),
                this.channel,
                this.viewPager,
                this.tab,
                channelItems,
                new ChannelsShownCallback(this)
        );
    }

    /**
     * Runs an ItemsLoadTask for the channel; the given list goes to its callback, not to the task.
     */
    final void showChannelItems(List<ChannelItem> channelItems) {
        new ItemsLoadTask(this.channel, this, new ItemsLoadedCallback(this, channelItems)).execute();
    }

}
