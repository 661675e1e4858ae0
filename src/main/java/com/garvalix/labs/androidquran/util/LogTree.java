package com.garvalix.labs.androidquran.util;

import android.util.Log;

import timber.log.Timber;

/** Timber tree that writes to the Android log. */
public class LogTree extends Timber.Tree {

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        Log.println(priority, tag != null ? tag : "MyApplication", message);
    }
}
