/*
 * Receiver form of the pre-prayer reminder. It reads the prayer id extra, loads that prayer's
 * settings and name, and posts notification 0 with its reminder sound, but only when
 * reminder_before_prayers is above zero. Unlike BeforeAthan, it takes no wake lock of its own, and
 * it makes the check before calling getNotification, which always attaches the sound.
 */
package com.fendalio.islam.service;

import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import androidx.legacy.content.WakefulBroadcastReceiver;
import androidx.core.app.NotificationCompat;
import android.util.Log;

import com.fendalio.islam.R;
import com.fendalio.islam.activites.activites.Activity_home;
import com.fendalio.islam.lib.SetAlarmSalat;
import com.fendalio.islam.lib.Sounds;

public class BeforeAthanReceiver extends WakefulBroadcastReceiver {
  String TAG="class BeforeAthan ";
  Context context=null;
  String[] salatName=null;
  SetAlarmSalat alarmSalat=null;
  private String msg="";
  Sounds sounds=null;

  
  @Override
  public void onReceive(Context context, Intent intent) {
    // Kept in a field because getNotification reads the context instead of taking it as an
    // argument.
    this.context=context;
    
    try {
      salatName=context.getResources().getStringArray(R.array.salah_p);
      alarmSalat=new SetAlarmSalat(context,intent.getExtras().getInt("id",0));
      sounds=new Sounds(context);
      msg=salatName[alarmSalat.getIdSalat()];
      if(alarmSalat.getReminder_before_prayers()>0){
        getNotification(msg);
      }
    }catch (Exception ex){}
  }
  @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
  private void getNotification(String msgm){
    try {
      AudioManager audioManager=(AudioManager)context.getSystemService(context.AUDIO_SERVICE);
      // Flags 0 change the notification stream volume without showing a volume panel; the level
      // comes from the prayer's settings.
      audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, alarmSalat.getLevelAlert(),0);

      Log.i(TAG, "start getNotification");
  
      NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
              .setSmallIcon(R.drawable.icon)
              .setContentTitle(context.getString(R.string.before_prayer))
              .setContentText(msgm);
        builder.setSound(Uri.parse(sounds.getFileBefore(alarmSalat.getIdSalat())));

      Intent notificationIntent = new Intent(context, Activity_home.class);
      PendingIntent contentIntent = PendingIntent.getActivity(context,
              0, notificationIntent,
              PendingIntent.FLAG_UPDATE_CURRENT);
      builder.setContentIntent(contentIntent);
      builder.setAutoCancel(true);
      NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
      // AthanNow and BeforeAthan post under id 0 too, so the newest of these notices replaces the
      // earlier one.
      manager.notify(0, builder.build());
      
      Log.i(TAG, "end getNotification");


    }catch (Exception ex){Log.e(TAG,"errer getNotification");}
  }
}
