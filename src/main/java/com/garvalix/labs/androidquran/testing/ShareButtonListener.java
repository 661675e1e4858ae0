/*
 * Click handler that asks the player screen to open its share sheet through doShareApp. It keeps
 * no state.
 */
package com.garvalix.labs.androidquran.testing;

import android.view.View;

/** Opens the share sheet. */
class ShareButtonListener implements View.OnClickListener {
    private final ExpoPlayerActivity activity;

    ShareButtonListener(ExpoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.doShareApp();
    }
}
