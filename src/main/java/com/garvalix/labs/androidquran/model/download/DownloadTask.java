package com.garvalix.labs.androidquran.model.download;

/** The download in progress: which audio, and how far (percent). */
public class DownloadTask {
    private final String title;
    private final String category;
    private final int id;
    private final int progress;

    public DownloadTask(String title, String category, int id, int progress) {
        this.title = title;
        this.category = category;
        this.id = id;
        this.progress = progress;
    }
}
