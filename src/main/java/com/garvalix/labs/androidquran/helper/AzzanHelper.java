package com.garvalix.labs.androidquran.helper;

import com.garvalix.labs.androidquran.Activites.AzzanSetting;
import com.garvalix.labs.androidquran.alarm.AlarmScheduler;

/** AzzanSetting's helper: sets the athan alarms again after a setting they depend on changed. */
public class AzzanHelper {

    private final AzzanSetting activity;

    public AzzanHelper(AzzanSetting activity) {
        this.activity = activity;
    }

    public void rescheduleAlarms() {
        AlarmScheduler.scheduleDailyAlarms(activity);
    }
}
