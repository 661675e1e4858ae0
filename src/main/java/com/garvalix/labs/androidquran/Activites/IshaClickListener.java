/*
 * Sends a debounced tap on the isha control to the activity's adjust method, passing the tapped
 * view along.
 */
package com.garvalix.labs.androidquran.Activites;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class IshaClickListener extends DebouncingOnClickListener {

    private final AzzanSetting target;

    IshaClickListener(AzzanSetting_ViewBinding binding, AzzanSetting target) {
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.adjustIsha(view);
    }
}
