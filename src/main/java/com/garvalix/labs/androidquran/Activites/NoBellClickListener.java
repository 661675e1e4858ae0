/*
 * Handles taps on the bell icon in the prayer dialog. It sets bell reminder mode by handing the
 * dialog's views to the activity, which does the switching. What a tap does depends on whether the
 * no-bell icon is visible, which is how this handler tells whether bell mode is on.
 */
package com.garvalix.labs.androidquran.Activites;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

/**
 * On the bell icon: selects bell mode. Once in bell mode, this icon is the only one shown, and a
 * tap on it switches to silent.
 */
class NoBellClickListener implements View.OnClickListener {

    private final AzzanSetting activity;
    private final LinearLayout completelyOff;
    private final SwitchCompat completelyOffSwitch;
    private final LinearLayout noBellContent;
    private final LinearLayout reminderLayout;
    private final TextView cancelButton;
    private final RelativeLayout prayerReminderParent;
    private final RelativeLayout athanTuneLayout;
    private final RelativeLayout modifyTimeLayout;
    private final ImageView bellIconButton;
    private final ImageView noBellIconButton;
    private final LinearLayout bellContent;

    NoBellClickListener(AzzanSetting activity, LinearLayout completelyOff, SwitchCompat completelyOffSwitch, LinearLayout noBellContent,
                        LinearLayout reminderLayout, TextView cancelButton, RelativeLayout prayerReminderParent,
                        RelativeLayout athanTuneLayout, RelativeLayout modifyTimeLayout, ImageView bellIconButton,
                        ImageView noBellIconButton, LinearLayout bellContent) {
        this.activity = activity;
        this.completelyOff = completelyOff;
        this.completelyOffSwitch = completelyOffSwitch;
        this.noBellContent = noBellContent;
        this.reminderLayout = reminderLayout;
        this.cancelButton = cancelButton;
        this.prayerReminderParent = prayerReminderParent;
        this.athanTuneLayout = athanTuneLayout;
        this.modifyTimeLayout = modifyTimeLayout;
        this.bellIconButton = bellIconButton;
        this.noBellIconButton = noBellIconButton;
        this.bellContent = bellContent;
    }

    @Override
    public void onClick(View v) {
        // A hidden no-bell icon means bell mode is already on. The tap is then passed to that
        // icon's own click listener, and nothing else happens here.
        if (noBellIconButton.getVisibility() != View.VISIBLE) {
            noBellIconButton.performClick();
            return;
        }
        // The reminder panel is closed first, so it is not left open while the mode's views
        // change.
        reminderLayout.setVisibility(View.GONE);
        // The views are passed in a different order from the constructor's, so match the activity
        // method's parameter order when editing this call.
        activity.setBellReminderMode(completelyOff, bellContent, cancelButton, prayerReminderParent, modifyTimeLayout,
                athanTuneLayout, bellIconButton, noBellIconButton, noBellContent);
    }
}
