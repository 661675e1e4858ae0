/*
 * Starts a download of the mushaf archive into the app's external files folder when the button is
 * tapped. It reports the result with a toast.
 */
package com.garvalix.labs.androidquran.Activites;

import android.view.View;
import android.widget.Toast;

import com.garvalix.labs.androidquran.Data.AudioLinks;
import com.garvalix.labs.androidquran.R;
import com.garvalix.labs.androidquran.util.AthanDownloader;

import java.io.File;

/**
 * Downloads the mushaf from the media server into the app's files.
 */
public class DownloadClickListener implements View.OnClickListener {
    /**
     * Used for both the server path and the local file name, so the two match.
     */
    public static final String MUSHAF_FILE = "mushaf.zip";
    private final MushafPermissionActivity activity;

    public DownloadClickListener(MushafPermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Disabled at once so repeat taps cannot start parallel downloads; only the failure
        // callback enables it again, so after a success it stays off.
        v.setEnabled(false);
        String path = new File(activity.getExternalFilesDir(null), "mushaf/" + MUSHAF_FILE).getPath();
        AthanDownloader downloader = new AthanDownloader(path, AudioLinks.getHost(activity) + "/api/Mushaf/" + MUSHAF_FILE);
        downloader.setListener(new AthanDownloader.Listener() {
            @Override
            public void onDownloadComplete(String localPath) {
                Toast.makeText(activity, R.string.mushaf_downloaded, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onDownloadFailed(String localPath) {
                v.setEnabled(true);
                Toast.makeText(activity, R.string.mushaf_download_failed, Toast.LENGTH_SHORT).show();
            }
        });
        downloader.start();
    }
}
