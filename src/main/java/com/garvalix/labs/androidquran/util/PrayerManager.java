package com.garvalix.labs.androidquran.util;

import android.content.Context;

import com.fendalio.islam.lib.PrayTimeMy;
import com.garvalix.labs.androidquran.R;
import com.garvalix.labs.androidquran.audio.NextPrayerInfo;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Finds the next prayer of today's times (PrayTimeMy, from the location in SetApp) and the time
 * left until it.
 */
public class PrayerManager {

    private static PrayerManager instance;
    private final Context context;

    private PrayerManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PrayerManager getInstance(Context context) {
        if (instance == null) instance = new PrayerManager(context);
        return instance;
    }

    public NextPrayerInfo getNextPrayer() {
        Calendar now = Calendar.getInstance();
        PrayTimeMy prayTime = new PrayTimeMy(context);
        ArrayList<Integer> minutes = prayTime.getPrayTimeMinutes(now);
        int next = prayTime.salatNaxt;
        int left = minutes.get(next) - (now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE));
        // After Isha the next one is tomorrow's Fajr.
        if (left <= 0) left += 24 * 60;
        return new NextPrayerInfo(new NextPrayerInfo.Prayer(next),
                String.valueOf(left / 60), context.getString(R.string.hours_short),
                String.valueOf(left % 60), context.getString(R.string.minutes_short));
    }
}
