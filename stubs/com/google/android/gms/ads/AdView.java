package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the AdMob banner view (the ad service can't be reached from here): a plain grey
 * strip that reads "Ad" once loaded, so the ad slot shows where the banner would be.
 */
public class AdView extends TextView {
    public AdView(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.DKGRAY);
    }

    public void loadAd(AdRequest request) {
        setText("Ad");
    }
}
