package com.garvalix.labs.androidquran.Activites;

import android.content.DialogInterface;

/** A closed prayer dialog leaves nothing for a late tune result or the next dialog to pick up. */
class DialogCancelListener implements DialogInterface.OnCancelListener {

    private final AzzanSetting activity;

    DialogCancelListener(AzzanSetting activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.prayerSettings = null;
        activity.tuneNameView = null;
        activity.selectedTune = null;
        activity.tuneName = "";
        activity.pendingChange = false;
        activity.reminderEnabled = true;
    }
}
