package com.fendalio.islam.lib;

import android.content.Context;

import com.fendalio.islam.tool.PrayTime;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The new screens' prayer times: tool.PrayTime set up from SetApp (location, time zone, daylight
 * saving, Fajr angle, Dhuhr minutes, Asr juristic, Maghrib and Isha, time format).
 * The setters change this instance only, for previews.
 */
public class PrayTimeMy extends PrayTime {

    // Six prayers (Fajr, Sunrise, Dhuhr, Asr, Maghrib, Isha) around the last getPrayTimeMinutes.
    public int salatNow;
    public int salatNaxt;

    private final double latitude;
    private final double longitude;
    private final double timeZone;
    private final int daylightSaving;

    public PrayTimeMy(Context context) {
        SetApp setApp = new SetApp(context);
        latitude = setApp.getLatiude();
        longitude = setApp.getLodgitude();
        timeZone = setApp.getTimeZone();
        daylightSaving = setApp.getDaylightSaving();

        setTimeFormat(setApp.getTimeFormats());
        setAsrJuristic(setApp.getAsrJuristic());
        setAdjustHighLats(AngleBased);
        setFajrAngle(setApp.getFajrAnglee());
        if (setApp.getMaghribAngleOrMinutes() == 0) {
            setMaghribAngle(setApp.getMaghribVelue());
        } else {
            setMaghribMinutes(setApp.getMaghribVelue());
        }
        if (setApp.getIshaAngleOrMinutes() == 0) {
            setIshaAngle(setApp.getIshaVelue());
        } else {
            setIshaMinutes(setApp.getIshaVelue());
        }
        setDhuhrMinutes(setApp.getDhuhrMinutes());
    }

    /**
     * Dhuhr's minutes travel with the daylight-saving shift in the tune offsets, so they are
     * applied once.
     */
    public void setDhuhrMinutes(int minutes) {
        int ds = daylightSaving;
        tune(new int[]{ds, ds, ds + minutes, ds, ds, ds, ds});
    }

    /**
     * Fajr, Sunrise, Dhuhr, Asr, Sunset, Maghrib, Isha of the calendar's date.
     */
    public ArrayList<String> getPrayTime(Calendar calendar) {
        return getPrayerTimes(calendar, latitude, longitude, timeZone);
    }

    /**
     * Fajr, Sunrise, Dhuhr, Asr, Maghrib, Isha of the calendar's date.
     */
    public ArrayList<String> getPrayTime6(Calendar calendar) {
        ArrayList<String> times = getPrayTime(calendar);
        times.remove(4);
        return times;
    }

    /**
     * The six times in minutes after midnight; also sets salatNaxt (the first time after the
     * calendar's minute, Fajr after Isha) and salatNow (the one before it).
     */
    public ArrayList<Integer> getPrayTimeMinutes(Calendar calendar) {
        double[] times = computeTimes(calendar, latitude, longitude, timeZone);
        ArrayList<Integer> minutes = new ArrayList<Integer>();
        for (int i = 0; i < times.length; i++) {
            if (i != 4) {
                int[] hm = hoursMinutes(times[i]);
                minutes.add(hm[0] * 60 + hm[1]);
            }
        }
        int now = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        salatNaxt = 0;
        for (int i = 0; i < minutes.size(); i++) {
            if (minutes.get(i) > now) {
                salatNaxt = i;
                break;
            }
        }
        salatNow = (salatNaxt + minutes.size() - 1) % minutes.size();
        return minutes;
    }
}
