/*
 * Lets the user choose a location for prayer-time settings from one of four sources: network or
 * GPS position, a web lookup, or a manual country-then-city pick from the local Countrie.db
 * database. Every source ends in getLocations. That method writes the place label, coordinates,
 * time zone and method-dependent defaults into the shared SetApp store, marks setup complete and
 * refreshes the details text through getVaiw. setApp and details are assigned in onCreateView, so
 * the click handlers and callbacks rely on the view having been created first. Network and GPS
 * lookups first need a runtime location permission.
 */
package com.fendalio.islam.activites.setup;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fendalio.islam.R;
import com.fendalio.islam.activites.activites.Activity_home;
import com.fendalio.islam.activites.setup.location.GetLocationGpsAndNettwork;
import com.fendalio.islam.activites.setup.location.GetLocationWeb;
import com.fendalio.islam.lib.SetApp;
import com.fendalio.islam.lib.data.Mydatabase;

import java.util.TimeZone;

public class FS_Location extends Fragment implements View.OnClickListener {
    private TextView details;
    SetApp setApp;

    /**
     * Fajr angle for each calculation method, indexed by SetApp.getCalculationMethods(). With nine
     * entries the stored method must be 0 to 8, otherwise getLocations throws
     * ArrayIndexOutOfBoundsException.
     */
    float[] fajrAngles = {18f, 19.5f, 18f, 18f, 12f, 15f, 20f, 15f, 18.5f};
    /**
     * Isha values in the same method order as fajrAngles. getLocations stores them with
     * setIshaVelue and sets the Isha angle-or-minutes field to 0.
     */
    float[] ishaValues = {17F, 17.5F, 17F, 18F, 12F, 15F, 18F, 15f, 20F};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Activity_home.mHome = false;
        setApp = new SetApp(getActivity());
        View view = inflater.inflate(R.layout.fsetup_location, container, false);

        view.findViewById(R.id.network).setOnClickListener(this);
        view.findViewById(R.id.web).setOnClickListener(this);
        view.findViewById(R.id.gps).setOnClickListener(this);
        view.findViewById(R.id.manual).setOnClickListener(this);

        details = (TextView) view.findViewById(R.id.details);

        // Fills details from values already saved, so a location picked on an earlier visit shows
        // before any new pick.
        getVaiw();


