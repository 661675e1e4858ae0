package com.garvalix.labs.androidquran.Connection;

import com.garvalix.labs.androidquran.audio.ChannelItem;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The media catalogue: sub-channels of a channel, albums and tracks (searched and paged by the
 * server), and the tracks of an album.
 */
public interface API {

    @GET("api/channels/{name}")
    Call<List<ChannelItem>> getSubChannels(@Path("name") String channel);

    @GET("api/albums")
    Call<AlbumsResponse> getAlbums(@Query("page") int page, @Query("offset") int offset,
                                   @Query("query") String query, @Query("channel") String channel,
                                   @Query("lang") String lang);

    @GET("api/albums/{id}/tracks")
    Call<AlbumsResponse> getTracks(@Path("id") int albumId);
}
