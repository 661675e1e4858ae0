package com.garvalix.labs.androidquran.Services.athan_now;

import android.content.Intent;

import com.garvalix.labs.androidquran.alarm.AlarmScheduler;

public class StartAlarmService extends AzzanNowServiceWakeLock {
    @Override
    protected void onHandleIntent(Intent intent) {
        super.onHandleIntent(intent);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // schedule the daily prayer alarms
        AlarmScheduler.scheduleDailyAlarms(this);
        // The parent queues the intent, holds its wake lock while it is handled, then stops.
        return super.onStartCommand(intent, flags, startId);
    }


}
