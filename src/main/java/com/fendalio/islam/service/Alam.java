/*
 * Schedules one wake-up alarm for the next flagged minute in the per-minute tables built by
 * Serv_salah. getTime scans today's table for a flagged minute after the current one; if none is
 * found, it takes the first flagged minute of the day-1 table and adds 24 hours. SetAlarm saves
 * the chosen minute index under ALAM_ID, which Alam_Receive reads back to find the entry that
 * fired. Every call reuses request code 0 and the same receiver intent, so a new alarm replaces
 * the one set before it.
 */
package com.fendalio.islam.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.fendalio.islam.tool.Save;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class Alam {

    static String ALAM_ID = "ALAM_ID";
    private static AlarmManager AlmMgr;
    private static PendingIntent Sender;

    /**
     * h and m are added to today's midnight; getTime passes the minute index as m, so m = 750
     * fires at 12:30 today and h = 24 moves it to the same minute tomorrow.
     */
    public static void SetAlarm(final Context ctx, int id, int h, int m) {

        Intent intent = new Intent(ctx, Alam_Receive.class);
        intent.putExtra("id", id);
        Save.set(ctx, ALAM_ID, id);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AlmMgr = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        // With flags 0, an existing matching PendingIntent can be handed back with its old extras,
        // so the receiver relies on the saved ALAM_ID rather than the "id" extra.
        Sender = PendingIntent.getBroadcast(ctx, 0, intent, 0);

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.add(Calendar.HOUR, h);
        calendar.add(Calendar.MINUTE, m);

        AlmMgr.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), Sender);

    }

    public static void getTime(Context ctx) {
        boolean is_a_time = true;
        Date now = new Date();

        final ArrayList<Serv_table> table = Serv_salah.serv_salah(ctx, 0);
        final ArrayList<Serv_table> nextTable = Serv_salah.serv_salah(ctx, 1);

        int minuteOfDay;
        minuteOfDay = now.getHours() * 60 + now.getMinutes();

        // Starts one minute after now so the entry firing at this moment is not picked again. The
        // tables hold 1441 entries, indices 0 to 1440.
        for (int i = minuteOfDay + 1; i <= table.size() - 1; i++) {
            if (table.get(i).on_off == 1) {
                SetAlarm(ctx, i, 0, i);
                is_a_time = false;
                break;
            }
        }

        // Runs only when nothing is left today; the next-day table is scanned from minute 0.
        if (is_a_time) {
            for (int i = 0; i <= table.size() - 1; i++) {
                if (nextTable.get(i).on_off == 1) {
                    SetAlarm(ctx, i, 24, i);
                    break;
                }
            }
        }
    }
}
