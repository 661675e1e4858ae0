package com.garvalix.labs.androidquran.event;

/**
 * Posted when the offline download of a track has completed.
 */
public class TrackDownloadedEvent {
    public final int trackId;

    public TrackDownloadedEvent(int trackId) {
        this.trackId = trackId;
    }
}
