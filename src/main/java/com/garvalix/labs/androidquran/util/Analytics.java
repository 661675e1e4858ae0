/*
 * Keeps one process-wide FirebaseAnalytics wrapper, created lazily under a lock; later calls
 * ignore the context they pass. logEvent sends only the event name, with no parameters.
 */
package com.garvalix.labs.androidquran.util;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Logs the app's named events to Firebase Analytics.
 */
public class Analytics {

    private static Analytics instance;
    private final FirebaseAnalytics firebase;

    private Analytics(Context context) {
        firebase = FirebaseAnalytics.getInstance(context.getApplicationContext());
    }

    public static synchronized Analytics getInstance(Context context) {
        if (instance == null) {
            instance = new Analytics(context);
        }
        return instance;
    }

    public void logEvent(String event) {
        firebase.logEvent(event, null);
    }
}
