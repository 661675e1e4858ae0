package com.garvalix.labs.androidquran.Activites;

import android.view.View;

/** Closes the picker; the chosen athan was already handed back as the result. */
class TuneClickListener implements View.OnClickListener {

    private final TuneActivity activity;

    TuneClickListener(TuneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
