/*
 * Sends the search bar's back arrow through the activity's normal back handling, so any back
 * override there also applies.
 */
package com.garvalix.labs.androidquran.Activites;

import android.view.View;

/** Leaves the search. */
class SearchBackClickListener implements View.OnClickListener {
    private final SearchActivity activity;

    SearchBackClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
