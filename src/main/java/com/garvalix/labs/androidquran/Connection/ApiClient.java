/*
 * Caches one Retrofit API for each server address. getClient rebuilds it whenever the media_host
 * setting changes, so callers should fetch it on each use rather than keep a reference.
 */
package com.garvalix.labs.androidquran.Connection;

import com.garvalix.labs.androidquran.Data.MediaUrlBuilder;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the catalogue's Retrofit service for the configured server address.
 */
public class ApiClient {

    private static API api;
    private static String baseUrl;

    public static synchronized API getClient() {
        String url = MediaUrlBuilder.getBaseUrl();
        // Comparing with the last address means that a new host setting yields a fresh client on
        // the next call; synchronized keeps two threads from building one at once.
        if (api == null || !url.equals(baseUrl)) {
            baseUrl = url;
            api = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(API.class);
        }
        return api;
    }

    public static API getInstance() {
        return getClient();
    }
}
