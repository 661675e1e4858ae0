/*
 * Click handler for the no-bell icon on one prayer's settings in AzzanSetting. It holds the
 * prayer's views, captured at construction, and changes them only through setSilentMode. The bell
 * icon's visibility serves as the mode flag. When the bell is visible, the tap enters silent mode;
 * when it is hidden, the tap is passed to the bell.
 */
package com.garvalix.labs.androidquran.Activites;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

/**
 * On the no-bell icon: selects silent mode. Once silent, this icon is the only one shown, and a
 * tap on it switches back to the bell.
 */
class BellIconClickListener implements View.OnClickListener {

    private final AzzanSetting activity;
    private final LinearLayout completelyOff;
    private final SwitchCompat completelyOffSwitch;
    private final LinearLayout bellContent;
    private final LinearLayout reminderLayout;
    private final TextView cancelButton;
    private final RelativeLayout prayerReminderParent;
    private final RelativeLayout athanTuneLayout;
    private final RelativeLayout modifyTimeLayout;
    private final ImageView noBellIconButton;
    private final ImageView bellIconButton;

    BellIconClickListener(AzzanSetting activity, LinearLayout completelyOff, SwitchCompat completelyOffSwitch, LinearLayout bellContent,
                          LinearLayout reminderLayout, TextView cancelButton, RelativeLayout prayerReminderParent,
                          RelativeLayout athanTuneLayout, RelativeLayout modifyTimeLayout, ImageView noBellIconButton,
                          ImageView bellIconButton) {
        this.activity = activity;
        this.completelyOff = completelyOff;
        this.completelyOffSwitch = completelyOffSwitch;
        this.bellContent = bellContent;
        this.reminderLayout = reminderLayout;
        this.cancelButton = cancelButton;
        this.prayerReminderParent = prayerReminderParent;
        this.athanTuneLayout = athanTuneLayout;
        this.modifyTimeLayout = modifyTimeLayout;
        this.noBellIconButton = noBellIconButton;
        this.bellIconButton = bellIconButton;
    }

    @Override
    public void onClick(View v) {
        // A hidden bell means silent mode is already on. performClick runs the bell's own listener
        // even though that view is not visible, and nothing else here runs.
        if (bellIconButton.getVisibility() != View.VISIBLE) {
            bellIconButton.performClick();
            return;
        }
        // The reminder panel is closed before setSilentMode adjusts the remaining layouts and both
        // icons.
        reminderLayout.setVisibility(View.GONE);
        activity.setSilentMode(completelyOff, bellContent, cancelButton, prayerReminderParent, modifyTimeLayout, athanTuneLayout,
                noBellIconButton, bellIconButton);
    }
}