        TimeZone tz = TimeZone.getDefault();
        System.out.println("TimeZone   " + tz.getDisplayName(false, TimeZone.SHORT) + " Timezon id :: " + tz.getID());
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.network:
                _dialog_network();
                break;
            case R.id.web:
                _dialog_web();
                break;
            case R.id.gps:
                _dialog_gps();
                break;
            case R.id.manual:
                _dialog_manual();
                break;
        }
    }

    private void _dialog_network() {
        // Goes ahead if either fine or coarse location is granted. Only when both are missing does
        // it ask for both, using request code 123 (the GPS button 124), which
        // onRequestPermissionsResult matches and then runs the lookup.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, 123);
        } else {
            // The anonymous subclass overrides getLocation so the result goes to getLocations. The
            // instance is not kept, and nothing else is called on it here.
            new GetLocationGpsAndNettwork(getContext(), "network") {
                @Override
                public void getLocation(String Countery, String City, double Latitude, double Longitude) {
                    getLocations(Countery, City, Latitude, Longitude);
                }
            };
        }
    }

    private void _dialog_web() {
        // No permission check precedes the web lookup. Its result takes the same getLocations
        // path.
        new GetLocationWeb(getContext()) {
            @Override
            public void getLocation(String Countery, String City, double Latitude, double Longitude) {
                getLocations(Countery, City, Latitude, Longitude);
            }
        };

    }

    private void _dialog_gps() {
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, 124);
        } else {
            new GetLocationGpsAndNettwork(getContext(), "gps") {
                @Override
                public void getLocation(String Countery, String City, double Latitude, double Longitude) {
                    getLocations(Countery, City, Latitude, Longitude);
                }
            };
        }


    }

    private void _dialog_manual() {
        final Mydatabase db = new Mydatabase(getContext(), "Countrie.db");
        final Cursor c = db.getAll("Countries");
        c.moveToFirst();

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("");
        // The country list is bound to cursor c and labelled by its column 1. c stays open and is
        // shared with the nested city listener, which reads the country name from it.
        builder.setCursor(c, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, final int which) {

                // the user clicked on the country at position which
                c.moveToPosition(which);
                // Column 0 of the chosen country row is the key used to load that country's rows
                // from the Cities table, through a fresh database helper.
                final Cursor b = new Mydatabase(getContext(), "Countrie.db").getSubAll("Cities", c.getInt(0));
                b.moveToFirst();
                AlertDialog.Builder builderb = new AlertDialog.Builder(getContext());
                builderb.setTitle("");
                builderb.setCursor(b, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which2) {
                        // the user clicked on the city at position which2
                        b.moveToPosition(which2);
                        // Country name comes from c column 1, city name from b column 2, and
                        // latitude and longitude from b columns 4 and 5.
                        getLocations(c.getString(1), b.getString(2), b.getDouble(4), b.getDouble(5));
                    }
                }, b.getColumnName(2));
                builderb.show();
            }
        }, c.getColumnName(1));
        builder.show();


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 123 || requestCode == 124) {
            // Either permission will do, as for the buttons. It then continues with the lookup of
            // the button that asked (124 the GPS one). If both are denied, nothing further happens.
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                if (requestCode == 124) _dialog_gps(); else _dialog_network();
            }
        }
    }

    private void getLocations(String Countery, String City, double Latitude, double Longitude) {

        // The saved label is country and city joined by a space, so country X and city Y give "X
        // Y".
        setApp.setCaty(Countery + " " + City);
        setApp.setLatiude((float) Latitude);
        setApp.setLodgitude((float) Longitude);
        // The time zone comes from the database lookup by coordinates. Any exception there falls
        // back to the device's standard offset.
        try {
            Mydatabase dbo = new Mydatabase(getContext(), "Countrie.db");
            setApp.setTimeZone(dbo.getTimeZone((float) Latitude, (float) Longitude));
        } catch (Exception e) {
            // getRawOffset is in milliseconds and excludes daylight saving. For example, 19800000
            // / 1000 / 3600 gives 5.5 hours.
            float t = TimeZone.getDefault().getRawOffset() / 1000f / 3600;
            setApp.setTimeZone(t);
        }

        // A new location resets daylight saving, the Asr juristic choice and the Maghrib and Isha
        // fields. It also reloads the Fajr and Isha defaults for the current calculation method,
        // overwriting earlier adjustments.
        setApp.setDaylightSaving(0);
        setApp.setFajrAngle(fajrAngles[setApp.getCalculationMethods()]);
        setApp.setAsrJuristic(0);
        setApp.setMaghribAngleOrMinutes(0f);
        setApp.setMaghribVelue(1);
        setApp.setIshaAngleOrMinutes(0f);
        setApp.setIshaVelue(ishaValues[setApp.getCalculationMethods()]);

        // Marks setup complete. Splash checks this flag and skips its IP lookup on later launches.
        setApp.setComplete_settings24(true);
        getVaiw();
    }

    /**
     * Shows what SetApp holds rather than the arguments just received, so after getLocations it
     * reflects the values as saved. details must already be assigned.
     */
    void getVaiw() {

        details.setText("  " + getString(R.string.countery) + ": " + setApp.getCaty()
                + "\n" + getString(R.string.latitude) + ": " + setApp.getLatiude()
                + "\n" + getString(R.string.longitude) + ": " + setApp.getLodgitude()
                + "\n" + getString(R.string.timezone) + ": " + setApp.getTimeZone()
                + "\n");
    }
}
