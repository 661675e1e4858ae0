/*
 * Passes debounced taps on the back control to the no-internet activity's back method, so a quick
 * double tap acts once.
 */
package com.garvalix.labs.androidquran.Activites;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/** Closes the no-internet screen. */
class NoInternetBackListener extends DebouncingOnClickListener {
    private final NoInternetConeectionActivity target;

    NoInternetBackListener(NoInternetConeectionActivity_ViewBinding binding, NoInternetConeectionActivity target) {
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.back();
    }
}
