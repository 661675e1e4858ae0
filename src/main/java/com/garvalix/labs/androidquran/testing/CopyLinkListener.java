/*
 * Click handler for the copy option of the share sheet. It puts the current track's URL on the
 * clipboard as plain text, shows a short toast, and closes the share sheet.
 */
package com.garvalix.labs.androidquran.testing;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.garvalix.labs.androidquran.R;

/** Copies the link of the track. */
class CopyLinkListener implements View.OnClickListener {
    private final ExpoPlayerActivity activity;

    CopyLinkListener(ExpoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // "link" is only the clip's label, and pasting gives the URL itself.
        clipboard.setPrimaryClip(ClipData.newPlainText("link", activity.currentTrack.getMedia().getUrl()));
        Toast.makeText(activity, R.string.link_copied, Toast.LENGTH_SHORT).show();
        activity.shareDialog.dismiss();
    }
}
