/*
 * Stores the check-for-updates switch state in the app-wide athan manager and recolours the switch
 * to match.
 */
package com.garvalix.labs.androidquran.Activites;

import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import com.garvalix.labs.androidquran.MyApplication;

class CheckForUpdatesListener implements CompoundButton.OnCheckedChangeListener {

    private final AzzanSetting activity;

    CheckForUpdatesListener(AzzanSetting activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        MyApplication.getAthanManager().setCheckForUpdates(isChecked);
        // The cast holds only while this listener is set on a SwitchCompat; any other button would
        // throw ClassCastException.
        activity.applySwitchTint((SwitchCompat) buttonView, isChecked);
    }
}
