package com.garvalix.labs.androidquran.Activites;

import android.widget.SeekBar;

/** Saves the athan volume (0..15) as the bar moves (the saved value is set before this listener). */
class VolumeChangeListener implements SeekBar.OnSeekBarChangeListener {

    private final TuneActivity activity;

    VolumeChangeListener(TuneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.prayerTimesSnapshot.setVolume(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
