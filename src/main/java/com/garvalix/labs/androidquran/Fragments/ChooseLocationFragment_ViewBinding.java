/*
 * Connects ChooseLocationFragment to its inflated layout. The constructor looks up each required
 * view by id, casts it into the fragment's fields and attaches click listeners to the two action
 * buttons and the skip view. unbind reverses this by clearing those fields and listeners. The
 * constructor must run before the fragment touches any of these views, and unbind may be called
 * more than once.
 */
package com.garvalix.labs.androidquran.Fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvalix.labs.androidquran.R;

public class ChooseLocationFragment_ViewBinding implements Unbinder {

    /**
     * Cleared in unbind; null afterwards marks the binding as released.
     */
    private ChooseLocationFragment target;

    /**
     * The clickable views are kept here so unbind can remove their listeners after the fragment's
     * own fields are nulled.
     */
    private View actionAView;
    private View actionBView;
    private View skipView;


    public ChooseLocationFragment_ViewBinding(ChooseLocationFragment target, View source) {
        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescription'", TextView.class);
        // findRequiredView fails when the id is absent from the layout, and the description string
        // is what that error reports.
        View view = Utils.findRequiredView(source, R.id.btn_action_a, "field 'mActionA' and method 'refreshOrGetLocationAutomatically'");
        target.mActionA = Utils.castView(view, R.id.btn_action_a, "field 'mActionA'", TextView.class);
        actionAView = view;
        // The listener is built from this binding and the fragment; the description above pairs
        // this button with refreshOrGetLocationAutomatically.
        view.setOnClickListener(new RefreshLocationClickListener(this, target));
        View view2 = Utils.findRequiredView(source, R.id.btn_action_b, "field 'mActionB' and method 'locationManuallyOrOffline'");
        target.mActionB = Utils.castView(view2, R.id.btn_action_b, "field 'mActionB'", TextView.class);
        actionBView = view2;
        view2.setOnClickListener(new ManualLocationClickListener(this, target));
        View view3 = Utils.findRequiredView(source, R.id.skip, "field 'mSkip' and method 'skip'");
        target.mSkip = Utils.castView(view3, R.id.skip, "field 'mSkip'", TextView.class);
        skipView = view3;
        view3.setOnClickListener(new SkipClickListener(this, target));
        target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", LinearLayout.class);
        target.imageIndicator = Utils.findRequiredViewAsType(source, R.id.image_indicator, "field 'imageIndicator'", ImageView.class);
        target.showLoading = Utils.findRequiredViewAsType(source, R.id.show_loading, "field 'showLoading'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        // Release the bound views and detach the click listeners
        ChooseLocationFragment target = this.target;
        // A second unbind returns here because target was already cleared.
        if (target == null) {
            return;
        }
        this.target = null;

        target.mTitle = null;
        target.mDescription = null;
        target.mActionA = null;
        target.mActionB = null;
        target.mSkip = null;
        target.mIndicator = null;
        target.imageIndicator = null;
        target.showLoading = null;

        // Listeners are removed through the stored views, because the fragment fields were nulled
        // just above.
        actionAView.setOnClickListener(null);
        actionAView = null;
        actionBView.setOnClickListener(null);
        actionBView = null;
        skipView.setOnClickListener(null);
        skipView = null;
    }

}
