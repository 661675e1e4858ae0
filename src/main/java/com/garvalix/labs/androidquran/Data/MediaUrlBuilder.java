package com.garvalix.labs.androidquran.Data;

import com.garvalix.labs.androidquran.MyApplication;

/**
 * Addresses on the media catalogue server, whose address is the "media_host" setting
 * (AudioLinks.getHost).
 */
public class MediaUrlBuilder {

    public static String getBaseUrl() {
        return AudioLinks.getHost(MyApplication.getInstance()) + "/";
    }

    public static String getAlbumImageUrl(String image) {
        return getBaseUrl() + "images/albums/" + image;
    }

    public static String getTrackImageUrl(String image) {
        return getBaseUrl() + "images/tracks/" + image;
    }
}
