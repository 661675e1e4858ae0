package com.garvalix.labs.androidquran.Data;

import android.content.Context;
import android.preference.PreferenceManager;

import com.garvalix.labs.androidquran.MyApplication;
import com.garvalix.labs.androidquran.R;

/**
 * Links of the media server (audio files and the media catalogue). Its address is a setting:
 * the preference "media_host", by default R.string.media_host.
 */
public class AudioLinks {

    public static final String HOST_KEY = "media_host";

    public static String getHost(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(HOST_KEY, context.getString(R.string.media_host));
    }

    public static String getDownloadUrl(String fileName) {
        return getHost(MyApplication.getInstance()) + "/api/Sounds/" + fileName;
    }
}
