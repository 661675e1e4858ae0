/*
 * Sends the shared text as a plain-text ACTION_SEND through a system chooser, then closes the
 * share sheet. Its static text method builds the message that the e-mail and SMS options use as
 * well.
 */
package com.garvalix.labs.androidquran.testing;

import android.content.Intent;
import android.view.View;

import com.garvalix.labs.androidquran.R;

/** Shares the track through any app the user picks. */
class ShareOthersListener implements View.OnClickListener {
    private final ExpoPlayerActivity activity;

    ShareOthersListener(ExpoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, ShareOthersListener.text(activity));
        // The chooser lists the matching apps every time, even when the user has set a default.
        activity.startActivity(Intent.createChooser(send, activity.getString(R.string.share_via)));
        activity.shareDialog.dismiss();
    }

    /** The title of the current track and its link. */
    static String text(ExpoPlayerActivity activity) {
        // The title and the URL fill the share_track string as its first and second format
        // arguments.
        return activity.getString(R.string.share_track, activity.currentTrack.getMedia().getTitle(),
                activity.currentTrack.getMedia().getUrl());
    }
}
