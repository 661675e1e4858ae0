package com.fendalio.islam.lib;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.fendalio.islam.service.AthanNowReceiver;
import com.fendalio.islam.service.BeforeAthanReceiver;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Alarms of the new screens: the athan of each prayer (AthanNowReceiver, request code = prayer
 * id) and its reminder before the prayer (BeforeAthanReceiver, request code 10 + id). Code 44 is
 * the snooze/repeat slot of AthanNowReceiver and code 4 the ringer slot of PhoneCaseReceiver.
 */
public class Alarm {
    static final int COUNT_SALAT = 6;
    static final int CODE_BEFORE = 10;

    /**
     * Schedules, for every prayer, its next athan and, when a reminder is set, the reminder that
     * many minutes before; only times after now, so a dispatch never re-fires its own minute.
     */
    public static void getAlarm(Context context) {
        PrayTimeMy prayTime = new PrayTimeMy(context);
        long now = System.currentTimeMillis();
        for (int id = 0; id < COUNT_SALAT; id++) {
            Intent athan = new Intent(context, AthanNowReceiver.class);
            athan.putExtra("id", id);
            setAlarm(context, id, nextTime(prayTime, id, 0, now), athan);

            Intent before = new Intent(context, BeforeAthanReceiver.class);
            int reminder = new SetAlarmSalat(context, id).getReminder_before_prayers();
            if (reminder > 0) {
                before.putExtra("id", id);
                setAlarm(context, CODE_BEFORE + id, nextTime(prayTime, id, reminder, now), before);
            } else {
                cancelAlarm(context, CODE_BEFORE + id, before);
            }
        }
    }

    /** The first time after now of prayer id, less minutesBefore: today's, else tomorrow's. */
    static long nextTime(PrayTimeMy prayTime, int id, int minutesBefore, long now) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(now);
        long time = timeOfDay(prayTime, day, id, minutesBefore);
        if (time <= now) {
            day.add(Calendar.DAY_OF_MONTH, 1);
            time = timeOfDay(prayTime, day, id, minutesBefore);
        }
        return time;
    }

    private static long timeOfDay(PrayTimeMy prayTime, Calendar day, int id, int minutesBefore) {
        ArrayList<Integer> minutes = prayTime.getPrayTimeMinutes((Calendar) day.clone());
        Calendar time = (Calendar) day.clone();
        time.set(Calendar.HOUR_OF_DAY, 0);
        time.set(Calendar.MINUTE, 0);
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        time.add(Calendar.MINUTE, minutes.get(id) - minutesBefore);
        return time.getTimeInMillis();
    }

    public static void setAlarm(Context context, int requestCode, long triggerAtMillis, Intent intent) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent sender = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, sender);
        } else {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerAtMillis, sender);
        }
    }

    public static void cancelAlarm(Context context, int requestCode, Intent intent) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent sender = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(sender);
        sender.cancel();
    }
}
