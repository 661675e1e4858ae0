package com.garvalix.labs.androidquran.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.fendalio.islam.lib.PrayTimeMy;
import com.garvalix.labs.androidquran.Services.athan_before.AthanBeforeReceiver;
import com.garvalix.labs.androidquran.Services.athan_now.AzzanNowReceiver;
import com.garvalix.labs.androidquran.util.PrayerAlarmSettings;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Sets the coming athan of every prayer that PrayerAlarmSettings enables (a broadcast to
 * AzzanNowReceiver) and its reminder the prayer's minutes before (to AthanBeforeReceiver).
 * Alarms do not survive a reboot, so the boot receiver calls schedule again.
 */
public class AlarmScheduler {

    public static final String ACTION_ATHAN_START = "com.garvalix.labs.androidquran.Services.ACTION_ATHAN_START";
    public static final String ACTION_BEFORE_ATHAN = "ACTION_BEFORE_ATHAN";

    public static void schedule(Context context) {
        scheduleDailyAlarms(context);
    }

    public static void scheduleNext(Context context) {
        scheduleDailyAlarms(context);
    }

    /**
     * For each prayer id 0..5 (the order of R.array.salah_p and of PrayTimeMy's minutes), the next
     * future time of today or tomorrow; a time already past is left out.
     */
    public static void scheduleDailyAlarms(Context context) {
        Calendar now = Calendar.getInstance();
        Calendar tomorrow = (Calendar) now.clone();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        ArrayList<Integer> today = new PrayTimeMy(context).getPrayTimeMinutes(now);
        ArrayList<Integer> next = new PrayTimeMy(context).getPrayTimeMinutes(tomorrow);
        long nowMillis = System.currentTimeMillis();

        for (int id = 0; id < today.size(); id++) {
            PrayerAlarmSettings settings = new PrayerAlarmSettings(context, id);
            Intent athan = new Intent(context, AzzanNowReceiver.class);
            athan.setAction(ACTION_ATHAN_START);
            athan.putExtra("id", id);
            Intent before = new Intent(context, AthanBeforeReceiver.class);
            before.setAction(ACTION_BEFORE_ATHAN);
            before.putExtra("id", id);
            // Request codes 100+ and 200+ stay clear of the snooze slots 0 and 12 on the same receiver.
            PendingIntent athanPi = PendingIntent.getBroadcast(context, 100 + id, athan, PendingIntent.FLAG_UPDATE_CURRENT);
            PendingIntent beforePi = PendingIntent.getBroadcast(context, 200 + id, before, PendingIntent.FLAG_UPDATE_CURRENT);
            if (!settings.isEnabled()) {
                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                alarmManager.cancel(athanPi);
                alarmManager.cancel(beforePi);
                continue;
            }

            long athanTime = atMinute(now, today.get(id));
            if (athanTime <= nowMillis) athanTime = atMinute(tomorrow, next.get(id));
            setAlarm(context, id, athanTime, athanPi, AlarmManager.RTC_WAKEUP);

            int minutesBefore = settings.getMinutesBefore();
            if (minutesBefore > 0) {
                long beforeTime = atMinute(now, today.get(id) - minutesBefore);
                if (beforeTime <= nowMillis) beforeTime = atMinute(tomorrow, next.get(id) - minutesBefore);
                setAlarm(context, id, beforeTime, beforePi, AlarmManager.RTC_WAKEUP);
            }
        }
    }

    /**
     * Sets one exact alarm of the given AlarmManager type; id names the alarm's slot (the
     * PendingIntent already carries its request code).
     */
    public static void setAlarm(Context context, int id, long triggerAtMillis, PendingIntent pendingIntent, int type) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            alarmManager.setExactAndAllowWhileIdle(type, triggerAtMillis, pendingIntent);
        else
            alarmManager.setExact(type, triggerAtMillis, pendingIntent);
    }

    private static long atMinute(Calendar day, int minuteOfDay) {
        Calendar c = (Calendar) day.clone();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.MINUTE, minuteOfDay);
        return c.getTimeInMillis();
    }
}
