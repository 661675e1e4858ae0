/*
 * Dismiss handler that sets the screen's shareDialog to null when the sheet closes, so a null
 * check there tells that no sheet is open.
 */
package com.garvalix.labs.androidquran.testing;

import android.content.DialogInterface;

/** Forgets the share sheet once it is closed. */
class ShareDismissListener implements DialogInterface.OnDismissListener {
    private final ExpoPlayerActivity activity;

    ShareDismissListener(ExpoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.shareDialog = null;
    }
}
