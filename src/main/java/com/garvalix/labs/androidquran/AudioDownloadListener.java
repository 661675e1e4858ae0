package com.garvalix.labs.androidquran;

import com.garvalix.labs.androidquran.model.Audio;
import com.garvalix.labs.androidquran.util.AthanDownloader;

/**
 * Ends the download of the queue's head: moves the finished file into place, drops the head and
 * starts the next one.
 */
public class AudioDownloadListener implements AthanDownloader.Listener {

    @Override
    public void onDownloadComplete(String localPath) {
        Audio audio = MyApplication.downloadTaskHolder.getAudios().get(0);
        MyApplication.moveDownloadedFile("" + audio.getId());
        next();
    }

    @Override
    public void onDownloadFailed(String localPath) {
        next();
    }

    private void next() {
        MyApplication.isDownloading = false;
        MyApplication.downloadTaskHolder.getAudios().remove(0);
        if (MyApplication.downloadTaskHolder.getAudios().size() != 0)
            MyApplication.downloadNextAudio();
    }
}
