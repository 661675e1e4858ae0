/*
 * Dismisses the fragment's dialog field, the offline country list, when its back control is
 * clicked. This relies on the fragment having set dialog before the click.
 */
package com.garvalix.labs.androidquran.Fragments;

import android.view.View;

/** Closes the offline country list. */
class BackClickListener implements View.OnClickListener {

    private final ChooseLocationFragment fragment;

    BackClickListener(ChooseLocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dialog.dismiss();
    }
}
