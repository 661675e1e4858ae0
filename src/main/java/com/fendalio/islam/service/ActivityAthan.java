/*
 * Full-screen prompt for a prayer alert that AthanNow plays: it shows the prayer name held in the
 * static AthanNow.msg and lets the user stop, snooze, share or tap the valuation image. Stop and
 * snooze both send ACTION_STOP_ATHAN to AthanNow, clear notification 0 and close the task. Snooze
 * also re-arms AthanNowReceiver five minutes later under alarm request code 44, and stop cancels
 * that code. An ad view fills the bottom layout only when SetApp reports no billing.
 */
package com.fendalio.islam.service;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fendalio.islam.R;
import com.fendalio.islam.lib.AdsAdmob;
import com.fendalio.islam.lib.Alarm;
import com.fendalio.islam.lib.Attache;
import com.fendalio.islam.lib.SetApp;

public class ActivityAthan extends AppCompatActivity implements View.OnClickListener {
public final String TAG = getClass().getSimpleName();
private TextView mMsg;
ImageView mValuation;
Button mStop;
Button mSmooze;
ImageView mShare;
private AdsAdmob mAdsAdmob;
private LinearLayout mLinearLayoutAds;
@Override
protected void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);

Log.d(TAG,"انشاء اكتفتي ");
// Lets the window appear over the lock screen, where an alarm-raised prompt usually arrives.
getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
setContentView(R.layout.activity_athan);
mAdsAdmob=new AdsAdmob(this);
mLinearLayoutAds=(LinearLayout)findViewById(R.id.linearLayout1);
mMsg=(TextView)findViewById(R.id.text1);
mValuation=(ImageView)findViewById(R.id.ImageView1);
mStop=(Button)findViewById(R.id.button1);
mSmooze=(Button)findViewById(R.id.button2);
mShare=(ImageView)findViewById(R.id.ImageView3);

mValuation.setOnClickListener(this);
mStop.setOnClickListener(this);
mSmooze.setOnClickListener(this);
mShare.setOnClickListener(this);
mMsg.setText(AthanNow.msg);
// Ads are added only when getBILLING returns false; removeAllViews first keeps a single ad view in
// the layout.
if (!new SetApp(this).getBILLING()){
    mLinearLayoutAds.removeAllViews();
    mLinearLayoutAds.addView(mAdsAdmob.getView());
    mAdsAdmob.load();
}

}
@Override
protected void onResume() {
super.onResume();
// Refreshed because AthanNow rewrites the static msg on each dispatch, and this activity may still
// be alive from an earlier prayer.
this.mMsg.setText(AthanNow.msg);
}
@Override
protected void onRestart() {
super.onRestart();
this.mMsg.setText(AthanNow.msg);
}
@Override
public void onClick(View v) {

if (v.getId()==mValuation.getId()){
Attache.valuable(this);
}else if (v.getId()==mStop.getId()){
    fStop();
}else if (v.getId()==mSmooze.getId()){
    fSnooze();
}else if (v.getId()==mShare.getId()){
    Attache.sharePraytTimer1(this);
    }
}
public void fStop(){
Intent intent=new Intent(this,AthanNow.class);
intent.setAction(AthanNow.ACTION_STOP_ATHAN);
startService(intent);
// Cancels a pending snooze or constant-alert repeat. Both are scheduled with request code 44 and
// an AthanNowReceiver intent, so this call uses the same pair to match them.
Alarm.cancelAlarm(this,44,new Intent(this,
        AthanNowReceiver.class));
NotificationManager notificationManager=(NotificationManager)
        getSystemService(Activity.NOTIFICATION_SERVICE);
notificationManager.cancel(0);
// On API 21 and up the whole task is dropped from recents; AthanNow starts this screen in a new
// task of its own.
if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP){
finishAndRemoveTask();

}else{
finish();
}
    }
public void fSnooze(){
Intent intent=new Intent(this,AthanNow.class);
intent.setAction(AthanNow.ACTION_STOP_ATHAN);
startService(intent);
Intent intentSnooze=new Intent(this,AthanNowReceiver.class);
// The snooze carries the prayer index of the current athan, so AthanNow picks up the same prayer
// name and settings when it fires.
intentSnooze.putExtra("id",AthanNow.id);
// 300 * 1000 ms is five minutes from now; code 44 is the code fStop cancels.
Alarm.setAlarm(this,44,System.currentTimeMillis()+300*1000,intentSnooze);
NotificationManager notificationManager=(NotificationManager)
        getSystemService(Activity.NOTIFICATION_SERVICE);
notificationManager.cancel(0);
if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP){
finishAndRemoveTask();

}else{
finish();
}
}
@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
super.onActivityResult(requestCode, resultCode, data);
// The toast joins the two numbers as text, so request 1 with RESULT_OK (-1) shows "1-1"; the
// screen then closes.
Toast.makeText(this,""+requestCode+resultCode,Toast.LENGTH_LONG).show();
if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP){
finishAndRemoveTask();

}else{
finish();
}
}
@Override
protected void onStop() {
super.onStop();
Log.d(TAG,"ايقاف اكيتفتي الاذان!");
}

@Override
protected void onDestroy() {
super.onDestroy();
Log.d(TAG,"Entered onDestroy!");
}
}
