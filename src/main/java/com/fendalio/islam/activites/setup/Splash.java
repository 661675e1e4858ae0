/*
 * Launch screen that decides whether first-time setup is needed. If SetApp reports setup complete,
 * it goes straight to the home screen. Otherwise it asks GetLocationIp for an approximate location
 * and saves the coordinates, a placeholder place name and the device time zone. It then marks
 * setup complete and goes home. On a lookup error it goes home without marking setup, so the next
 * launch tries again.
 */
package com.fendalio.islam.activites.setup;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.fendalio.islam.R;
import com.fendalio.islam.activites.activites.Activity_home;
import com.fendalio.islam.activites.setup.location.GetLocationIp;
import com.fendalio.islam.lib.SetApp;

import java.util.TimeZone;

public class Splash extends AppCompatActivity {

    private static final String TAG = "Splash.java";
    private SetApp setApp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Activity_home.mHome=false;
            setContentView(R.layout.activity_splash);

            setApp = new SetApp(this);
            Log.d(TAG, "onCreate: Splash activity");
            if (setApp.getComplete_settings24()) {
                startActivityHome();
            } else {
                new GetLocationIp(Splash.this) {

                    @Override
                    public void getLocation(String Countery, String City, double Latitude, double Longitude) {
                        // Stores the entercountery string instead of the returned country and city
                        // names.
                        setApp.setCaty(Splash.this.getString(R.string.entercountery));
                        setApp.setLatiude((float) Latitude);
                        setApp.setLodgitude((float) Longitude);
                        // The device's standard offset in hours, ignoring daylight saving, is used
                        // in place of a coordinate-based lookup.
                        float t = TimeZone.getDefault().getRawOffset() / 1000f / 3600;
                        setApp.setTimeZone(t);
                        setApp.setComplete_settings24(true);
                        startActivityHome();
                    }

                    @Override
                    public void getError() {
                        startActivityHome();
                    }
                }.getIpNet();
            }
        } catch (Exception e) {
            Log.e("islam", "splash", e);
            Toast.makeText(this, "erro splash \n" + e.toString(), Toast.LENGTH_LONG).show();
        }
    }

    private void startActivityHome() {
        // Waits 500 ms before opening Activity_home, then finishes so Back does not return to the
        // splash.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(Splash.this, Activity_home.class));
                finish();
            }
        }, 500);
    }
}
