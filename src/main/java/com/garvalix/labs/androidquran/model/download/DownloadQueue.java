package com.garvalix.labs.androidquran.model.download;

import com.garvalix.labs.androidquran.model.Audio;

import java.util.ArrayList;
import java.util.List;

/** The audios waiting to be downloaded, head first, and the download in progress. */
public class DownloadQueue {
    private final List<Audio> audios = new ArrayList<>();
    private DownloadTask currentTask;

    public List<Audio> getAudios() {
        return audios;
    }

    public void setCurrentTask(DownloadTask currentTask) {
        this.currentTask = currentTask;
    }
}
