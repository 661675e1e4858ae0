/*
 * Screen for the athan settings, with two switches (widget, prayer update checks), a
 * daylight-saving offset dialog, a remote refresh and a per-prayer dialog for reminder, tune and
 * bell or silent mode. onCreate reads the current values from the AthanManager held by
 * MyApplication. The listener objects created here receive this activity, so the package-private
 * fields (prayerSettings, reminderMode, tuneNameView, dialog, daylightOffset) are the state they
 * share with it. A prayer dialog must have been built by showPrayerDialog before onActivityResult
 * can show a chosen tune. setBellReminderMode and setSilentMode switch the open prayer dialog
 * between its two layouts and record the choice in reminderMode.
 */
package com.garvalix.labs.androidquran.Activites;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.garvalix.labs.androidquran.ExpoPlayerAzzan;
import com.garvalix.labs.androidquran.MyApplication;
import com.garvalix.labs.androidquran.R;
import com.garvalix.labs.androidquran.helper.AzzanHelper;
import com.garvalix.labs.androidquran.util.AthanManager;
import com.garvalix.labs.androidquran.util.PrayerAlarmSettings;
import com.garvalix.labs.androidquran.util.RemoteConfigFetcher;
import com.garvalix.labs.androidquran.util.ServiceUtils;

import java.util.Calendar;

/**
 * The view fields below are filled by AzzanSetting_ViewBinding when ButterKnife.bind runs in
 * onCreate, so they are null before that call.
 */
public class AzzanSetting extends BaseActivity {

    TextView tvDaylight;
    /**
     * Holds whichever dialog was opened last: showDayLightSavingDialog and showPrayerDialog both
     * overwrite it, so listeners reaching it through this field see only the most recent one.
     */
    Dialog dialog;
    private final int requestCode = 321;
    SwitchCompat showWidgetCrl, checkForPrayersUpdates;
    /**
     * Settings of the prayer whose dialog is open; it is replaced on each showPrayerDialog call,
     * and onActivityResult ignores results while it is null.
     */
    PrayerAlarmSettings prayerSettings;
    AzzanHelper helper;
    /**
     * Daylight-saving offset in minutes (-60, 0 or 60), loaded when the daylight dialog opens and
     * readable by its seek, cancel and save listeners through this activity.
     */
    int daylightOffset;
    private Calendar calendar = Calendar.getInstance();
    AthanManager.AthanItem selectedTune;
    private TextView prayerNameView;
    TextView tuneNameView;
    /**
     * Reminder mode of the open prayer dialog: 2 after a reset or setBellReminderMode, 0 after
     * setSilentMode or a stored silent mode, 1 when the stored reminder type is 1.
     */
    int reminderMode = 2;
    /**
     * Name of the tune picked from the tune list; onActivityResult fills it from the loaded athan
     * list.
     */
    String tuneName = "";
    boolean pendingChange;
    boolean reminderEnabled = true;
    /**
     * Overlay made visible by refreshSettings while the remote fetch runs.
     */
    FrameLayout showLoading;

