/*
 * Forwards the sub-channels from the online loader straight to the activity, which does all the
 * display work; this callback keeps no state of its own.
 */
package com.garvalix.labs.androidquran.Activites;

import com.garvalix.labs.androidquran.audio.ChannelItem;
import com.garvalix.labs.androidquran.util.ChannelLoader;

import java.util.List;

/** Goes on with the sub-channels fetched online. */
class ChannelLoadedCallback implements ChannelLoader.LoadCallback {
    private final MedidateSubChannelsActivity activity;

    ChannelLoadedCallback(MedidateSubChannelsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChannelsLoaded(List<ChannelItem> channels) {
        // The list is passed on as given, so an empty one reaches the activity unchanged.
        activity.showChannelItems(channels);
    }
}
