/*
 * Opens a messaging app with the shared text filled in, then closes the share sheet.
 */
package com.garvalix.labs.androidquran.testing;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** Shares the track by SMS. */
class ShareSmsListener implements View.OnClickListener {
    private final ExpoPlayerActivity activity;

    ShareSmsListener(ExpoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // "smsto:" with no number leaves the recipient to the user, and "sms_body" is the extra
        // that SMS apps read the text from.
        activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"))
                .putExtra("sms_body", ShareOthersListener.text(activity)));
        activity.shareDialog.dismiss();
    }
}
