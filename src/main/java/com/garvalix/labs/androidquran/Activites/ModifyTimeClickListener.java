package com.garvalix.labs.androidquran.Activites;

import android.view.View;
import android.widget.ArrayAdapter;

import com.fendalio.islam.activites.alarm.ViewSetTimer;
import com.garvalix.labs.androidquran.R;

/** Opens the prayer-time editor of the app's calculation settings for this prayer. */
class ModifyTimeClickListener implements View.OnClickListener {

    private final AzzanSetting activity;
    private final int prayerIndex;

    ModifyTimeClickListener(AzzanSetting activity, int prayerIndex) {
        this.activity = activity;
        this.prayerIndex = prayerIndex;
    }

    @Override
    public void onClick(View v) {
        String prayerName = activity.getResources().getStringArray(R.array.salah_p)[prayerIndex];
        // The editor refreshes a list when it saves; this screen has none, so an empty one.
        new ViewSetTimer(activity, new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1), prayerName, prayerIndex);
    }
}
