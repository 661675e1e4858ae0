package com.garvalix.labs.androidquran.event;

/**
 * Posted on the EventBus by Services.NetworkState whenever connectivity changes.
 */
public class ConnectionEvent {
    public final boolean connected;

    public ConnectionEvent(boolean connected) {
        this.connected = connected;
    }
}
