/*
 * Keeps the show-widget setting, the switch's tint and the notification service in step each time
 * the switch flips. The setting is saved first, then the service is started or stopped to match
 * the new state.
 */
package com.garvalix.labs.androidquran.Activites;

import android.content.Intent;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import com.garvalix.labs.androidquran.MyApplication;
import com.garvalix.labs.androidquran.Services.azzan_widget.AzzanWidgetService;

/** Shows or hides the ongoing next-prayer notification (AzzanWidgetService). */
class ShowWidgetCheckListener implements CompoundButton.OnCheckedChangeListener {

    private final AzzanSetting activity;

    ShowWidgetCheckListener(AzzanSetting activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        MyApplication.getAthanManager().setShowWidget(isChecked);
        activity.applySwitchTint((SwitchCompat) buttonView, isChecked);
        // One explicit intent serves for both starting and stopping, because stopService finds the
        // service by its component.
        Intent service = new Intent(activity, AzzanWidgetService.class);
        if (isChecked) {
            activity.startService(service);
        } else {
            activity.stopService(service);
        }
    }
}
