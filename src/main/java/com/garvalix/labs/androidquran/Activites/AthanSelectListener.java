/*
 * Single-choice selection over the adapter's items, whose result goes back through the activity.
 */
package com.garvalix.labs.androidquran.Activites;

import android.app.Activity;
import android.content.Intent;

import com.garvalix.labs.androidquran.adapters.ListAdapter;
import com.garvalix.labs.androidquran.util.AthanManager.AthanItem;

/** Marks the tapped athan and hands its position back to AzzanSetting. */
class AthanSelectListener implements ListAdapter.OnItemClickListener<AthanItem> {

    private final TuneActivity activity;

    AthanSelectListener(TuneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position, AthanItem item) {
        for (AthanItem other : activity.adapter.getItems()) {
            // Identity comparison: exactly the tapped item ends up selected, and every other item
            // is cleared.
            other.selected = other == item;
        }
        // A full refresh, since the mark on any row may have changed.
        activity.adapter.notifyDataSetChanged();
        // Sets the result without finishing the activity, so the last tap before it closes wins.
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("position", position));
    }
}
