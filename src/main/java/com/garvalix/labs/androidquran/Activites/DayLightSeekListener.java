/*
 * Turns the daylight seek bar position into an offset on the activity and a label beside the bar;
 * the value waits in the activity field until the save button stores it.
 */
package com.garvalix.labs.androidquran.Activites;

import android.widget.SeekBar;
import android.widget.TextView;

import com.garvalix.labs.androidquran.R;

/** Positions 0, 1, 2 of the bar are the offsets -60, 0, +60 minutes. */
class DayLightSeekListener implements SeekBar.OnSeekBarChangeListener {

    private final AzzanSetting activity;
    private final TextView dayCount;

    DayLightSeekListener(AzzanSetting activity, TextView dayCount) {
        this.activity = activity;
        this.dayCount = dayCount;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Example: progress 2 gives (2 - 1) * 60 = 60 minutes, and progress 0 gives -60.
        activity.daylightOffset = (progress - 1) * 60;
        String[] labels = {"-1 ", "0 ", "+1 "};
        // The index assumes the bar's maximum is 2, since there are only three labels.
        dayCount.setText(labels[progress] + activity.getString(R.string.hour));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
