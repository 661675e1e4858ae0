package com.garvalix.labs.androidquran.Services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garvalix.labs.androidquran.event.ConnectionEvent;
import com.garvalix.labs.androidquran.util.NetworkUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Registered at run time for CONNECTIVITY_ACTION; tells the screens over the EventBus whether the
 * device is online now.
 */
public class NetworkState extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        EventBus.getDefault().post(new ConnectionEvent(NetworkUtils.isNetworkAvailable(context)));
    }
}
