/*
 * Forwards a debounced tap on Skip to ChooseLocationFragment.skip, leaving the saved location as
 * it is; the base class drops repeat taps that come in quick succession.
 */
package com.garvalix.labs.androidquran.Fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/** Skip: keep the current location. */
class SkipClickListener extends DebouncingOnClickListener {

    private final ChooseLocationFragment target;

    SkipClickListener(ChooseLocationFragment_ViewBinding binding, ChooseLocationFragment target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.skip();
    }
}
