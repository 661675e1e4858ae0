/*
 * Sends a debounced tap on the maghrib control to the activity's adjust method, passing the tapped
 * view along.
 */
package com.garvalix.labs.androidquran.Activites;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MaghribClickListener extends DebouncingOnClickListener {

    private final AzzanSetting target;

    MaghribClickListener(AzzanSetting_ViewBinding binding, AzzanSetting target) {
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.adjustMaghrib(view);
    }
}
