/*
 * Downloads a channel's sub-channels and every page of its albums, saves both as JSON files under
 * the internal "channels" folder, and hands the sub-channels to a callback on the main thread.
 * loadInto then builds a pager with one page per sub-channel, each page filled from that
 * sub-channel's own item list. readChannels and readItems return the saved copies for offline use.
 * A null channel name means "Quran", both when fetching and when naming files.
 */
package com.garvalix.labs.androidquran.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garvalix.labs.androidquran.Connection.AlbumsResponse;
import com.garvalix.labs.androidquran.Connection.ApiClient;
import com.garvalix.labs.androidquran.R;
import com.garvalix.labs.androidquran.activityAlbum;
import com.garvalix.labs.androidquran.activitySubscribe;
import com.garvalix.labs.androidquran.adapters.TrackAdapter;
import com.garvalix.labs.androidquran.audio.Album;
import com.garvalix.labs.androidquran.audio.ChannelItem;
import com.garvalix.labs.androidquran.listeners.MediaClickListener;
import com.garvalix.labs.androidquran.testing.ExpoPlayerActivity;
import com.garvalix.labs.androidquran.utils.ChannelMapper;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The sub-channels of a channel and the albums and tracks under them: fetched from the catalogue
 * and kept as the saved copy that is read offline, then shown as one tab and page each.
 */
public class ChannelLoader {

    /** Receives the sub-channels fetched from the catalogue. */
    public interface LoadCallback {
        void onChannelsLoaded(List<ChannelItem> channels);
    }

    /** Told when the tabs and pages are in place. */
    public interface ShownCallback {
        void onChannelsShown();
    }

    private static final Gson GSON = new Gson();
    private final Context context;

    private ChannelLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ChannelLoader from(Context context) {
        return new ChannelLoader(context);
    }

    /** Fetches the sub-channels and all their albums and tracks, saves them and hands on the sub-channels. */
    public void load(String channel, LoadCallback callback) {
        // Null becomes "Quran", the same rule file() applies, so the fetched data and the saved
        // files use the same name.
        String name = channel == null ? "Quran" : channel;
        // Created on the calling thread but bound to the main looper, so the callback runs on the
        // main thread wherever load was called from.
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            // Starts empty, so a failed fetch still reaches the callback with an empty list
            // instead of null.
            List<ChannelItem> channels = new ArrayList<>();
            try {
                List<ChannelItem> fetched = ApiClient.getClient().getSubChannels(name).execute().body();
                List<Album> items = new ArrayList<>();
                // Requests pages 1, 2, 3 and so on until it gets a null body or an empty page. For
                // example, three pages of data take four album requests.
                for (int page = 1; ; page++) {
                    AlbumsResponse response = ApiClient.getClient().getAlbums(page, 0, "", name, null).execute().body();
                    if (response == null || response.getData().isEmpty()) {
                        break;
                    }
                    items.addAll(response.getData());
                }
                // Saves only when the sub-channel request returned a body, so a missing body
                // leaves the earlier files in place. An exception from any request skips both
                // writes.
                if (fetched != null) {
                    channels = fetched;
                    write(file(context, name, "channels"), channels);
                    write(file(context, name, "items"), items);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Copied into an effectively final local so the lambda can capture it.
            List<ChannelItem> result = channels;
            main.post(() -> callback.onChannelsLoaded(result));
        }).start();
    }

    /** One tab and page per sub-channel, each page listing the items filed under it. */
    public void loadInto(FragmentManager fragments, String channel, ViewPager pager, TabLayout tabs,
                         List<ChannelItem> channels, ShownCallback callback) {
        // Pages take their items from each ChannelItem's getItems, not from the saved items file.
        pager.setAdapter(new FragmentStatePagerAdapter(fragments) {
            @Override
            public Fragment getItem(int position) {
                // Each page gets its items serialized into its arguments, so the page can be
                // rebuilt from them when the system recreates it.
                return PageFragment.newInstance(channel, channels.get(position).getItems());
            }

            @Override
            public int getCount() {
                return channels.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return channels.get(position).getName();
            }
        });
        tabs.setupWithViewPager(pager);
        // Called right after the adapter and tabs are set, so a page may not have been created yet
        // when the callback runs.
        callback.onChannelsShown();
    }

