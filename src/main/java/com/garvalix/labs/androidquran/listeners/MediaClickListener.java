package com.garvalix.labs.androidquran.listeners;

import com.garvalix.labs.androidquran.audio.Album;

import java.util.List;

/**
 * Clicks on the items of a media list.
 */
public interface MediaClickListener {

    void onTrackClicked(int position, List<Album> albums);

    void onAlbumClicked(Album album);

    /** A premium item was clicked by a user without a subscription. */
    void showPremiumPrompt();
}
