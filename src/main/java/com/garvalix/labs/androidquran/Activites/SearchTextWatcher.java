/*
 * Debounces typing in the search box: each edit stores the trimmed text on the activity and
 * restarts a half-second CountDownTimer, so only the last edit of a burst reaches onFinish. The
 * activity's query and timer fields are state that this watcher both reads and writes, while
 * refreshList and the list's TrackAdapter do the actual work.
 */
package com.garvalix.labs.androidquran.Activites;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;

import com.garvalix.labs.androidquran.adapters.TrackAdapter;

/** Searches the catalogue for the typed query once typing pauses; an empty query clears the list. */
class SearchTextWatcher implements TextWatcher {
    private final SearchActivity activity;

    SearchTextWatcher(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimmed so that a query of only spaces counts as empty and clears the list instead of
        // searching.
        activity.query = s.toString().trim();
        // Cancelling the previous timer is what restarts the delay; without it every keystroke
        // would start its own search.
        if (activity.timer != null) {
            activity.timer.cancel();
        }
        // The interval equals the total, so onTick does nothing useful and only onFinish matters,
        // 500 ms after the last edit.
        activity.timer = new CountDownTimer(500, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (activity.query.isEmpty()) {
                    // Relies on the list's adapter being a TrackAdapter; any other adapter makes
                    // this cast throw.
                    TrackAdapter adapter = (TrackAdapter) activity.listView.getAdapter();
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                } else {
                    activity.refreshList();
                }
            }
        }.start();
    }
}
