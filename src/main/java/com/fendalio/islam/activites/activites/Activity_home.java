/*
 * Hosts one content container and swaps fragments into it: prayer times once setup is complete,
 * the location screen otherwise. A toolbar navigation button opens the drawer. The static mHome
 * flag, which fragments such as FS_Hijr clear when shown, decides whether Back leaves the activity
 * or returns to prayer times. On creation it applies the saved language before inflating views,
 * calls Alarm.getAlarm and starts the AthanNow service with a fixed action. Activity results go
 * first to a purchase helper, then, for request codes 0 to 6, are treated as a picked audio file
 * for an alarm sound.
 */
package com.fendalio.islam.activites.activites;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.fendalio.islam.R;
import com.fendalio.islam.activites.setup.FS_Location;
import com.fendalio.islam.lib.Alarm;
import com.fendalio.islam.lib.Attache;
import com.fendalio.islam.lib.Buy;
import com.fendalio.islam.lib.SetAlarmSalat;
import com.fendalio.islam.lib.SetApp;
import com.fendalio.islam.service.AthanNow;

public class Activity_home extends AppCompatActivity {
    private static String TAG = Activity_home.class.getSimpleName();
    private Toolbar mToolbar;
    public DrawerLayout mDrawerLayout;
    /**
     * Static so fragments can write it directly; true lets Back finish the activity, false makes
     * Back reload FS_PrayerTimings.
     */
    public static boolean mHome = false;
    /**
     * Set when a purchase starts (the buy menu item or the drawer's), so onActivityResult can pass
     * billing results to its bp; null until then.
     */
    Buy buy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so the layout inflates under whatever locale
        // Attache.ChangeLanguage applies.
        Attache.ChangeLanguage(this);
        Log.d("Activity_home.java","onCreate");
        setContentView(R.layout.activity_home);

        FirebaseAnalytics.getInstance(this);

        setTitle("");
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.openDrawer(Gravity.START);
            }
        });
        // Until setup is finished the user lands on location selection instead of prayer times.
        if (new SetApp(this).getComplete_settings24()) {
            displayView(new FS_PrayerTimings());
        } else {
            displayView(new FS_Location());
        }
        Alarm.getAlarm(this);


        // Runs on every onCreate, including recreation after rotation, so AthanNow receives this
        // action each time.
        Intent i = new Intent(this, AthanNow.class);
        i.setAction("com.fendalio.islam.service.OPEN_ACTIVITY");
        startService(i);

        // The athan screens of the other half of the app send their rate and share taps here.
        if ("RATE".equals(getIntent().getAction())) {
            Attache.valuable(this);
        } else if ("SHARE".equals(getIntent().getAction())) {
            Attache.sharePraytTimer1(this);
        }
    }

    /**
     * Replaces whatever fragment is in container_body; null is ignored. Nothing is added to the
     * back stack, so Back never pops fragments and onBackPressed handles navigation itself. If
     * commit throws, for instance after state has been saved, the error is logged and a toast
     * names the fragment class instead of crashing.
     */
    public void displayView(Fragment fragment) {
        // update the main content by replacing fragments
        if (fragment != null) {

            try {

                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager
                        .beginTransaction();
                fragmentTransaction.replace(R.id.container_body, fragment);
                fragmentTransaction.commit();
            } catch (Exception e) {
                Log.e(TAG,"",e );
                Toast.makeText(this,"Error "+fragment.getClass().getName() , Toast.LENGTH_LONG).show();
            }
        }
    }

    // press back
    @Override
    public void onBackPressed() {
        // Exits only when the current screen marked itself as home; from any other screen Back
        // reloads prayer times.
        if (mHome) {
            super.onBackPressed();
        } else {
            displayView(new FS_PrayerTimings());
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.

        getMenuInflater().inflate(R.menu.menuapp, menu);


        // Returning true makes the inflated menu visible.
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_share:
                Attache.sharePraytTimer1(this);
                break;

            case R.id.menu_valuable:
                Attache.valuable(this);
                break;

            // A fresh Buy is created on each tap and kept in the field so its result can be routed
            // back later.
            case R.id.menu_buy:
                buy = new Buy(this);
                buy.upStartBuy("buyapp");
                break;
        }
        // The superclass is consulted even for handled items, and its result becomes the return
        // value.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When a Buy exists, billing gets the first chance and only results it does not consume
        // reach the superclass; with no Buy, super is not called here.
        if (buy != null)
            if (!buy.bp.handleActivityResult(requestCode, resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
            }
        // Request codes 0 to 6 are treated as audio picks and the code is passed on to
        // SetAlarmSalat; this check runs even if billing already consumed the result.
        if (requestCode >= 0 && requestCode <= 6) {

            // A cancelled picker normally returns null data, so nothing is saved.
            if (data != null) {
                Uri uri = data.getData();
                String path = uri.getPath();
                // Only the path suffix is checked, case-sensitively: a path ending in /song.mp3 is
                // accepted, while /song.MP3 or a content path with no extension is rejected.
                if (path.endsWith(".mp3") ||
                        path.endsWith(".m4a") || path.endsWith(".wav")) {
                    SetAlarmSalat b = new SetAlarmSalat(this, requestCode);
                    // The same path is passed as both string arguments.
                    b.setAlarmSound(2, uri.getPath(), uri.getPath());
                    Toast.makeText(this, "Save file " + uri, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this, "Error not file mp3 or m4a or wav \n" + uri, Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
