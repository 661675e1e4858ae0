/*
 * Service that posts the pre-prayer reminder notification and then stops. Each start acquires its
 * own partial wake lock, calls Alarm.getAlarm and loads the prayer name from the id extra.
 * getNotification then sets the notification volume, adds the prayer's reminder sound when that
 * option is on, posts notification 0 and releases the lock in its finally block.
 */
package com.fendalio.islam.service;

import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import androidx.core.app.NotificationCompat;
import android.util.Log;

import com.fendalio.islam.R;
import com.fendalio.islam.activites.activites.Activity_home;
import com.fendalio.islam.lib.Alarm;
import com.fendalio.islam.lib.SetAlarmSalat;
import com.fendalio.islam.lib.Sounds;

/**
 * كلاس الخدمة المستخدمة لتشعلي التنبيه قبل وقت الصلاة وعمل تنبيه للمستخدم
 */

public class BeforeAthan extends Service {
  String TAG="class BeforeAthan ";
  Context context=null;
  String[] salatName=null;
  SetAlarmSalat alarmSalat=null;
  private String msg="";
  Sounds sounds=null;
  private PowerManager.WakeLock wakeLock=null;

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }
  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    context=this;
    
    PowerManager pm=(PowerManager)context.getSystemService(Context.POWER_SERVICE);
    // A fresh lock is made on each start and is released only in getNotification's finally block,
    // so every start must reach that call.
    wakeLock=pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK|PowerManager.ACQUIRE_CAUSES_WAKEUP|PowerManager.ON_AFTER_RELEASE,"MATH_ALARM");
    wakeLock.acquire();
    Alarm.getAlarm(context);
    
    // Setup failures are swallowed; msg then stays empty, and the null settings make
    // getNotification throw, which it catches.
    try {
      salatName=context.getResources().getStringArray(R.array.salah_p);
      alarmSalat=new SetAlarmSalat(context,intent.getExtras().getInt("id",0));
      sounds=new Sounds(context);
      msg=salatName[alarmSalat.getIdSalat()];
      
    }catch (Exception ex){}
    
    getNotification(msg);
    // One notification per start: the service then stops, and is not restarted without an intent.
    stopSelf(startId);
    return START_NOT_STICKY;
  }
  
  
  @Override
  public void onDestroy() {
    
    super.onDestroy();
  }
  @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
  private void getNotification(String msgm){
    try {
      AudioManager audioManager=(AudioManager)context.getSystemService(context.AUDIO_SERVICE);
      audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, alarmSalat.getLevelAlert(),0);

      Log.i(TAG, "start getNotification");
  
      NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
              .setSmallIcon(R.drawable.icon)
              .setContentTitle(context.getString(R.string.before_prayer))
              .setContentText(msgm);
      // The reminder sound is attached only when reminder_before_prayers is above zero; otherwise
      // the notice has no sound of its own.
      if(alarmSalat.getReminder_before_prayers()>0){
          builder.setSound(Uri.parse(sounds.getFileBefore(alarmSalat.getIdSalat())));
      }
      Intent notificationIntent = new Intent(context, Activity_home.class);
      PendingIntent contentIntent = PendingIntent.getActivity(context,
              0, notificationIntent,
              PendingIntent.FLAG_UPDATE_CURRENT);
      builder.setContentIntent(contentIntent);
      builder.setAutoCancel(true);
      NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
      // Id 0 is shared with AthanNow's notification, so this reminder replaces any notice posted
      // there, and the reverse.
      manager.notify(0, builder.build());
      
      Log.i(TAG, "end getNotification");

    }catch (Exception ex){Log.e(TAG,"errer getNotification");}
    finally {
      // Reached whether or not posting succeeded, so the lock taken in onStartCommand does not
      // outlive this call.
      if (wakeLock.isHeld()){wakeLock.release();}
    }
  }
}
