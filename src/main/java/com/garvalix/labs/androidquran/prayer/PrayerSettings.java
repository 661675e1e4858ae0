package com.garvalix.labs.androidquran.prayer;

import android.content.Context;
import android.database.Cursor;

import com.fendalio.islam.lib.SetApp;
import com.fendalio.islam.lib.data.Mydatabase;

/**
 * The prayer settings of the app as lib.SetApp holds them (location, time zone, calculation and
 * Asr method), so both parts of the app use one location.
 */
public class PrayerSettings {

    private final Context context;
    private final SetApp setApp;

    public PrayerSettings(Context context) {
        this.context = context.getApplicationContext();
        this.setApp = new SetApp(this.context);
    }

    public String getCity() {
        return setApp.getCaty();
    }

    /** SetApp keeps no country: the country of the shipped city nearest to the location. */
    public String getCountry() {
        Cursor c = new Mydatabase(context, "Countrie.db").getNearCity(getLatitude(), getLongitude());
        try {
            return c.moveToFirst() ? c.getString(0) : "";
        } finally {
            c.close();
        }
    }

    public double getLatitude() {
        return setApp.getLatiude();
    }

    public double getLongitude() {
        return setApp.getLodgitude();
    }

    public double getTimeZone() {
        return setApp.getTimeZone();
    }

    public int getCalculationMethod() {
        return setApp.getCalculationMethods();
    }

    public int getAsrMethod() {
        return setApp.getAsrJuristic();
    }
}
