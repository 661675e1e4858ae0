/*
 * Full-screen athan screen shown over the lock screen, displaying the "text" extra and offering
 * stop, snooze, rate and share. A static isVisible flag is set on create, restart and resume and
 * cleared on destroy; AthanNowService reads it while polling playback. While the activity exists,
 * it passes itself to an ActivityFinishReceiver registered for finishAction, which AthanNowService
 * broadcasts on stop, on snooze and when playback ends.
 */
package com.garvalix.labs.androidquran.Services.athan_now;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fendalio.islam.activites.activites.Activity_home;
import com.garvalix.labs.androidquran.R;

public class ActivityAthan extends AppCompatActivity implements View.OnClickListener {

    public final String TAG = ActivityAthan.class.getSimpleName();
    public String message = "";
    /**
     * Static so other classes can read it without a reference. Only onDestroy clears it, so it
     * stays true while the activity is merely in the background.
     */
    public static boolean isVisible = false;

    /**
     * Action broadcast by AthanNowService in handleStop, in snooze and when playback ends;
     * registered in onCreate.
     */
    public static String finishAction = "com.garvalix.labs.androidquran.Services.ActivityAthan.Finish";


    /**
     * Finishes activity according to device android version
     */
    public void finishActivity() {
        // finishAndRemoveTask exists from API 21 and also removes the task from recents; older
        // versions can only finish.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAndRemoveTask();
        } else {
            finish();
        }
    }



    /**
     * Built at field initialisation with this activity, registered in onCreate and unregistered in
     * onDestroy, so each instance registers exactly once.
     */
    private BroadcastReceiver finishReceiver = new ActivityFinishReceiver(this);

    /**
     * shows the activity over the lock screen and keeps the message passed by the caller
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d(TAG,"انشاء اكتفتي ");
        isVisible = true;
        // These flags let the window appear above the keyguard and dismiss a non-secure one when
        // the activity is launched while the device is locked.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        setContentView(R.layout.activity_athan);

        if (getIntent() != null) {
             // getStringExtra returns null when there is no "text" extra, and TextView.setText
             // then shows empty text.
             message = getIntent().getStringExtra("text");
        }
        ((TextView) findViewById(R.id.text1)).setText(message);
        findViewById(R.id.button1).setOnClickListener(this);
        findViewById(R.id.button2).setOnClickListener(this);
        findViewById(R.id.ImageView1).setOnClickListener(this);
        findViewById(R.id.ImageView3).setOnClickListener(this);
        registerReceiver(this.finishReceiver, new IntentFilter(finishAction));
    }

    @Override
    protected void onDestroy() {
        isVisible = false;
        super.onDestroy();
        // This is the one unregister matching the registration in onCreate.
        unregisterReceiver(this.finishReceiver);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        isVisible = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isVisible = true;
    }

    @Override
    public void onClick(View view) {
        // Stop and snooze go through the receivers of the athan notification's own actions; rate
        // and share open the home screen with the actions the share notification sends.
        int id = view.getId();
        if (id == R.id.button1) {
            // 1337 is the athan notification's id, which the receiver cancels after stopping the
            // player service.
            sendBroadcast(new Intent(this, OnNotificationSwipeReceiver.class).putExtra("ID", 1337));
            finishActivity();
        } else if (id == R.id.button2) {
            sendBroadcast(new Intent(this, OnSnoozeNotificationReceiver.class).putExtra("ID", 1337));
            finishActivity();
        } else if (id == R.id.ImageView1) {
            startActivity(new Intent(this, Activity_home.class).setAction("RATE"));
        } else if (id == R.id.ImageView3) {
            startActivity(new Intent(this, Activity_home.class).setAction("SHARE"));
        }
    }
}
