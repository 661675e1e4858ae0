/*
 * Fetches one URL over HTTP into a file on a new thread started by start, then reports success or
 * failure to the listener on the main thread. Only an HTTP 200 response counts as success; any
 * other code or an exception deletes the target file. The listener is read when the result is
 * posted, so one set after start still hears it, and nothing is called if it is null at that
 * moment.
 */
package com.garvalix.labs.androidquran.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL to a local path on a background thread; the listener hears the result on the
 * main thread.
 */
public class AthanDownloader {

    public interface Listener {
        void onDownloadComplete(String localPath);

        void onDownloadFailed(String localPath);
    }

    private final String localPath;
    private final String url;
    private Listener listener;

    public AthanDownloader(String localPath, String url) {
        this.localPath = localPath;
        this.url = url;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void start() {
        new Thread(this::download, "AthanDownloader").start();
    }

    private void download() {
        boolean ok = false;
        File file = new File(localPath);
        try {
            // getParentFile is null for a bare file name; the resulting exception is caught and
            // counts as a failure.
            file.getParentFile().mkdirs();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    try (InputStream in = connection.getInputStream();
                         OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                    }
                    // Set only after both streams have closed, so an exception during the copy
                    // leaves ok false and the file is deleted.
                    ok = true;
                }
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            Log.e("AthanDownloader", "Download failed: " + url, e);
        }
        if (!ok) {
            // Also runs for a non-200 response, which removes any earlier file at that path.
            file.delete();
        }
        final boolean done = ok;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (done) listener.onDownloadComplete(localPath);
            else listener.onDownloadFailed(localPath);
        });
    }
}
