package com.garvalix.labs.androidquran.Activites;

import android.view.View;

import com.garvalix.labs.androidquran.MyApplication;
import com.garvalix.labs.androidquran.util.RemoteConfigFetcher;

/** The prayer settings were fetched again: the loading overlay goes and the alarms follow them. */
class RefreshResultCallback implements RemoteConfigFetcher.Callback {

    private final AzzanSetting activity;

    RefreshResultCallback(AzzanSetting activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean success) {
        activity.showLoading.setVisibility(View.GONE);
        activity.updateDaylightLabel(MyApplication.getAthanManager().getDaylightOffset());
        if (success) {
            activity.helper.rescheduleAlarms();
        }
    }
}
