/*
 * Forwards a debounced click on the sunrise control to AzzanSetting.adjustSunRise, passing along
 * the view that was clicked.
 */
package com.garvalix.labs.androidquran.Activites;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SunriseClickListener extends DebouncingOnClickListener {

    private final AzzanSetting target;

    SunriseClickListener(AzzanSetting_ViewBinding binding, AzzanSetting target) {
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.adjustSunRise(view);
    }
}
