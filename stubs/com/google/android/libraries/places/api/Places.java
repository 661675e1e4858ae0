/*
 * Stand-in for the Google Places SDK entry point (the SDK and its service can't be had here):
 * initialisation only records that it was done; no key is checked, since the stand-in's
 * autocomplete searches the app's own city database.
 */
package com.google.android.libraries.places.api;

import android.content.Context;

public final class Places {
    private static boolean initialized;

    public static boolean isInitialized() {
        return initialized;
    }

    public static void initialize(Context context, String apiKey) {
        initialized = true;
    }
}
