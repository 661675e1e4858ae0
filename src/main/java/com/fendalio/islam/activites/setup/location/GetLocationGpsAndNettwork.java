/*
 * Works in a fixed order. The constructor checks the provider, then either passes the last known
 * fix straight to onLocationChanged or waits for one update delivered on the main looper.
 * onLocationChanged runs the Geocoder lookup on a worker thread and posts the result back through
 * mHandler to named. named falls back to the database if needed, then calls getLocation. mContext
 * is read from both the worker thread and the main thread.
 */
package com.fendalio.islam.activites.setup.location;

import android.content.Context;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.fendalio.islam.R;
import com.fendalio.islam.lib.data.Mydatabase;

import java.util.List;
import java.util.Locale;

/**
 * Finds the device position through one LocationManager provider ("network" or "gps"), names it
 * through the Geocoder or, when that has no answer, after the nearest city of Countrie.db, and
 * hands the place to getLocation on the main thread. The caller has checked the permission.
 */
public abstract class GetLocationGpsAndNettwork implements LocationListener {
    private Context mContext;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public GetLocationGpsAndNettwork(Context context, String provider) {
        mContext = context;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            // A missing service or a switched-off provider ends the search here with a toast, and
            // getLocation is never called.
            if (manager == null || !manager.isProviderEnabled(provider)) {
                Toast.makeText(context, R.string.Error__try_again, Toast.LENGTH_LONG).show();
                return;
            }
            // A cached fix, if there is one, is used at once instead of waiting for a new one,
            // even if it is old.
            Location last = manager.getLastKnownLocation(provider);
            if (last != null) {
                onLocationChanged(last);
            } else {
                // Only one fix is delivered, and its callback arrives on the main looper.
                manager.requestSingleUpdate(provider, this, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            // Thrown when the location permission is not held; handled the same way as a disabled
            // provider.
            Toast.makeText(context, R.string.Error__try_again, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Called on the main thread. Country and city can be null when neither the Geocoder nor the
     * database supplied a name.
     */
    public abstract void getLocation(String Countery, String City, double Latitude, double Longitude);

    @Override
    public void onLocationChanged(final Location location) {
        // The Geocoder may ask a server, so it runs off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String country = null, city = null;
                try {
                    // Only the closest address is asked for. A failure, such as no Geocoder
                    // backend or no network, drops into the catch with both names still null.
                    List<Address> addresses = new Geocoder(mContext, Locale.getDefault())
                            .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        country = addresses.get(0).getCountryName();
                        city = addresses.get(0).getLocality();
                    }
                } catch (Exception e) {
                    // no answer: the nearest city below
                }
                // Copied into finals so the posted Runnable can read them.
                final String fCountry = country, fCity = city;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        named(fCountry, fCity, location);
                    }
                });
            }
        }).start();
    }

    private void named(String country, String city, Location location) {
        // If either name is missing, both are taken from the nearest city, replacing a name the
        // Geocoder did give. If the query finds no row, the Geocoder's values, possibly null, are
        // kept.
        if (country == null || city == null) {
            Cursor c = new Mydatabase(mContext, "Countrie.db").getNearCity(location.getLatitude(), location.getLongitude());
            if (c.moveToFirst()) {
                // Column 0 is read as the country and column 1 as the city.
                country = c.getString(0);
                city = c.getString(1);
            }
            c.close();
        }
        getLocation(country, city, location.getLatitude(), location.getLongitude());
    }

    /**
     * The other LocationListener callbacks play no part in a single fix and do nothing.
     */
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
