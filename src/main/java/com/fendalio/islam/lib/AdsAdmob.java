package com.fendalio.islam.lib;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * The banner ad of the athan screen: one ad view, loaded on request.
 */
public class AdsAdmob {
    private final AdView mAdView;

    public AdsAdmob(Activity activity) {
        mAdView = new AdView(activity);
    }

    public View getView() {
        return mAdView;
    }

    public void load() {
        mAdView.loadAd(new AdRequest.Builder().build());
    }
}
