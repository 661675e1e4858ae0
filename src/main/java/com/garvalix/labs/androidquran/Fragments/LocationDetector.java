/*
 * Runs one location lookup from start to save. The constructor checks the provider and either
 * reuses the last known fix or asks for a single update. onLocationChanged then sends the
 * coordinates to the geocoding service, and the first result is named and saved through the
 * fragment. Every dead end goes to failed, which hides the spinner and shows a retry toast: a
 * disabled provider, a missing permission, an empty answer or a network error. The fragment's
 * showLoading view is turned on here and turned off on either outcome.
 */
package com.garvalix.labs.androidquran.Fragments;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.fendalio.islam.lib.data.Mydatabase;
import com.garvalix.labs.androidquran.Connection.GecodingApiCall;
import com.garvalix.labs.androidquran.R;
import com.garvalix.labs.androidquran.geocoding.model.GeocodingResponse;
import com.garvalix.labs.androidquran.model.PrayerLocation;
import com.garvalix.labs.androidquran.network.LocationClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Finds the device position through one LocationManager provider, names it by a reverse geocode
 * (the locality of the answer) and saves it in the fragment as an auto-detected location, with
 * the time zone of the nearest shipped city. The caller has checked the permission.
 */
class LocationDetector implements LocationListener {

    private final ChooseLocationFragment fragment;
    private final Activity activity;

    LocationDetector(ChooseLocationFragment fragment, Activity activity, String provider) {
        this.fragment = fragment;
        this.activity = activity;
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        try {
            // A null manager or a disabled provider ends the lookup before the spinner is shown.
            if (manager == null || !manager.isProviderEnabled(provider)) {
                failed();
                return;
            }
            fragment.showLoading.setVisibility(View.VISIBLE);
            // A cached fix, if there is one, is used at once with no wait for a new reading, even
            // though it may be old.
            Location last = manager.getLastKnownLocation(provider);
            if (last != null) {
                onLocationChanged(last);
            } else {
                // Asks for exactly one fix, so the listener needs no removal later; the main
                // looper delivers the callback on the UI thread, where views are changed.
                manager.requestSingleUpdate(provider, this, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            // Thrown by the location calls when the permission is missing at run time.
            failed();
        }
    }

    @Override
    public void onLocationChanged(final Location location) {
        // The coordinates are read once and captured for the callback, which also needs them for
        // the time zone lookup.
        final double lat = location.getLatitude(), lng = location.getLongitude();
        try {
            // The query is the text lat,lng, for example 21.42,39.83; a RuntimeException while
            // building or sending the call also ends in failed.
            LocationClient.get(activity).create(GecodingApiCall.class)
                    .doGecoding(lat + "," + lng, activity.getString(R.string.google_places_key))
                    .enqueue(new Callback<GeocodingResponse>() {
                        @Override
                        public void onResponse(Call<GeocodingResponse> call, Response<GeocodingResponse> response) {
                            GeocodingResponse body = response.body();
                            // Only the first result is used, and an answer with no results counts
                            // as a failure.
                            if (body == null || body.getResults() == null || body.getResults().isEmpty()) {
                                failed();
                                return;
                            }
                            String name = ChooseLocationFragment.findLocalityName(body.getResults().get(0).getAddressComponents());
                            // The time zone comes from the shipped city database, looked up with
                            // the coordinates narrowed to float, not from the geocoder.
                            float tz = new Mydatabase(activity, "Countrie.db").getTimeZone((float) lat, (float) lng);
                            // Guarded because showLoading may be null by the time the answer
                            // arrives.
                            if (fragment.showLoading != null) fragment.showLoading.setVisibility(View.GONE);
                            // Id 0 with the flags true and false marks the place as auto-detected
                            // and not taken from the places search.
                            fragment.saveLocation(new PrayerLocation(0, name, lat, lng, tz, true, false));
                        }

                        @Override
                        public void onFailure(Call<GeocodingResponse> call, Throwable t) {
                            failed();
                        }
                    });
        } catch (RuntimeException e) {
            failed();
        }
    }

    private void failed() {
        if (fragment.showLoading != null) fragment.showLoading.setVisibility(View.GONE);
        Toast.makeText(activity, R.string.Error__try_again, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
