/*
 * Binds MedidateSubChannelsActivity's views: seven required views are assigned to its fields, and
 * the search icon also gets a click listener. unbind clears the fields and that listener, and
 * throws if called twice.
 */
package com.garvalix.labs.androidquran.Activites;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.garvalix.labs.androidquran.R;

public class MedidateSubChannelsActivity_ViewBinding implements Unbinder {
    private MedidateSubChannelsActivity target;

    private View searchView;

    public MedidateSubChannelsActivity_ViewBinding(MedidateSubChannelsActivity target, View source) {
        this.target = target;
        // The search icon is both a field and a click target, so it is found once, cast for the
        // field and kept in searchView for unbind.
        View view = Utils.findRequiredView(source, R.id.ivSearch, "field 'ivSearch' and method 'onSearch'");
        target.ivSearch = Utils.castView(view, R.id.ivSearch, "field 'ivSearch'", ImageView.class);
        this.searchView = view;
        view.setOnClickListener(new SearchClickListener(this, target));
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tab = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tab'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.screen_progress, "field 'progressBar'", ProgressBar.class);
        target.back = Utils.findRequiredViewAsType(source, R.id.ibBack, "field 'back'", ImageView.class);
        target.weAreOffline = Utils.findRequiredViewAsType(source  , R.id.we_are_offline, "field 'weAreOffline'", ImageView.class);
    }

    @Override
    public void unbind() {
        MedidateSubChannelsActivity target = this.target;
        // A second unbind fails here because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivSearch = null;
        target.tvTitle = null;
        target.tab = null;
        target.viewPager = null;
        target.progressBar = null;
        target.back = null;
        target.weAreOffline = null;

        searchView.setOnClickListener(null);
        searchView = null;
    }
}
