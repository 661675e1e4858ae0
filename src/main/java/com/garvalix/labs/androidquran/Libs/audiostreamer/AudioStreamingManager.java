package com.garvalix.labs.androidquran.Libs.audiostreamer;

import android.app.PendingIntent;
import android.content.Context;

import java.util.List;

/**
 * The app's audio player: its media list (kept as the list object given, so later changes to it
 * are seen), whether it plays the list through, and its notification with the screen it opens.
 */
public class AudioStreamingManager {

    private static AudioStreamingManager instance;
    private final Context context;
    private boolean playMultiple;
    private List<MediaMetaData> mediaList;
    private boolean showPlayerNotification;
    private PendingIntent pendingIntent;

    private AudioStreamingManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AudioStreamingManager getInstance(Context context) {
        if (instance == null) {
            instance = new AudioStreamingManager(context);
        }
        return instance;
    }

    public void setPlayMultiple(boolean playMultiple) {
        this.playMultiple = playMultiple;
    }

    public void setMediaList(List<MediaMetaData> mediaList) {
        this.mediaList = mediaList;
    }

    public void setShowPlayerNotification(boolean showPlayerNotification) {
        this.showPlayerNotification = showPlayerNotification;
    }

    public void setPendingIntent(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }
}
