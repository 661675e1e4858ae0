/*
 * Download callbacks tied to one row's download button. Success relabels the button as downloaded;
 * failure relabels it and also shows a short toast. Both callbacks ignore localPath.
 */
package com.garvalix.labs.androidquran.Activites;

import android.widget.TextView;
import android.widget.Toast;

import com.garvalix.labs.androidquran.R;
import com.garvalix.labs.androidquran.util.AthanDownloader;

/** Shows on the row whether its athan download finished or failed. */
class AthanDownloadListener implements AthanDownloader.Listener {

    private final TuneActivity activity;
    private final TextView item;

    AthanDownloadListener(TuneActivity activity, TextView item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onDownloadComplete(String localPath) {
        item.setText(R.string.azzan_downloaded);
    }

    @Override
    public void onDownloadFailed(String localPath) {
        item.setText(R.string.azzan_download_failed);
        // The activity is the toast's context.
        Toast.makeText(activity, R.string.azzan_download_failed, Toast.LENGTH_SHORT).show();
    }
}
