/*
 * Forwards debounced taps on the search control to the activity's search method, ignoring which
 * view was tapped.
 */
package com.garvalix.labs.androidquran.Activites;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/** Opens the search of this channel. */
class SearchClickListener extends DebouncingOnClickListener {
    private final MedidateSubChannelsActivity target;

    SearchClickListener(MedidateSubChannelsActivity_ViewBinding binding, MedidateSubChannelsActivity target) {
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.onSearch();
    }
}
