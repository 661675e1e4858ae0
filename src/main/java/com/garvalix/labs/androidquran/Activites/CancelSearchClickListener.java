package com.garvalix.labs.androidquran.Activites;

import android.view.View;

/** Clears the query; the text watcher then clears the results. */
class CancelSearchClickListener implements View.OnClickListener {
    private final SearchActivity activity;

    CancelSearchClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchBar.setText("");
    }
}
