/*
 * Opens the reminder panel by showing its views and hiding the cancel button, the reverse of what
 * the Done handler's first branch does.
 */
package com.garvalix.labs.androidquran.Activites;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Opens the reminder-minutes panel (not in silent mode); Done closes it. */
class ReminderLayoutClickListener implements View.OnClickListener {

    private final AzzanSetting activity;
    private final LinearLayout bellContent;
    private final TextView cancelButton;
    private final LinearLayout reminderLayout;
    private final LinearLayout completelyOff;

    ReminderLayoutClickListener(AzzanSetting activity, LinearLayout bellContent, TextView cancelButton,
                                LinearLayout reminderLayout, LinearLayout completelyOff) {
        this.activity = activity;
        this.bellContent = bellContent;
        this.cancelButton = cancelButton;
        this.reminderLayout = reminderLayout;
        this.completelyOff = completelyOff;
    }

    @Override
    public void onClick(View v) {
        // A visible completely-off section marks silent mode, and taps then change nothing.
        if (completelyOff.getVisibility() == View.VISIBLE) {
            return;
        }
        // Visible bell content is also how the Done handler knows the panel is open, so these
        // three views must change together.
        bellContent.setVisibility(View.VISIBLE);
        reminderLayout.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.GONE);
    }
}
