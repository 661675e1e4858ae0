package com.garvalix.labs.androidquran.Activites;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.garvalix.labs.androidquran.CustomViewPager;
import com.garvalix.labs.androidquran.Fragments.AthanOnboardingFragment;
import com.garvalix.labs.androidquran.Fragments.ChooseLocationFragment;
import com.garvalix.labs.androidquran.R;

/**
 * First-time onboarding: a pager (swiping off) with the location page, then the athan switches,
 * whose Done finishes onboarding and opens home. The location page reports to its host as an
 * activityLocation, so this screen is one that moves on to the next page instead of closing.
 */
public class activityOnboarding extends activityLocation {

    CustomViewPager pager;

    @Override
    void showContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_onboarding);
        pager = findViewById(R.id.onboarding_pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? ChooseLocationFragment.newInstance(false) : new AthanOnboardingFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
    }

    @Override
    public void onLocationSaved() {
        applySavedLocation(success -> pager.setCurrentItem(1));
    }
}
