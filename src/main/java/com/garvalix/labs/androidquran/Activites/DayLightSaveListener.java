package com.garvalix.labs.androidquran.Activites;

import android.view.View;

import com.garvalix.labs.androidquran.MyApplication;

/** Saves the daylight offset, shows it and sets the alarms to the shifted times. */
class DayLightSaveListener implements View.OnClickListener {

    private final AzzanSetting activity;

    DayLightSaveListener(AzzanSetting activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MyApplication.getAthanManager().setDaylightOffset(activity.daylightOffset);
        activity.updateDaylightLabel(activity.daylightOffset);
        activity.helper.rescheduleAlarms();
        activity.dialog.dismiss();
    }
}
