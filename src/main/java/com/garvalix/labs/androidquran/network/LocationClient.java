package com.garvalix.labs.androidquran.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fendalio.islam.lib.data.Shared;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit for the place search (ServiceApi) and the reverse geocoder (GecodingApiCall). They are
 * served by the host of the place-name lookup, whose address is the setting "WebLocationUrl".
 */
public class LocationClient {

    public static Retrofit get(Context context) {
        String url = Shared.getSharedPref(context, "WebLocationUrl", context.getString(com.fendalio.islam.R.string.web_location_url));
        return new Retrofit.Builder()
                .baseUrl(url.substring(0, url.lastIndexOf('/') + 1))
                .addConverterFactory(GsonConverterFactory.create())
                // answers on the main thread, as Retrofit does on a device
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }
}
