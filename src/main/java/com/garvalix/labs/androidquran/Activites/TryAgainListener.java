/*
 * Routes a debounced click on the try-again button to the no-connection screen's onTryAgain.
 * DebouncingOnClickListener drops further clicks that arrive in quick succession.
 */
package com.garvalix.labs.androidquran.Activites;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/** Try again: back to the caller to retry. */
class TryAgainListener extends DebouncingOnClickListener {
    private final NoInternetConeectionActivity target;

    TryAgainListener(NoInternetConeectionActivity_ViewBinding binding, NoInternetConeectionActivity target) {
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.onTryAgain();
    }
}
