/*
 * Keeps the reminder-minutes label beside the seek bar in step with the bar's position as it
 * moves; nothing is stored here.
 */
package com.garvalix.labs.androidquran.Activites;

import android.widget.SeekBar;
import android.widget.TextView;

import com.garvalix.labs.androidquran.R;

/** Shows the reminder minutes beside the bar, or no reminder at 0. */
class PrayerReminderSeekListener implements SeekBar.OnSeekBarChangeListener {

    private final AzzanSetting activity;
    private final TextView reminderNumber;

    PrayerReminderSeekListener(AzzanSetting activity, TextView reminderNumber) {
        this.activity = activity;
        this.reminderNumber = reminderNumber;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (progress == 0) {
            reminderNumber.setText(activity.getString(R.string.no_reminder));
        } else {
            // Example: 10 shows "10 " plus the minute string. Unlike the label the Done handler
            // writes when it closes the panel, this one has no leading minus.
            reminderNumber.setText(progress + " " + activity.getString(R.string.min));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
