/*
 * ButterKnife view binding for AthanOnboardingFragment. The constructor looks up each required
 * view by ID, casts it and assigns it to the fragment's package-visible fields, then wires clicks
 * on the done view to the fragment's done method. unbind clears those fields and the click
 * listener, so the fragment and the views stop referring to each other.
 */
package com.garvalix.labs.androidquran.Fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvalix.labs.androidquran.R;

public class AthanOnboardingFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind, so a second unbind call finds it null and throws.
     */
    private AthanOnboardingFragment target;

    private View doneView;

    public AthanOnboardingFragment_ViewBinding(final AthanOnboardingFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the ID is missing from the layout or the view has
        // another type; the quoted text names the field in that error.
        target.locationTitle = Utils.findRequiredViewAsType(source, R.id.location_title, "field 'locationTitle'", TextView.class);
        target.fajrCtrl = Utils.findRequiredViewAsType(source, R.id.fajar_ctrl, "field 'fajrCtrl'", SwitchCompat.class);
        target.duhrCtrl = Utils.findRequiredViewAsType(source, R.id.duhr_ctrl, "field 'duhrCtrl'", SwitchCompat.class);
        target.asrCtrl = Utils.findRequiredViewAsType(source, R.id.asr_ctrl, "field 'asrCtrl'", SwitchCompat.class);
        target.mgCtrl = Utils.findRequiredViewAsType(source, R.id.mg_ctrl, "field 'mgCtrl'", SwitchCompat.class);
        target.ishaCtrl = Utils.findRequiredViewAsType(source, R.id.isha_ctrl, "field 'ishaCtrl'", SwitchCompat.class);
        target.showLoading = Utils.findRequiredViewAsType(source, R.id.show_loading, "field 'showLoading'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.done, "method 'done'");
        doneView = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has handled the
        // first one, so a quick double tap calls done() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.done();
            }
        });
    }

    @Override
    public void unbind() {
        AthanOnboardingFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so the guard above rejects any repeated call.
        this.target = null;

        target.locationTitle = null;
        target.fajrCtrl = null;
        target.duhrCtrl = null;
        target.asrCtrl = null;
        target.mgCtrl = null;
        target.ishaCtrl = null;
        target.showLoading = null;

        // Removing the listener drops the anonymous click handler, which holds a reference to
        // target.
        doneView.setOnClickListener(null);
        doneView = null;
    }
}
