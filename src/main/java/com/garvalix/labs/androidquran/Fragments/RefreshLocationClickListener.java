/*
 * Sends a debounced tap on the main location button to
 * ChooseLocationFragment.refreshOrGetLocationAutomatically, which either re-checks the network or
 * starts automatic detection.
 */
package com.garvalix.labs.androidquran.Fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/** Button A: detect the location (or re-check the network). */
class RefreshLocationClickListener extends DebouncingOnClickListener {

    private final ChooseLocationFragment target;

    RefreshLocationClickListener(ChooseLocationFragment_ViewBinding binding, ChooseLocationFragment target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.refreshOrGetLocationAutomatically();
    }
}