    /**
     * Each handler opens the prayer dialog with a fixed index into R.array.salah_p: 0 fajar, 1
     * sunrise, 2 duhur, 3 asar, 4 maghrib, 5 isha.
     */
    public void adjustAsar(View view) { showPrayerDialog(3); }
    public void adjustDuhur(View view) { showPrayerDialog(2); }
    public void adjustFajar(View view) { showPrayerDialog(0); }
    public void adjustIsha(View view) { showPrayerDialog(5); }
    public void adjustMaghrib(View view) { showPrayerDialog(4); }
    public void adjustSunRise(View view) { showPrayerDialog(1); }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 34 && resultCode == Activity.RESULT_OK && data != null) {
            int position = data.getIntExtra("position", -1);
            if (position <= -1 || this.prayerSettings == null || this.tuneNameView == null) {
                return;
            }
            this.tuneName = AthanManager.AthanLoader.load(this).get(position).name;
            this.tuneNameView.setText(this.tuneName);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_azzan_setting);
        // An athan already playing through ExpoPlayerAzzan is stopped when this screen opens; all
        // three checks must pass, so a running service whose player is absent or paused keeps
        // running.
        if (ServiceUtils.isServiceRunning(ExpoPlayerAzzan.class, this) && ExpoPlayerAzzan.getMediaPlayer() != null && ExpoPlayerAzzan.getMediaPlayer().isPlaying()) {
           stopService(new Intent(this,ExpoPlayerAzzan.class));
        }
        setToolbarTitle(R.string.azzan_setting);
        // Binding must come before the switches are used below, because showWidgetCrl,
        // checkForPrayersUpdates and tvDaylight are assigned by the binding.
        ButterKnife.bind(this);
        this.helper = new AzzanHelper(this);

        // Each switch gets its stored value and matching tint before its listener is attached, so
        // these initial setChecked calls do not reach the listeners.
        if(MyApplication.getAthanManager().isShowWidget()) {
            this.showWidgetCrl.setChecked(true);
            applySwitchTint(showWidgetCrl, true);
        } else {
            this.showWidgetCrl.setChecked(false);
            applySwitchTint(showWidgetCrl, false);
        }

        if(MyApplication.getAthanManager().isCheckForUpdates()) {
            this.checkForPrayersUpdates.setChecked(true);
            applySwitchTint(checkForPrayersUpdates, true);
        } else {
            this.checkForPrayersUpdates.setChecked(false);
            applySwitchTint(checkForPrayersUpdates, false);
        }

        showWidgetCrl.setOnCheckedChangeListener(new ShowWidgetCheckListener(this));
        checkForPrayersUpdates.setOnCheckedChangeListener(new CheckForUpdatesListener(this));

        updateDaylightLabel(MyApplication.getAthanManager().getDaylightOffset());
    }

    public void refreshSettings() {
        // Nothing in this method hides the overlay again; the fetch callback receives this
        // activity.
        showLoading.setVisibility(View.VISIBLE);
        // The fetch uses the latitude, longitude, time zone and calculation method currently
        // stored in AthanManager.
        RemoteConfigFetcher.from(this).fetch(0, MyApplication.getAthanManager().getLatitude(), MyApplication.getAthanManager().getLongitude(), MyApplication.getAthanManager().getTimeZone(), MyApplication.getAthanManager().getCalculationMethod(), false, false, new RefreshResultCallback(this));
    }

    // offset is stored in minutes: -60, 0 or +60
    void updateDaylightLabel(int dayOffset) {
        // Any value other than the three listed leaves the label unchanged; for example -60 shows
        // "-1" and 60 shows "+1".
        if (dayOffset == -60) {
            tvDaylight.setText("-1");
        } else if (dayOffset == 0) {
            tvDaylight.setText("0");
        } else if (dayOffset == 60) {
            tvDaylight.setText("+1");
        }
    }

    void showDayLightSavingDialog()  {
        // Reads the stored offset each time the dialog opens rather than reusing an earlier value.
        daylightOffset = MyApplication.getAthanManager().getDaylightOffset();
        dialog = new Dialog(AzzanSetting.this);
        View view = LayoutInflater.from(AzzanSetting.this).inflate(R.layout.dialog_daylight,null);
        dialog.setContentView(view);

        SeekBar sbDayLight = (SeekBar) view.findViewById(R.id.sbDayLight);
        TextView dayCount = (TextView)view.findViewById(R.id.tvDayCount);
        // Three positions map to the offsets: progress 0 is -60, 1 is 0 and 2 is +60 minutes. A
        // stored 60 sets progress 2 and the label "+1 hour"; an offset outside these three leaves
        // the bar at its default and the label as inflated.
        sbDayLight.setMax(2);
        if(daylightOffset == -60){
            dayCount.setText("-1 "+ getString(R.string.hour));
            sbDayLight.setProgress(0);
        }else if(daylightOffset == 0){
            dayCount.setText("0 "+ getString(R.string.hour));
            sbDayLight.setProgress(1);
        }else if(daylightOffset == 60){
            dayCount.setText("+1 "+ getString(R.string.hour));
            sbDayLight.setProgress(2);
        }
        sbDayLight.setOnSeekBarChangeListener(new DayLightSeekListener(this , dayCount));
        view.findViewById(R.id.tvCancel).setOnClickListener(new DayLightCancelListener(this));
        view.findViewById(R.id.tvSave).setOnClickListener(new DayLightSaveListener(this));

        // A transparent window background plus MATCH_PARENT width lets the dialog layout draw its
        // own shape across the full screen width.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        // Status-bar colouring exists only from Lollipop, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            dialog.getWindow().setStatusBarColor(getResources().getColor(android.R.color.transparent));
        }
        dialog.show();

    }

    /**
     * Tints by multiplying the switch's own thumb and track drawables with the selected or
     * unselected colours. The filter stays until replaced, so callers must call this again after
     * each change of checked state.
     */
    final void applySwitchTint(SwitchCompat switchCompat, boolean isSwitchChecked) {
        Drawable thumbDrawable = switchCompat.getThumbDrawable();

        thumbDrawable.setColorFilter(ContextCompat.getColor(getApplicationContext(), isSwitchChecked ? R.color.thumb_color_selected : R.color.thumb_color_unselected), PorterDuff.Mode.MULTIPLY);
        Drawable trackDrawable = switchCompat.getTrackDrawable();

        trackDrawable.setColorFilter(ContextCompat.getColor(getApplicationContext(), !isSwitchChecked ? R.color.track_color_unselected : R.color.track_color_selected), PorterDuff.Mode.MULTIPLY);
    }

    /**
     * prayerIndex comes from the adjust handlers; it must be within R.array.salah_p.
     */
    private void showPrayerDialog(int prayerIndex) {
        // Per-dialog state is reset first, so nothing from a previously opened prayer dialog,
        // including a tune label, carries over.
        this.reminderMode = 2;
        this.prayerSettings = null;
        this.selectedTune = null;
        this.tuneNameView = null;
        this.prayerSettings = new PrayerAlarmSettings(this, prayerIndex);
        this.dialog = new Dialog(this);
        // An index outside the array throws ArrayIndexOutOfBoundsException here, before any dialog
        // is shown.
        String prayerName = getResources().getStringArray(R.array.salah_p)[prayerIndex];
        this.dialog.setContentView(R.layout.dialog_prayer);
        this.prayerNameView = (TextView) this.dialog.findViewById(R.id.prayer_name);
        TextView athanTuneValue = (TextView) this.dialog.findViewById(R.id.athan_tune_value);
        TextView reminderValue = (TextView) this.dialog.findViewById(R.id.prayer_reminder_value);
        TextView doneButton = (TextView) this.dialog.findViewById(R.id.done_button);
        TextView cancelButton = (TextView) this.dialog.findViewById(R.id.cancel_button);
        ImageView bellIconButton = (ImageView) this.dialog.findViewById(R.id.bell_icon_button);
        ImageView noBellIconButton = (ImageView) this.dialog.findViewById(R.id.no_bell_icon_button);
        LinearLayout bellContent = (LinearLayout) this.dialog.findViewById(R.id.bell_content);
        LinearLayout noBellContent = (LinearLayout) this.dialog.findViewById(R.id.no_bell_content);
        RelativeLayout prayerReminderParent = (RelativeLayout) this.dialog.findViewById(R.id.prayer_reminder_parent);
        LinearLayout reminderLayout = (LinearLayout) this.dialog.findViewById(R.id.reminder_layout);
        RelativeLayout athanTuneLayout = (RelativeLayout) this.dialog.findViewById(R.id.athan_tune_layout);
        AppCompatSeekBar reminderSeekBar = (AppCompatSeekBar) this.dialog.findViewById(R.id.reminder_seekbar);
        TextView reminderNumber = (TextView) this.dialog.findViewById(R.id.reminder_number);
        RelativeLayout modifyTimeLayout = (RelativeLayout) this.dialog.findViewById(R.id.modify_time_layout);
        SwitchCompat completelyOffSwitch = (SwitchCompat)this.dialog.findViewById(R.id.completely_off_switch_button);
        LinearLayout completelyOff = (LinearLayout) this.dialog.findViewById(R.id.completely_off);
        // A bell volume of 0 means fully off and turns the switch on, a positive volume turns it
        // off, and a negative volume leaves the switch at its layout default.
        if(this.prayerSettings.getBellVolume() > 0) {
            completelyOffSwitch.setChecked(false);
            applySwitchTint(completelyOffSwitch, false);
        } else if(this.prayerSettings.getBellVolume() == 0) {
            completelyOffSwitch.setChecked(true);
            applySwitchTint(completelyOffSwitch, true);
        }
        // Index 1 (sunrise) gets no time-modification row.
        if (prayerIndex == 1) {
            modifyTimeLayout.setVisibility(View.GONE);
        }
        // The reminder choice spans 0 to 15 minutes.
        reminderSeekBar.setMax(15);
        reminderSeekBar.setOnSeekBarChangeListener(new PrayerReminderSeekListener(this, reminderNumber));
        // The listeners below receive the dialog's views directly, because these views are locals
        // and are not kept as fields.
        BellSwitchListener switchListener = new BellSwitchListener(this, completelyOffSwitch, bellContent, reminderLayout, cancelButton, prayerReminderParent, athanTuneLayout, modifyTimeLayout, noBellIconButton, bellIconButton, noBellContent);
        completelyOffSwitch.setOnCheckedChangeListener(switchListener);
        athanTuneLayout.setOnClickListener(new AthanTuneClickListener(this, athanTuneValue, prayerIndex));
        this.prayerNameView.setText(prayerName);
        this.dialog.setOnCancelListener(new DialogCancelListener(this));
        this.dialog.findViewById(R.id.cancel_button).setOnClickListener(new CancelClickListener(this));
        // setForeground exists on View only from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            doneButton.setForeground(getApplication().getDrawable(R.drawable.ripple_background_shape));
        }
        doneButton.setOnClickListener(new DoneClickListener(this, completelyOff, cancelButton, reminderLayout, bellContent, doneButton, reminderSeekBar, reminderValue, athanTuneValue));
        noBellIconButton.setOnClickListener(new BellIconClickListener(this, completelyOff, completelyOffSwitch, bellContent, reminderLayout, cancelButton, prayerReminderParent, athanTuneLayout, modifyTimeLayout, noBellIconButton, bellIconButton));
        modifyTimeLayout.setOnClickListener(new ModifyTimeClickListener(this, prayerIndex));
        bellIconButton.setOnClickListener(new NoBellClickListener(this, completelyOff, completelyOffSwitch, noBellContent, reminderLayout, cancelButton, prayerReminderParent, athanTuneLayout, modifyTimeLayout, bellIconButton, noBellIconButton, bellContent));
        prayerReminderParent.setOnClickListener(new ReminderLayoutClickListener(this, bellContent, cancelButton, reminderLayout, completelyOff));
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = this.dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.dialog.getWindow().setAttributes(params);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to take effect.
            this.dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            this.dialog.getWindow().setStatusBarColor(getResources().getColor(android.R.color.transparent));
        }
        // The initial layout is applied after show(). performClick runs the listener registered on
        // that icon (BellIconClickListener on noBellIconButton, NoBellClickListener on
        // bellIconButton), and the other icon is then hidden; reminder type 1 clicks neither.
        this.dialog.show();
        if (this.prayerSettings.getReminderType() == 1) {
            this.reminderMode = 1;
        } else if (this.prayerSettings.getReminderModeIndex() == PrayerAlarmSettings.ReminderMode.SILENT.ordinal()) {
            this.reminderMode = 0;
            noBellIconButton.performClick();
            bellIconButton.setVisibility(View.GONE);
        } else {
            bellIconButton.performClick();
            noBellIconButton.setVisibility(View.GONE);
        }
        // SeekBar clamps progress to its max, so a stored 20 minutes shows as 15; the labels below
        // read the clamped progress, not the stored value.
        reminderSeekBar.setProgress(this.prayerSettings.getReminderMinutes());
        athanTuneValue.setText(AthanManager.getAthanName(this.prayerSettings.getAthanIndex(), this));
        // Zero minutes shows the no-reminder text in both labels; otherwise 10 gives "- 10  min"
        // in the summary (two spaces before the unit) and "10 min" beside the bar.
        if (this.prayerSettings.getReminderMinutes() == 0) {
            reminderValue.setText(getResources().getString(R.string.no_reminder));
            reminderNumber.setText(getResources().getString(R.string.no_reminder));
        } else {
            reminderValue.setText(new StringBuilder("- ").append(reminderSeekBar.getProgress()).append("  ").append(getResources().getString(R.string.min)).toString());
            reminderNumber.setText(new StringBuilder(String.valueOf(reminderSeekBar.getProgress())).append(" ").append(getResources().getString(R.string.min)).toString());
        }
    }

    /**
     * Bell layout: bellContent collapses if it was showing and the cancel button returns,
     * reminderMode becomes 2, and the reminder, time and tune rows take clicks again.
     * noBellContent is shown, the completely-off panel hidden, and only bellIconButton stays
     * visible. The icon parameters come in the opposite order to setSilentMode.
     */
    final void setBellReminderMode(LinearLayout completelyOff, LinearLayout bellContent, TextView cancelButton, RelativeLayout prayerReminderParent, RelativeLayout modifyTimeLayout, RelativeLayout athanTuneLayout, ImageView bellIconButton, ImageView noBellIconButton, LinearLayout noBellContent) {
        if (bellContent.getVisibility() == View.VISIBLE) {
            bellContent.setVisibility(View.GONE);
            cancelButton.setVisibility(View.VISIBLE);
        }
        this.reminderMode = 2;
        prayerReminderParent.setClickable(true);
        modifyTimeLayout.setClickable(true);
        athanTuneLayout.setClickable(true);
        bellIconButton.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.dialog_color), PorterDuff.Mode.SRC_IN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lollipop and later swap in the unselected drawable; older versions only recolour the
            // existing icon.
            noBellIconButton.setImageDrawable(getApplicationContext().getDrawable(R.drawable.ic_ring_unselected));
        } else {
            noBellIconButton.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.default_icon_color), PorterDuff.Mode.SRC_IN);
        }
        completelyOff.setVisibility(View.GONE);
        noBellContent.setVisibility(View.VISIBLE);
        noBellIconButton.setVisibility(View.GONE);
        bellIconButton.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A transparent foreground removes any overlay colour on noBellContent, on API 23 and
            // later only.
            noBellContent.setForeground(new ColorDrawable(ContextCompat.getColor(getApplicationContext(), android.R.color.transparent)));
        }
    }

    /**
     * Silent layout: reminderMode becomes 0, and the reminder, time and tune rows stop taking
     * clicks. The completely-off panel is shown, with a translucent foreground on API 23 and
     * later. Only noBellIconButton remains visible, with the selected silent drawable on Lollipop
     * and later or the dialog colour filter before it.
     */
    final void setSilentMode(LinearLayout completelyOff, LinearLayout bellContent, TextView cancelButton, RelativeLayout prayerReminderParent, RelativeLayout modifyTimeLayout, RelativeLayout athanTuneLayout, ImageView noBellIconButton, ImageView bellIconButton) {
        if (bellContent.getVisibility() == View.VISIBLE) {
            bellContent.setVisibility(View.GONE);
            cancelButton.setVisibility(View.VISIBLE);
        }
        this.reminderMode = 0;
        prayerReminderParent.setClickable(false);
        modifyTimeLayout.setClickable(false);
        athanTuneLayout.setClickable(false);
        completelyOff.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            noBellIconButton.setImageDrawable(getApplicationContext().getDrawable(R.drawable.ic_silent_selected));
        } else {
            noBellIconButton.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.dialog_color), PorterDuff.Mode.SRC_IN);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            completelyOff.setForeground(new ColorDrawable(ContextCompat.getColor(getApplicationContext(), R.color.transparent_foregorund_color)));
        }
        bellIconButton.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.default_icon_color), PorterDuff.Mode.SRC_IN);
        bellIconButton.setVisibility(View.GONE);
        noBellIconButton.setVisibility(View.VISIBLE);
    }

}
