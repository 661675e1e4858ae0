/*
 * Opens a mail app with the current track's title as the subject and the shared text as the body,
 * then closes the share sheet.
 */
package com.garvalix.labs.androidquran.testing;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** Shares the track by e-mail. */
class ShareEmailListener implements View.OnClickListener {
    private final ExpoPlayerActivity activity;

    ShareEmailListener(ExpoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // ACTION_SENDTO with a bare "mailto:" lets only e-mail apps answer and leaves the
        // recipient empty.
        activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                .putExtra(Intent.EXTRA_SUBJECT, activity.currentTrack.getMedia().getTitle())
                .putExtra(Intent.EXTRA_TEXT, ShareOthersListener.text(activity)));
        activity.shareDialog.dismiss();
    }
}
