/*
 * Computes one date's prayer times as display strings, using the saved location, time zone,
 * calculation method, Asr rule and time format passed to PrayTime. The first five results and the
 * seventh are copied into a seven-slot array.
 */
package com.fendalio.islam.salah;

import android.content.Context;

import com.fendalio.islam.tool.PrayTime;
import com.fendalio.islam.tool.Save;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class Salah_prey {

    public static String[] praySalh(Context ctx, Date lastDate) {
        // Every slot starts as an empty string; slot 6 is not assigned below, so it stays empty.
        String[] s = new String[7];
        s[0] = "";
        s[1] = "";
        s[2] = "";
        s[3] = "";
        s[4] = "";
        s[5] = "";
        s[6] = "";

        // Defaults when nothing is saved: latitude 15.12, longitude 44.12 and time zone 3.
        double lat = Save.get(ctx, PrayTime.LATIUDE, 15.12f);        // lat
        double lon = Save.get(ctx, PrayTime.LODGITUDE, 44.12f);      // lon
        int tz = Save.get(ctx, PrayTime.TIMEZONE, 3);                                  // time zone
        int CALC = Save.get(ctx, PrayTime.CALCULATION, 0);       // CALCULATION
        int JUR = Save.get(ctx, PrayTime.JURISTIC, 0);          // JURISTIC
        int TIM = Save.get(ctx, PrayTime.TIMEFORMAT, 1);          // TIME FORMAT


        Calendar cal = Calendar.getInstance();
        cal.setTime(lastDate);

        PrayTime prayers = new PrayTime(ctx);
        prayers.setTimeFormat(TIM);
        // The saved calculation index is shifted up by one before it is passed to PrayTime.
        prayers.setCalcMethod(CALC + 1);
        prayers.setAsrJuristic(JUR);

        ArrayList<String> prayerTimes = prayers.getPrayerTimes(cal, lat, lon, tz);

        s[0] = prayerTimes.get(0);
        s[1] = prayerTimes.get(1);
        s[2] = prayerTimes.get(2);
        s[3] = prayerTimes.get(3);
        s[4] = prayerTimes.get(4);
        // Result index 5 is skipped, so s[5] holds prayerTimes.get(6); Salah_time makes the same
        // choice.
        s[5] = prayerTimes.get(6);

        return s;
    }
}
