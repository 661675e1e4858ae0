/*
 * Onboarding screen where the user turns the alarm tone on or off for five prayers and then
 * finishes setup. When the page becomes visible, syncSwitches reads each prayer's stored
 * PrayerAlarmSettings mode to set the switch state and colours. setupListeners then wires each
 * switch to applyTone or applySilent, which log analytics events and save a new mode, sound index
 * and volume. Prayer indices 0, 2, 3, 4 and 5 are used, and the notificationSettings field is
 * replaced on every read or write rather than kept. The done button leads to done(), which may
 * fetch remote prayer settings and then starts the home activity as a new task.
 */
package com.garvalix.labs.androidquran.Fragments;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.garvalix.labs.androidquran.MyApplication;
import com.garvalix.labs.androidquran.R;
import com.fendalio.islam.activites.activites.Activity_home;
import com.garvalix.labs.androidquran.prayer.PrayerSettings;
import com.garvalix.labs.androidquran.util.Analytics;
import com.garvalix.labs.androidquran.util.PrayerAlarmSettings;
import com.garvalix.labs.androidquran.util.RemoteConfigFetcher;

public class AthanOnboardingFragment extends Fragment {

    /**
     * Holds only the most recently created settings object; isSilent, applySilent and applyTone
     * each overwrite it, so it carries no state between calls.
     */
    PrayerAlarmSettings notificationSettings;


    TextView locationTitle;

    /**
     * Filled by AthanOnboardingFragment_ViewBinding; the five switches match prayer indices 0, 2,
     * 3, 4 and 5 in that order.
     */
    SwitchCompat fajrCtrl;
    SwitchCompat duhrCtrl;
    SwitchCompat asrCtrl;
    SwitchCompat mgCtrl;
    SwitchCompat ishaCtrl;
    FrameLayout showLoading;

    PrayerSettings prayerSettings;

