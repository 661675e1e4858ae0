/*
 * Routes a tap to the activity's onBackPressed, so it acts like the system back key.
 */
package com.garvalix.labs.androidquran.Activites;

import android.view.View;

/** Leaves the channel screen. */
class BackClickListener implements View.OnClickListener {
    private final MedidateSubChannelsActivity activity;

    BackClickListener(MedidateSubChannelsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
