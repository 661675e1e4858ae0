/*
 * Click on a prayer's tune row that opens TuneActivity for that prayer, handing it the currently
 * chosen file.
 */
package com.garvalix.labs.androidquran.Activites;

import android.view.View;
import android.widget.TextView;

/** Opens the tune picker for the prayer; its result (request 34) is written into athanTuneValue. */
class AthanTuneClickListener implements View.OnClickListener {

    private final AzzanSetting activity;
    private final TextView athanTuneValue;
    private final int prayerIndex;

    AthanTuneClickListener(AzzanSetting activity, TextView athanTuneValue, int prayerIndex) {
        this.activity = activity;
        this.athanTuneValue = athanTuneValue;
        this.prayerIndex = prayerIndex;
    }

    @Override
    public void onClick(View v) {
        // Stored on the activity before launching, so the request-34 result handler can find this
        // prayer's label; each click overwrites it.
        activity.tuneNameView = athanTuneValue;
        // Null when no tune has been chosen yet.
        String selected = activity.selectedTune != null ? activity.selectedTune.fileName : null;
        activity.startActivityForResult(TuneActivity.newIntent(activity, prayerIndex, selected), 34);
    }
}
