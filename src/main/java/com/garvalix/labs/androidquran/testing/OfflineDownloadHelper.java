/*
 * Singleton that starts and removes offline downloads through the shared DownloadManager from
 * DownloadUtil. The first call to manager() registers this object as that manager's listener, and
 * the listening flag keeps it from registering twice. A download's id is its URL, so
 * removeDownload finds it by URL. When a download completes, the stored track is deserialized and
 * its id is posted on the EventBus.
 */
package com.garvalix.labs.androidquran.testing;

import android.content.Context;
import android.net.Uri;

import com.garvalix.labs.androidquran.audio.Album;
import com.garvalix.labs.androidquran.event.TrackDownloadedEvent;
import com.garvalix.labs.androidquran.util.ObjectSerializer;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadRequest;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;

/**
 * Starts and removes the offline download of a track. A download is known by its media URL and
 * carries the serialized track as its request data; TrackDownloadedEvent is posted when one
 * completes.
 */
public class OfflineDownloadHelper implements DownloadManager.Listener {

    private static OfflineDownloadHelper instance;
    private boolean listening;

    /**
     * The method is synchronized, so two threads can't create two instances.
     */
    public static synchronized OfflineDownloadHelper getInstance() {
        if (instance == null) {
            instance = new OfflineDownloadHelper();
        }
        return instance;
    }

    public void startDownload(Context context, Album track) {
        DownloadManager manager = manager(context);
        try {
            String url = track.getMedia().getUrl();
            // The id and the URI are both the media URL. Adding a download whose id already exists
            // updates that download instead of making a second one.
            manager.addDownload(new DownloadRequest.Builder(url, Uri.parse(url))
                    .setData(ObjectSerializer.serialize(track)).build());
        } catch (IOException e) {
            // If serialization fails, no download is added, the caller is not told, and only the
            // stack trace is printed.
            e.printStackTrace();
        }
    }

    public void removeDownload(Album.Media media, Context context) {
        manager(context).removeDownload(media.getUrl());
    }

    private DownloadManager manager(Context context) {
        DownloadManager manager = DownloadUtil.getInstance(context).getDownloadManager();
        // Registration happens on the first start or remove call. Changes before that call are not
        // seen.
        if (!listening) {
            manager.addListener(this);
            listening = true;
        }
        return manager;
    }

    @Override
    public void onDownloadChanged(DownloadManager manager, Download download, Exception finalException) {
        // Only completion is acted on. Failures, removals and progress changes are ignored.
        if (download.state == Download.STATE_COMPLETED) {
            try {
                // The data is expected to be what startDownload wrote. Data of any other kind ends
                // in the catch below.
                Album track = (Album) ObjectSerializer.deserialize(download.request.data);
                EventBus.getDefault().post(new TrackDownloadedEvent(track.getId()));
            } catch (IOException | ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
}
