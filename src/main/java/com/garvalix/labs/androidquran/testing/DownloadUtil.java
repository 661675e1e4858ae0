package com.garvalix.labs.androidquran.testing;

import android.content.Context;

import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;

/**
 * Holds the download cache and ExoPlayer's DownloadManager: downloaded tracks are kept in the
 * cache, and playback reads through it, so a downloaded track plays offline.
 */
public class DownloadUtil {

    private static DownloadUtil instance;
    private final Cache cache;
    private final DownloadManager downloadManager;
    private final DefaultHttpDataSource.Factory httpFactory = new DefaultHttpDataSource.Factory();

    private DownloadUtil(Context context) {
        ExoDatabaseProvider database = new ExoDatabaseProvider(context);
        cache = new SimpleCache(new File(context.getFilesDir(), "downloads"), new NoOpCacheEvictor(), database);
        downloadManager = new DownloadManager(context, database, cache, httpFactory);
        downloadManager.resumeDownloads();
    }

    public static synchronized DownloadUtil getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadUtil(context.getApplicationContext());
        }
        return instance;
    }

    public DownloadManager getDownloadManager() {
        return downloadManager;
    }

    /** The downloads not yet finished: queued, downloading, and so on. */
    public Iterable<Download> getDownloads() {
        return downloadManager.getCurrentDownloads();
    }

    /** Reads from the downloads first and from the network for the rest. */
    public CacheDataSource.Factory getDataSourceFactory() {
        return new CacheDataSource.Factory().setCache(cache).setUpstreamDataSourceFactory(httpFactory)
                .setCacheWriteDataSinkFactory(null);
    }
}
