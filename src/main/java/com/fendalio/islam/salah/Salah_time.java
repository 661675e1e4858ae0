/*
 * Turns the day's prayer times into minutes after midnight and builds a list of Table ranges
 * around them. praySalh asks PrayTime for the times in 24-hour format with angle-based
 * high-latitude adjustment, then converts six of them with txtToNum. salah_time_me uses those six
 * values to cut the day into a waiting range, a one-minute range and a thirty-minute range for
 * each prayer, marked 0, 1 and 2 in the last Table argument.
 */
package com.fendalio.islam.salah;

import android.content.Context;

import com.fendalio.islam.tool.PrayTime;
import com.fendalio.islam.tool.Save;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class Salah_time {

    private static ArrayList<Table> alertSalh;

    public static int[] praySalh(Context ctx, int dayRel) {
        // Six minute-of-day values, filled in the same order as Salah_prey: results 0 to 4, then
        // result 6.
        int[] ss = {0, 0, 0, 0, 0, 0};
        Date lastDate = new Date();

        double lat = Save.get(ctx, PrayTime.LATIUDE, 15.12f);            // lat
        double lon = Save.get(ctx, PrayTime.LODGITUDE, 44.12f);          // lon
        int tz = Save.get(ctx, PrayTime.TIMEZONE, 3);                                   // time zone
        int CALC = Save.get(ctx, PrayTime.CALCULATION, 0);                      // CALCULATION
        int JUR = Save.get(ctx, PrayTime.JURISTIC, 0);                          // JURISTIC

        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(lastDate);




        // Adding zero days leaves the calendar on the current date.
        cal1.add(Calendar.DAY_OF_WEEK, 0);

        PrayTime prayers = new PrayTime(ctx);
        // The 24-hour format is required so txtToNum can parse the results as "HH:mm".
        prayers.setTimeFormat(prayers.Time24);
        prayers.setCalcMethod(CALC + 1);
        prayers.setAsrJuristic(JUR);
        prayers.setAdjustHighLats(prayers.AngleBased);
        ArrayList<String> prayerTimes = prayers.getPrayerTimes(cal1, lat, lon, tz);

        // Example: "05:12" becomes 5·60 + 12 = 312.
        ss[0] = txtToNum(prayerTimes.get(0));
        ss[1] = txtToNum(prayerTimes.get(1));
        ss[2] = txtToNum(prayerTimes.get(2));

        ss[3] = txtToNum(prayerTimes.get(3));
        ss[4] = txtToNum(prayerTimes.get(4));
        ss[5] = txtToNum(prayerTimes.get(6));

        return ss;
    }

    public static ArrayList<Table> salah_time_me(Context ctx) {
        alertSalh = new ArrayList<Table>();

        int[] sstime = praySalh(ctx, 0);

        // The first prayer's waiting range starts at minute 0. Example: with the first time at
        // 300, the entries for it cover 0–300, 300–301 and 301–330.
        alertSalh.add(new Table(0, 0, sstime[0], 0));

        alertSalh.add(new Table(0, sstime[0], sstime[0] + 1, 1));
        alertSalh.add(new Table(0, sstime[0] + 1, sstime[0] + 30, 2));

        for (int i = 1; i <= 5; i++) {
            // Each later prayer's waiting range begins 30 minutes after the previous prayer's
            // time, where that prayer's thirty-minute range ends.
            alertSalh.add(new Table(i, sstime[i - 1] + 30, sstime[i], 0));
            alertSalh.add(new Table(i, sstime[i], sstime[i] + 1, 1));
            alertSalh.add(new Table(i, sstime[i] + 1, sstime[i] + 30, 2));
        }

        // The closing range runs past midnight: 1441 is 1440 minutes plus one, so it ends one
        // minute after the next day's first time, taken as equal to today's.
        alertSalh.add(new Table(0, sstime[5] + 30, sstime[0] + 1441, 0));

        return alertSalh;
    }


    /**
     * Expects "hours:minutes" with numeric parts, as the 24-hour format gives. Any other text
     * makes parseInt throw NumberFormatException. Example: "13:05" gives 785.
     */
    public static int txtToNum(String str) {
        String[] parts = str.split(":");

        int hours = Integer.parseInt(parts[0]);
        int minutes = Integer.parseInt(parts[1]);

        return hours * 60 + minutes;
    }
}
