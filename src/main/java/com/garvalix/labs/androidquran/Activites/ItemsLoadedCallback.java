/*
 * Groups a flat album list by sub-channel id onto the channel objects given at construction, and
 * then passes those same objects to the activity.
 */
package com.garvalix.labs.androidquran.Activites;

import com.garvalix.labs.androidquran.audio.Album;
import com.garvalix.labs.androidquran.audio.ChannelItem;
import com.garvalix.labs.androidquran.data.channels.tasks.ItemsLoadTask;

import java.util.ArrayList;
import java.util.List;

/** Files the albums and tracks under their sub-channels, then shows the tabs. */
class ItemsLoadedCallback implements ItemsLoadTask.Callback {
    private final MedidateSubChannelsActivity activity;
    private final List<ChannelItem> channels;

    ItemsLoadedCallback(MedidateSubChannelsActivity activity, List<ChannelItem> channels) {
        this.activity = activity;
        this.channels = channels;
    }

    @Override
    public void onItemsLoaded(List<Album> items) {
        // The nested scan costs channels times albums. An album whose sub-channel matches no
        // channel is dropped, and a channel with no match gets an empty list.
        for (ChannelItem channel : channels) {
            List<Album> filed = new ArrayList<>();
            for (Album item : items) {
                if (item.getSubChannel() == channel.getId()) {
                    filed.add(item);
                }
            }
            // Replaces rather than appends, so a reload does not double a channel's items.
            channel.setItems(filed);
        }
        activity.showChannels(channels);
    }
}