    /** The saved sub-channels of a channel (empty when none were saved). */
    public static List<ChannelItem> readChannels(Context context, String channel) {
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // ChannelItem objects instead of maps.
        return read(file(context, channel, "channels"), new TypeToken<List<ChannelItem>>() { }.getType());
    }

    /** The saved albums and tracks of a channel (empty when none were saved). */
    public static List<Album> readItems(Context context, String channel) {
        return read(file(context, channel, "items"), new TypeToken<List<Album>>() { }.getType());
    }

    private static File file(Context context, String channel, String kind) {
        File dir = new File(context.getFilesDir(), "channels");
        dir.mkdirs();
        // A null channel uses "Quran", so readChannels with a null channel reads
        // "Quran_channels.json", the file load(null, ...) wrote.
        return new File(dir, (channel == null ? "Quran" : channel) + "_" + kind + ".json");
    }

    private static void write(File file, Object data) throws IOException {
        // FileWriter replaces the whole file and uses the platform default charset, the same one
        // FileReader uses in read.
        try (Writer out = new FileWriter(file)) {
            GSON.toJson(data, out);
        }
    }

    /**
     * Returns an empty list for a missing file, for an empty file (Gson yields null) or on an
     * IOException.
     */
    private static <T> List<T> read(File file, Type type) {
        if (file.exists()) {
            try (Reader in = new FileReader(file)) {
                List<T> list = GSON.fromJson(in, type);
                if (list != null) {
                    return list;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return new ArrayList<>();
    }

    /** A page of the channel screen: the albums and tracks of one sub-channel. */
    public static class PageFragment extends Fragment implements MediaClickListener {

        /**
         * Stores the channel name and the items, as JSON text, in the argument bundle.
         */
        static PageFragment newInstance(String channel, List<Album> items) {
            PageFragment page = new PageFragment();
            Bundle args = new Bundle();
            args.putString("channel", channel);
            args.putString("items", GSON.toJson(items));
            page.setArguments(args);
            return page;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Rebuilds the list from the JSON written in newInstance and shows it in a two-column
            // grid.
            List<Album> items = GSON.fromJson(getArguments().getString("items"), new TypeToken<List<Album>>() { }.getType());
            RecyclerView list = new RecyclerView(inflater.getContext());
            list.setLayoutManager(new GridLayoutManager(inflater.getContext(), 2));
            list.setAdapter(new TrackAdapter(inflater.getContext(), this, true, 0, items));
            return list;
        }

        @Override
        public void onTrackClicked(int position, List<Album> albums) {
            // An album with a non-zero count opens the album screen. Otherwise a paid item opens
            // the subscription prompt for a non-premium user, and anything else opens the player
            // with the item as JSON under "meta_date". For example, count 0, not free and no
            // billing flag leads to showPremiumPrompt.
            Album album = albums.get(position);
            if (album.getCount() != 0) {
                onAlbumClicked(album);
            } else if (!album.isFree() && !AppUtils.isPremium()) {
                showPremiumPrompt();
            } else {
                startActivity(new Intent(getContext(), ExpoPlayerActivity.class).putExtra("meta_date", GSON.toJson(album)));
            }
        }

        @Override
        public void onAlbumClicked(Album album) {
            // Passes the channel name from the arguments, exactly as given to loadInto and
            // possibly null, through ChannelMapper.
            startActivity(activityAlbum.newIntent(getContext(), album, ChannelMapper.map(getArguments().getString("channel"))));
        }

        @Override
        public void showPremiumPrompt() {
            startActivity(new Intent(getContext(), activitySubscribe.class).putExtra("from", "premium_content"));
        }
    }
}
