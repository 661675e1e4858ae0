/*
 * Handles the prayer dialog's Done button in one of two ways, chosen by whether the reminder panel
 * is open. It reads the reminder minutes from the seek bar, and the tune name, mode and pending
 * flags from fields on the activity. It also uses the stored settings object the dialog was opened
 * with. It writes these back to that object and then resets the activity's dialog state.
 */
package com.garvalix.labs.androidquran.Activites;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.garvalix.labs.androidquran.R;
import com.garvalix.labs.androidquran.util.AthanManager;
import com.garvalix.labs.androidquran.util.PrayerAlarmSettings;

import java.util.ArrayList;

/**
 * With the reminder panel open, Done closes it and shows the minutes; otherwise it saves the
 * prayer's mode, tune, volume (0 when completely off) and reminder minutes, sets the alarms again
 * and closes the dialog.
 */
class DoneClickListener implements View.OnClickListener {

    private final AzzanSetting activity;
    private final LinearLayout completelyOff;
    private final TextView cancelButton;
    private final LinearLayout reminderLayout;
    private final LinearLayout bellContent;
    private final TextView doneButton;
    private final AppCompatSeekBar reminderSeekBar;
    private final TextView reminderValue;
    private final TextView athanTuneValue;

    DoneClickListener(AzzanSetting activity, LinearLayout completelyOff, TextView cancelButton, LinearLayout reminderLayout,
                      LinearLayout bellContent, TextView doneButton, AppCompatSeekBar reminderSeekBar, TextView reminderValue,
                      TextView athanTuneValue) {
        this.activity = activity;
        this.completelyOff = completelyOff;
        this.cancelButton = cancelButton;
        this.reminderLayout = reminderLayout;
        this.bellContent = bellContent;
        this.doneButton = doneButton;
        this.reminderSeekBar = reminderSeekBar;
        this.reminderValue = reminderValue;
        this.athanTuneValue = athanTuneValue;
    }

    @Override
    public void onClick(View v) {
        // Read before the branch, because both the label and the saved setting use it.
        int minutes = reminderSeekBar.getProgress();
        // Visible bell content means the reminder panel is open; this first Done only closes it
        // and saves nothing.
        if (bellContent.getVisibility() == View.VISIBLE) {
            bellContent.setVisibility(View.GONE);
            reminderLayout.setVisibility(View.GONE);
            cancelButton.setVisibility(View.VISIBLE);
            // Example: 5 gives "- 5  " plus the minute string, and 0 gives the no-reminder text.
            reminderValue.setText(minutes == 0 ? activity.getString(R.string.no_reminder)
                    : "- " + minutes + "  " + activity.getString(R.string.min));
            return;
        }
        PrayerAlarmSettings settings = activity.prayerSettings;
        // With no settings the dialog was already reset, so there is nothing to save.
        if (settings == null) {
            activity.dialog.dismiss();
            return;
        }
        // Starts from the stored index, which is kept if no tune name matches; with duplicate
        // names the last match wins.
        int soundIndex = settings.getSoundIndex();
        ArrayList<AthanManager.AthanItem> athans = AthanManager.AthanLoader.load(activity);
        for (int i = 0; i < athans.size(); i++) {
            if (athans.get(i).name.equals(activity.tuneName)) {
                soundIndex = i;
            }
        }
        // The tune picker may have changed the volume meanwhile: read it afresh.
        int volume = new PrayerAlarmSettings(activity, settings.getPrayerId()).getVolume();
        if (activity.pendingChange) {
            // Only for a pending change: reminder off forces 0; otherwise a stored 0 becomes 7 and
            // any other volume is kept, so 0 gives 7 and 4 stays 4.
            volume = !activity.reminderEnabled ? 0 : volume > 0 ? volume : 7;
        }
        settings.save(activity.reminderMode, soundIndex, volume);
        settings.setReminderMinutes(minutes);
        activity.helper.rescheduleAlarms();
        // The dialog's state is cleared at once, as a cancel does.
        new DialogCancelListener(activity).onCancel(activity.dialog);
        // Dismiss does not fire the cancel listener, which is why the reset above calls it by
        // hand.
        activity.dialog.dismiss();
    }
}
