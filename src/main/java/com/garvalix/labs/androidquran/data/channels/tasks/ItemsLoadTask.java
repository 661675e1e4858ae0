/*
 * Runs ChannelLoader.readItems for one channel on a background thread, then passes the result to
 * the callback on the main thread. As with any AsyncTask, an instance can be executed only once.
 */
package com.garvalix.labs.androidquran.data.channels.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.garvalix.labs.androidquran.audio.Album;
import com.garvalix.labs.androidquran.util.ChannelLoader;

import java.util.List;

/**
 * Reads the saved albums and tracks of a channel.
 */
public class ItemsLoadTask extends AsyncTask<Void, Void, List<Album>> {

    /** Receives the saved albums and tracks. */
    public interface Callback {
        void onItemsLoaded(List<Album> items);
    }

    private final String channel;
    private final Context context;
    private final Callback callback;

    public ItemsLoadTask(String channel, Context context, Callback callback) {
        this.channel = channel;
        // Keeping the application context rather than the caller's avoids holding an activity
        // while the read runs.
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    @Override
    protected List<Album> doInBackground(Void... voids) {
        return ChannelLoader.readItems(context, channel);
    }

    @Override
    protected void onPostExecute(List<Album> items) {
        callback.onItemsLoaded(items);
    }
}
