package com.garvalix.labs.androidquran.Activites;

import android.os.Bundle;

import com.garvalix.labs.androidquran.Fragments.ChooseLocationFragment;
import com.garvalix.labs.androidquran.MyApplication;
import com.garvalix.labs.androidquran.R;
import com.garvalix.labs.androidquran.model.PrayerLocation;
import com.garvalix.labs.androidquran.util.RemoteConfigFetcher;
import com.google.gson.Gson;

/**
 * Shows ChooseLocationFragment (not in setup mode). When the fragment has saved a location, the
 * location is applied to the prayer settings and the screen closes; with the boolean extra
 * "return" the caller gets RESULT_OK.
 */
public class activityLocation extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showContent(savedInstanceState);
    }

    void showContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_location);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.location_content, ChooseLocationFragment.newInstance(false))
                    .commit();
        }
    }

    /** Called by ChooseLocationFragment once the chosen location is saved. */
    public void onLocationSaved() {
        applySavedLocation(success -> {
            if (getIntent().getBooleanExtra("return", false)) {
                setResult(RESULT_OK);
            }
            finish();
        });
    }

    /** Applies the location that ChooseLocationFragment saved as JSON. */
    void applySavedLocation(RemoteConfigFetcher.Callback callback) {
        PrayerLocation location = new Gson().fromJson(MyApplication.getAthanManager().getLocationJson(), PrayerLocation.class);
        RemoteConfigFetcher.getInstance(this).applyLocation(location.getName(), location.getId(),
                location.getLatitude(), location.getLongitude(), location.getTimeZone(),
                location.isAutoDetected(), location.isFromPlacesApi(), callback);
    }
}
