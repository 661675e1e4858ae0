/*
 * Cancels, rather than dismisses, the activity's current dialog, so any cancel listener set on it
 * also runs.
 */
package com.garvalix.labs.androidquran.Activites;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    private final AzzanSetting activity;

    CancelClickListener(AzzanSetting activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.cancel();
    }
}
