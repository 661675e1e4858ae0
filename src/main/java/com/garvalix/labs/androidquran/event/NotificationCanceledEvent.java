package com.garvalix.labs.androidquran.event;

/**
 * Posted by the playback service when its notification goes away; fromNotification is true when
 * the user dismissed it.
 */
public class NotificationCanceledEvent {
    public final boolean fromNotification;

    public NotificationCanceledEvent(boolean fromNotification) {
        this.fromNotification = fromNotification;
    }
}
