/*
 * Takes the activity's progress bar out of the layout once the loader reports that its tabs are
 * shown.
 */
package com.garvalix.labs.androidquran.Activites;

import android.view.View;

import com.garvalix.labs.androidquran.util.ChannelLoader;

/** Hides the progress bar once the tabs are shown. */
class ChannelsShownCallback implements ChannelLoader.ShownCallback {
    private final MedidateSubChannelsActivity activity;

    ChannelsShownCallback(MedidateSubChannelsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChannelsShown() {
        // GONE rather than INVISIBLE, so the bar also gives up its space.
        activity.progressBar.setVisibility(View.GONE);
    }
}
