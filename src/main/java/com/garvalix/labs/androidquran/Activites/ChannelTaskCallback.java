/*
 * Hands the sub-channels read by the offline fetch task to the same activity method the online
 * loader's callback uses, so both sources share one display path.
 */
package com.garvalix.labs.androidquran.Activites;

import com.garvalix.labs.androidquran.audio.ChannelItem;
import com.garvalix.labs.androidquran.data.channels.tasks.ChannelFetchTask;

import java.util.List;

/** Goes on with the saved sub-channels, offline. */
class ChannelTaskCallback implements ChannelFetchTask.Callback {
    private final MedidateSubChannelsActivity activity;

    ChannelTaskCallback(MedidateSubChannelsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChannelsFetched(List<ChannelItem> channels) {
        // Nothing is filtered or copied here; the activity gets the task's own list.
        activity.showChannelItems(channels);
    }
}
