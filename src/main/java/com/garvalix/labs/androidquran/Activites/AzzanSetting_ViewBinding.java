/*
 * Connects AzzanSetting's layout to the activity: the constructor assigns four required views to
 * the activity's fields and attaches a click listener to eight rows, each listener holding this
 * binding and the activity. unbind reverses this once, clearing the fields and detaching the
 * listeners; a second call throws IllegalStateException.
 */
package com.garvalix.labs.androidquran.Activites;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvalix.labs.androidquran.R;

/**
 * ButterKnife.bind in AzzanSetting.onCreate uses this class, found by the activity's class name
 * plus "_ViewBinding".
 */
public class AzzanSetting_ViewBinding implements Unbinder {
    private AzzanSetting target;

    /**
     * The clicked views are kept in fields so unbind can remove their listeners.
     */
    private View asarView;

    private View dayLightSavingView;

    private View duhurView;

    private View sunriseView;

    private View fajarView;

    private View maghribView;

    private View refreshView;

    private View ishaView;

    /**
     * findRequiredView and findRequiredViewAsType throw when an id is missing from source, naming
     * the field or method from the description string, so a layout without any of these ids fails
     * at bind time.
     */
    public AzzanSetting_ViewBinding(AzzanSetting target, View source) {
        this.target = target;
        target.tvDaylight = Utils.findRequiredViewAsType(source, R.id.tvDaylight, "field 'tvDaylight'", TextView.class);
        target.showWidgetCrl = Utils.findRequiredViewAsType(source,R.id.show_widget, "field 'showWidgetCrl'", SwitchCompat.class);
        target.checkForPrayersUpdates = Utils.findRequiredViewAsType(source,R.id.check_for_updates, "field 'checkForPrayersUpdates'", SwitchCompat.class);
        target.showLoading = Utils.findRequiredViewAsType(source, R.id.show_loading, "field 'showLoading'", FrameLayout.class);
        // One local is reused for each clickable row and stored in that row's own field before its
        // listener is set.
        View view = Utils.findRequiredView(source, R.id.refresh_remote_config, "method 'refreshSettings'");
        this.refreshView = view;
        view.setOnClickListener(new RefreshClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.llDayLightSaving, "method 'showDayLightSavingDialog'");
        this.dayLightSavingView = view;
        view.setOnClickListener(new DayLightClickListener(this, target));
        // The six prayer rows map to the adjust handlers, which pass indexes 0 to 5 to
        // showPrayerDialog.
        view = Utils.findRequiredView(source, R.id.setting_fajar, "method 'adjustFajar'");
        this.fajarView = view;
        view.setOnClickListener(new FajarClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.setting_sunrise, "method 'adjustSunRise'");
        this.sunriseView = view;
        view.setOnClickListener(new SunriseClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.setting_duhur, "method 'adjustDuhur'");
        this.duhurView = view;
        view.setOnClickListener(new DuhurClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.setting_asar, "method 'adjustAsar'");
        this.asarView = view;
        view.setOnClickListener(new AsarClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.setting_maghrib, "method 'adjustMaghrib'");
        this.maghribView = view;
        view.setOnClickListener(new MaghribClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.setting_isha, "method 'adjustIsha'");
        this.ishaView = view;
        view.setOnClickListener(new IshaClickListener(this, target));
    }

    @Override
    public void unbind() {
        AzzanSetting target = this.target;
        // target is cleared first, so a repeated call reaches this exception instead of clearing
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvDaylight = null;
        target.showWidgetCrl = null;
        target.checkForPrayersUpdates = null;
        target.showLoading = null;

        // Listeners are removed before the views are dropped, so the views no longer reach the
        // activity through them.
        refreshView.setOnClickListener(null);
        refreshView = null;
        dayLightSavingView.setOnClickListener(null);
        dayLightSavingView = null;
        fajarView.setOnClickListener(null);
        fajarView = null;
        sunriseView.setOnClickListener(null);
        sunriseView = null;
        duhurView.setOnClickListener(null);
        duhurView = null;
        asarView.setOnClickListener(null);
        asarView = null;
        maghribView.setOnClickListener(null);
        maghribView = null;
        ishaView.setOnClickListener(null);
        ishaView = null;
    }
}