    /**
     * Set true in onCreate, onStart and onResume and never reset, so it only keeps
     * setUserVisibleHint from acting before onCreate has run.
     */
    boolean started = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_athan_onboarding, container, false);

        // ButterKnife.bind builds the matching binding class, which fills the view fields and
        // attaches the done click handler; the returned Unbinder is not kept.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so that done() can read the stored location and calculation settings later.
        prayerSettings = new PrayerSettings(getActivity());
        started = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A visibility report that arrives before onCreate is skipped by the started check, and
        // the work below runs again each later time the page becomes visible.
        if (isVisibleToUser && started) {
            // new Handler() uses the calling thread's looper, so the work runs on that thread at
            // least 10 ms later instead of inside the visibility callback.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Switches are set from storage before listeners are attached, so on the first
                    // pass the setChecked calls cannot reach applyTone or applySilent and re-save
                    // settings.
                    syncSwitches();
                    setupListeners();
                }
            }, 10);

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        started = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        started = true;

    }


    /**
     * Each listener maps its switch to a fixed prayer index and saves at once on every toggle:
     * checked saves tone mode, unchecked saves silent mode.
     */
    void setupListeners() {
        fajrCtrl.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked)
                    applyTone(0);
                else
                    applySilent(0);
            }
        });

        duhrCtrl.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked)
                    applyTone(2);
                else
                    applySilent(2);
            }
        });
        asrCtrl.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked)
                    applyTone(3);
                else
                    applySilent(3);
            }
        });
        mgCtrl.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked)
                    applyTone(4);
                else
                    applySilent(4);
            }
        });
        ishaCtrl.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked)
                    applyTone(5);
                else
                    applySilent(5);
            }
        });

    }

    /**
     * Any stored mode other than SILENT counts as on; for example, a stored TUNE mode for index 3
     * checks asrCtrl and gives it the selected colours.
     */
    void syncSwitches() {

        if (!isSilent(0))
            updateSwitchColors(fajrCtrl, true);
        else
            updateSwitchColors(fajrCtrl, false);

        if (!isSilent(2))
            updateSwitchColors(duhrCtrl, true);
        else
            updateSwitchColors(duhrCtrl, false);

        if (!isSilent(3))
            updateSwitchColors(asrCtrl, true);
        else
            updateSwitchColors(asrCtrl, false);

        if (!isSilent(4))
            updateSwitchColors(mgCtrl, true);
        else
            updateSwitchColors(mgCtrl, false);

        if (!isSilent(5))
            updateSwitchColors(ishaCtrl, true);
        else
            updateSwitchColors(ishaCtrl, false);

    }

    /**
     * Loads the stored settings for the index and compares its mode with the SILENT ordinal, so
     * the result relies on the enum order matching the one used when the mode was saved.
     */
    private boolean isSilent(int prayer_index) {
        boolean silent;
        notificationSettings = new PrayerAlarmSettings(getActivity(), prayer_index);

        if (notificationSettings.getMode() == PrayerAlarmSettings.ReminderMode.SILENT.ordinal())
            silent = true;
        else
            silent = false;

        return silent;
    }

    void applySilent(int prayerIndex) {

        // Each case logs the silent event for its own prayer and for every later one, so index 0
        // sends five events and index 5 sends one; an index outside these cases logs nothing but
        // is still saved below.
        switch (prayerIndex) {
            case 0:
                Analytics.getInstance(getActivity()).logEvent("salat_alfajr_set_silent_from_on_boarding");
                Analytics.getInstance(getActivity()).logEvent("salat_aldhur_set_silent_from_on_boarding");
                Analytics.getInstance(getActivity()).logEvent("salat_alsar_set_silent_from_on_boarding");
                Analytics.getInstance(getActivity()).logEvent("salat_almagrhib_set_silent_from_on_boarding");
                Analytics.getInstance(getActivity()).logEvent("salat_alisha_set_silent_from_on_boarding");
                break;

            case 2:
                Analytics.getInstance(getActivity()).logEvent("salat_aldhur_set_silent_from_on_boarding");
                Analytics.getInstance(getActivity()).logEvent("salat_alsar_set_silent_from_on_boarding");
                Analytics.getInstance(getActivity()).logEvent("salat_almagrhib_set_silent_from_on_boarding");
                Analytics.getInstance(getActivity()).logEvent("salat_alisha_set_silent_from_on_boarding");

                break;
            case 3:
                Analytics.getInstance(getActivity()).logEvent("salat_alsar_set_silent_from_on_boarding");
                Analytics.getInstance(getActivity()).logEvent("salat_almagrhib_set_silent_from_on_boarding");
                Analytics.getInstance(getActivity()).logEvent("salat_alisha_set_silent_from_on_boarding");
                break;
            case 4:
                Analytics.getInstance(getActivity()).logEvent("salat_almagrhib_set_silent_from_on_boarding");
                Analytics.getInstance(getActivity()).logEvent("salat_alisha_set_silent_from_on_boarding");
                break;
            case 5:
                Analytics.getInstance(getActivity()).logEvent("salat_alisha_set_silent_from_on_boarding");
                break;
        }

        // Fresh settings for this index: sound index -1 and volume 0 are stored with SILENT mode,
        // and save reads the two values back from the object just set.
        notificationSettings = new PrayerAlarmSettings(getActivity(), prayerIndex);
        notificationSettings.setSoundIndex(-1);
        notificationSettings.setVolume(0);
        notificationSettings.save(PrayerAlarmSettings.ReminderMode.SILENT.ordinal(),
                notificationSettings.getSoundIndex(),
                notificationSettings.getVolume());


    }

    void applyTone(int prayerIndex) {
        // Same logging pattern as applySilent, using the tone events instead.
        switch (prayerIndex) {
            case 0:
                Analytics.getInstance(getActivity()).logEvent("salat_alfajr_set_tone_from_on_boarding");
                Analytics.getInstance(getActivity()).logEvent("salat_aldhur_set_tone_from_on_boarding");
                Analytics.getInstance(getActivity()).logEvent("salat_alsar_set_tone_from_on_boarding");
                Analytics.getInstance(getActivity()).logEvent("salat_almagrhib_set_tone_from_on_boarding");
                Analytics.getInstance(getActivity()).logEvent("salat_alisha_set_tone_from_on_boarding");
                break;
            case 2:
                Analytics.getInstance(getActivity()).logEvent("salat_aldhur_set_tone_from_on_boarding");
                Analytics.getInstance(getActivity()).logEvent("salat_alsar_set_tone_from_on_boarding");
                Analytics.getInstance(getActivity()).logEvent("salat_almagrhib_set_tone_from_on_boarding");
                Analytics.getInstance(getActivity()).logEvent("salat_alisha_set_tone_from_on_boarding");

                break;
            case 3:
                Analytics.getInstance(getActivity()).logEvent("salat_alsar_set_tone_from_on_boarding");
                Analytics.getInstance(getActivity()).logEvent("salat_almagrhib_set_tone_from_on_boarding");
                Analytics.getInstance(getActivity()).logEvent("salat_alisha_set_tone_from_on_boarding");
                break;
            case 4:
                Analytics.getInstance(getActivity()).logEvent("salat_almagrhib_set_tone_from_on_boarding");
                Analytics.getInstance(getActivity()).logEvent("salat_alisha_set_tone_from_on_boarding");
                break;
            case 5:
                Analytics.getInstance(getActivity()).logEvent("salat_alisha_set_tone_from_on_boarding");
                break;
        }

        // Stores TUNE mode with sound index -1 and volume 7 for this prayer, replacing whatever
        // was saved before.
        notificationSettings = new PrayerAlarmSettings(getActivity(), prayerIndex);
        notificationSettings.setSoundIndex(-1);
        notificationSettings.setVolume(7);
        notificationSettings.save(PrayerAlarmSettings.ReminderMode.TUNE.ordinal(),
                notificationSettings.getSoundIndex(),
                notificationSettings.getVolume());
    }


    public void done() {
        // Returns when the fragment is not attached, because the code below needs its context to
        // start an activity.
        if (!isAdded())
            return;


        // Every exception from this block, such as equals called on a null city, is swallowed with
        // no message and leaves the user on this screen.
        try {
            // A city of exactly "Jerusalem" skips the remote fetch; any other city waits for
            // RemoteConfigFetcher before leaving onboarding.
            if (!prayerSettings.getCity().equals("Jerusalem")) {
                // The loading overlay stays visible until the callback runs; all seven stored
                // values are passed as they are.
                showLoading.setVisibility(View.VISIBLE);
                RemoteConfigFetcher.getInstance(getContext())
                        .fetchPrayerSettings(prayerSettings.getCountry(), prayerSettings.getCity(), prayerSettings.getLatitude(), prayerSettings.getLongitude(),
                                prayerSettings.getTimeZone(), prayerSettings.getCalculationMethod(), prayerSettings.getAsrMethod(), success -> {
                                    // The callback's success value is not inspected, so onboarding
                                    // finishes and the home screen opens whatever the fetch
                                    // reports.
                                    showLoading.setVisibility(View.GONE);
                                    Analytics.getInstance(getActivity()).logEvent("prayer_settings_changed_from_remote_for _first_time");
                                    MyApplication.getInstance().finishOnboarding();
                                    Intent mainActivity = new Intent(getContext(), Activity_home.class);
                                    // NEW_TASK together with CLEAR_TASK removes the onboarding
                                    // activities from the task, so Back from the home screen does
                                    // not return here.
                                    mainActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(mainActivity);
                                });
            } else {
                Analytics.getInstance(getContext()).logEvent("prayer_settings_changed_using_default_setting[skipped]");
                MyApplication.getInstance().finishOnboarding();

                Intent mainActivity = new Intent(getContext(), Activity_home.class);
                mainActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(mainActivity);

            }
        } catch (Exception e) {
        }
    }

    /**
     * Sets the checked state first, then tints the thumb and track with the selected or unselected
     * colour; MULTIPLY multiplies the drawable's own colours by the tint rather than replacing
     * them.
     */
    private void updateSwitchColors(SwitchCompat ctrl, boolean isChecked) {
        ctrl.setChecked(isChecked);


        // Thumb is your Switch circular drawable
        Drawable thumbDrawable = ctrl.getThumbDrawable();
        thumbDrawable.setColorFilter(ContextCompat.getColor(getActivity(), isChecked ? R.color.thumb_color_selected : R.color.thumb_color_unselected), PorterDuff.Mode.MULTIPLY);

        // Track is your Switch background drawable
        Drawable trackDrawable = ctrl.getTrackDrawable();
        trackDrawable.setColorFilter(ContextCompat.getColor(getActivity(), isChecked ? R.color.track_color_selected : R.color.track_color_unselected), PorterDuff.Mode.MULTIPLY);


    }
}
