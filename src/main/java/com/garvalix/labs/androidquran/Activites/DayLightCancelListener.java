/*
 * Closes the daylight-saving dialog without saving; dismiss, unlike cancel, does not fire the
 * dialog's cancel listener.
 */
package com.garvalix.labs.androidquran.Activites;

import android.view.View;

class DayLightCancelListener implements View.OnClickListener {

    private final AzzanSetting activity;

    DayLightCancelListener(AzzanSetting activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
    }
}
