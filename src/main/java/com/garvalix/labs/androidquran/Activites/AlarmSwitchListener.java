/*
 * Keeps TuneActivity's prayerTimesSnapshot enabled flag in step with the switch and recolours the
 * switch for its new state.
 */
package com.garvalix.labs.androidquran.Activites;

import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

/** Switches the prayer's athan on or off. */
class AlarmSwitchListener implements CompoundButton.OnCheckedChangeListener {

    private final TuneActivity activity;

    AlarmSwitchListener(TuneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.prayerTimesSnapshot.setEnabled(isChecked);
        // The cast holds only while this listener is attached to a SwitchCompat.
        activity.tintSwitchColors((SwitchCompat) buttonView, isChecked);
    }
}
