/*
 * Turns each stored media row into an album, filling both the album's own fields and its nested
 * media object. It then puts the list on the activity before that activity builds its views and
 * listeners.
 */
package com.garvalix.labs.androidquran.Activites;

import com.garvalix.labs.androidquran.audio.Album;
import com.garvalix.labs.androidquran.testing.media_db.MediaEntity;

import java.util.ArrayList;
import java.util.List;

/** Takes the media kept offline as the list the screen starts with, then sets the screen up. */
class SearchResultsListener implements SearchActivity.ResultListener {
    private final SearchActivity activity;

    SearchResultsListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResults(List<MediaEntity> results) {
        // A new list is built on each call; an empty result gives an empty list, and the screen is
        // still set up.
        List<Album> albums = new ArrayList<>();
        for (MediaEntity entity : results) {
            Album album = new Album();
            album.setId(entity.id);
            album.setTitle(entity.title);
            album.setDescription(entity.description);
            album.setDuration(entity.duration);
            album.setReleaseDate(entity.releaseDate);
            album.setUrl(entity.url);
            album.setThumbnail(entity.thumbnail);
            album.setCreatedAt(entity.createdAt);
            album.setImage(entity.image);
            album.setAlbumId(entity.albumId);
            album.setLanguage(entity.language);
            album.setArtistImage(entity.artistImage);
            album.setFree(entity.free);
            album.setArtist(entity.artist);
            album.setPlayCount(entity.playCount);
            // The nested media object gets the same url, title, image and artist image as the
            // album; this relies on a new Album already holding a media object.
            album.getMedia().setUrl(entity.url);
            album.getMedia().setTitle(entity.title);
            album.getMedia().setImage(entity.image);
            album.getMedia().setArtistImage(entity.artistImage);
            albums.add(album);
        }
        // Order matters: the field is set before initViews runs, and the views exist before
        // setListeners runs.
        activity.albums = albums;
        activity.initViews();
        activity.setListeners();
    }
}
