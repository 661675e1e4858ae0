/*
 * Runs ChannelLoader.readChannels for one channel on a background thread. It then hands the
 * resulting list to the callback on the main thread in onPostExecute.
 */
package com.garvalix.labs.androidquran.data.channels.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.garvalix.labs.androidquran.audio.ChannelItem;
import com.garvalix.labs.androidquran.util.ChannelLoader;

import java.util.List;

/**
 * Reads the saved sub-channels of a channel, for use offline.
 */
public class ChannelFetchTask extends AsyncTask<Void, Void, List<ChannelItem>> {

    /** Receives the saved sub-channels. */
    public interface Callback {
        void onChannelsFetched(List<ChannelItem> channels);
    }

    private final Context context;
    private final String channel;
    private final Callback callback;

    public ChannelFetchTask(Context context, String channel, Callback callback) {
        // Only the application context is kept, so a task that outlives its screen does not hold
        // the activity.
        this.context = context.getApplicationContext();
        this.channel = channel;
        this.callback = callback;
    }

    @Override
    protected List<ChannelItem> doInBackground(Void... voids) {
        return ChannelLoader.readChannels(context, channel);
    }

    @Override
    protected void onPostExecute(List<ChannelItem> channels) {
        // The list reaches the callback exactly as ChannelLoader returned it, with no empty or
        // null check here.
        callback.onChannelsFetched(channels);
    }
}
