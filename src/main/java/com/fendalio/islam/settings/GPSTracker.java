/*
 * Reads a location once, in the constructor, and keeps it; the getters return that snapshot and
 * never refresh it. GPS is tried first, then the network provider, and the first enabled provider
 * that has a last-known fix supplies the coordinates. canGetLocation turns true as soon as any
 * provider is enabled, even when none has a fix. Callers can therefore see latitude and longitude
 * of 0 while canGetLocation is true.
 */
package com.fendalio.islam.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import com.fendalio.islam.R;

/**
 * Last known location from the GPS or the network provider; 0 when none is known.
 */
public class GPSTracker {

    /**
     * Stays 0 when no provider has a fix or the permission is missing.
     */
    private double latitude = 0;
    private double longitude = 0;
    private boolean canGetLocation = false;

    public GPSTracker(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                // A disabled provider is skipped and does not set canGetLocation.
                if (!lm.isProviderEnabled(provider)) continue;
                canGetLocation = true;
                Location location = lm.getLastKnownLocation(provider);
                if (location != null) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    // Stops at the first fix, so a GPS fix is never overwritten by a network one.
                    break;
                }
            }
        } catch (SecurityException e) {
            // no location permission: nothing known
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Offers to open the location settings when neither provider is on. */
    public void showSettingsAlert(final Activity activity) {
        // Built on the activity, because a dialog needs an activity context.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.gps_settings)
                .setMessage(R.string.gps_off)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Only opens the system settings. The constructor is the only place a
                        // location is read, so a new tracker is needed to see any change.
                        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
