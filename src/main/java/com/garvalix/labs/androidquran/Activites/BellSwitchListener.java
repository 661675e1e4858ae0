package com.garvalix.labs.androidquran.Activites;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

/**
 * The completely-off switch: on, the prayer's athan is off (Done saves volume 0) and the rows and
 * mode icons go; off, they come back with the icon of the current mode.
 */
class BellSwitchListener implements CompoundButton.OnCheckedChangeListener {

    private final AzzanSetting activity;
    private final SwitchCompat completelyOffSwitch;
    private final LinearLayout bellContent;
    private final LinearLayout reminderLayout;
    private final TextView cancelButton;
    private final RelativeLayout prayerReminderParent;
    private final RelativeLayout athanTuneLayout;
    private final RelativeLayout modifyTimeLayout;
    private final ImageView noBellIconButton;
    private final ImageView bellIconButton;
    private final LinearLayout noBellContent;

    BellSwitchListener(AzzanSetting activity, SwitchCompat completelyOffSwitch, LinearLayout bellContent, LinearLayout reminderLayout,
                       TextView cancelButton, RelativeLayout prayerReminderParent, RelativeLayout athanTuneLayout,
                       RelativeLayout modifyTimeLayout, ImageView noBellIconButton, ImageView bellIconButton, LinearLayout noBellContent) {
        this.activity = activity;
        this.completelyOffSwitch = completelyOffSwitch;
        this.bellContent = bellContent;
        this.reminderLayout = reminderLayout;
        this.cancelButton = cancelButton;
        this.prayerReminderParent = prayerReminderParent;
        this.athanTuneLayout = athanTuneLayout;
        this.modifyTimeLayout = modifyTimeLayout;
        this.noBellIconButton = noBellIconButton;
        this.bellIconButton = bellIconButton;
        this.noBellContent = noBellContent;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Recolours the switch first, for the new checked state.
        activity.applySwitchTint(completelyOffSwitch, isChecked);
        // reminderEnabled is the inverse of the switch: checked means the athan is completely off.
        activity.reminderEnabled = !isChecked;
        // Flags an unsaved edit on the activity for either direction of the toggle.
        activity.pendingChange = true;
        // Both expanded panels close on every toggle, whichever one was open.
        bellContent.setVisibility(View.GONE);
        reminderLayout.setVisibility(View.GONE);
        // The cancel button is shown on every toggle, in either direction.
        cancelButton.setVisibility(View.VISIBLE);
        // The rows stay on screen but stop taking taps while the athan is off.
        prayerReminderParent.setClickable(!isChecked);
        athanTuneLayout.setClickable(!isChecked);
        modifyTimeLayout.setClickable(!isChecked);
        noBellContent.setVisibility(isChecked ? View.GONE : View.VISIBLE);
        // At most one icon shows. With the switch off, reminderMode 0 shows the no-bell icon and
        // any other value shows the bell; for example, mode 2 shows the bell. With the switch on,
        // both are hidden.
        noBellIconButton.setVisibility(!isChecked && activity.reminderMode == 0 ? View.VISIBLE : View.GONE);
        bellIconButton.setVisibility(!isChecked && activity.reminderMode != 0 ? View.VISIBLE : View.GONE);
    }
}
