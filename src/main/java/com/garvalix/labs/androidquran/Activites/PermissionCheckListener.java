/*
 * Ties the download button's visibility to the permission check box.
 */
package com.garvalix.labs.androidquran.Activites;

import android.view.View;
import android.widget.CompoundButton;

/**
 * Shows the download button once the permission box is checked.
 */
public class PermissionCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final MushafPermissionActivity activity;

    public PermissionCheckListener(MushafPermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift as the
        // box toggles.
        activity.downloadMushaf.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
    }
}
