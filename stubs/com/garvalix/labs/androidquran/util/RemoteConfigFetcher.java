package com.garvalix.labs.androidquran.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fendalio.islam.lib.SetApp;
import com.fendalio.islam.tool.PrayTime;

import java.util.ArrayList;
import java.util.Calendar;

/*
 * Stand-in for the remote prayer-settings source (a web service that can't be reached from here).
 * It works from the location and calculation method it is given: on a background thread it
 * computes today's prayer times for them (tool.PrayTime), and when they come out valid it stores
 * them as the app's settings (lib.SetApp, which both parts of the app read). The callback hears on
 * the main thread whether that succeeded.
 */
public class RemoteConfigFetcher {

    public interface Callback {
        void onResult(boolean success);
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private RemoteConfigFetcher(Context context) {
        this.context = context.getApplicationContext();
    }

    public static RemoteConfigFetcher from(Context context) {
        return new RemoteConfigFetcher(context);
    }

    public static RemoteConfigFetcher getInstance(Context context) {
        return new RemoteConfigFetcher(context);
    }

    /** The settings for a location; attempt counts the tries of the remote call (unused here). */
    public void fetch(int attempt, double latitude, double longitude, double timeZone, int calculationMethod,
                      boolean autoDetected, boolean fromPlacesApi, Callback callback) {
        apply(null, latitude, longitude, timeZone, calculationMethod, -1, callback);
    }

    public void fetchPrayerSettings(String country, String city, double latitude, double longitude, double timeZone,
                                    int calculationMethod, int asrMethod, Callback callback) {
        apply(city, latitude, longitude, timeZone, calculationMethod, asrMethod, callback);
    }

    public void applyLocation(String name, int id, double latitude, double longitude, double timeZone,
                              boolean autoDetected, boolean fromPlacesApi, Callback callback) {
        apply(name, latitude, longitude, timeZone, new SetApp(context).getCalculationMethods(), -1, callback);
    }

    /** asrMethod -1 keeps the stored one. */
    private void apply(final String city, final double latitude, final double longitude, final double timeZone,
                       final int calculationMethod, final int asrMethod, final Callback callback) {
        new Thread(() -> {
            boolean success = false;
            try {
                PrayTime prayTime = new PrayTime(context);
                prayTime.setCalcMethod(calculationMethod);
                ArrayList<String> times = prayTime.getPrayerTimes(Calendar.getInstance(), latitude, longitude, timeZone);
                success = !times.isEmpty() && !times.get(0).contains("-");
                if (success) {
                    SetApp setApp = new SetApp(context);
                    setApp.setLatiude((float) latitude);
                    setApp.setLodgitude((float) longitude);
                    setApp.setTimeZone((float) timeZone);
                    setApp.setCalculationMethods(calculationMethod);
                    if (asrMethod >= 0) setApp.setAsrJuristic(asrMethod);
                    if (city != null) setApp.setCaty(city);
                }
            } catch (RuntimeException e) {
                success = false;
            }
            final boolean result = success;
            handler.post(() -> {
                if (callback != null) callback.onResult(result);
            });
        }, "RemoteConfigFetcher").start();
    }
}
