/*
 * Handles taps on the permission row. If write storage is already granted it toggles the check
 * box; otherwise it asks the system for the permission.
 */
package com.garvalix.labs.androidquran.Activites;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.CheckBox;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.garvalix.labs.androidquran.R;

/**
 * The permission row: asks for the storage permission, and checks the box once it is granted.
 */
public class PermissionClickListener implements View.OnClickListener {
    private final MushafPermissionActivity activity;

    public PermissionClickListener(MushafPermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // While the permission is granted, each tap flips the box, so a second tap unchecks it
        // again.
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            CheckBox checkBox = activity.findViewById(R.id.permission_check_box);
            checkBox.setChecked(!checkBox.isChecked());
        } else {
            // Request code 1 comes back with the result to the activity's permission callback;
            // this tap leaves the box unchanged.
            ActivityCompat.requestPermissions(activity, new String[]{permission}, 1);
        }
    }
}
