/*
 * Passes a debounced tap on the manual-location button to
 * ChooseLocationFragment.locationManuallyOrOffline, which chooses between place search and the
 * offline country list.
 */
package com.garvalix.labs.androidquran.Fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/** Button B: search a place, or the offline list. */
class ManualLocationClickListener extends DebouncingOnClickListener {

    private final ChooseLocationFragment target;

    ManualLocationClickListener(ChooseLocationFragment_ViewBinding binding, ChooseLocationFragment target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.locationManuallyOrOffline();
    }
}
