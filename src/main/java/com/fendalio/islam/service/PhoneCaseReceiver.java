/*
 * Changes the ringer mode for a limited time. STARTRING applies the STATSCASE mode, vibrate by
 * default, and schedules SOTPTRING back to this receiver after TIME minutes; for example, TIME 10
 * gives 10 * 60 * 1000 = 600000 ms. SOTPTRING sets normal mode again, and any failure is ignored.
 */
package com.fendalio.islam.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.fendalio.islam.lib.Alarm;

public class PhoneCaseReceiver extends BroadcastReceiver {
  public static String  STARTRING="STARTRING";
  public static String SOTPTRING="SOTPTRING";
  public static String TIME="TIME";
  public static String STATSCASE="STATSCASE";
  @Override
  public void onReceive(Context context,
       final Intent intent) {
    if (intent !=null){
      try{
        if(SOTPTRING.equals(intent.getAction())){
          AudioManager myAudioManager=(AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
          myAudioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        }
        if(STARTRING.equals(intent.getAction())){
          AudioManager myAudioManager=(AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
          myAudioManager.setRingerMode(intent.getIntExtra(STATSCASE,AudioManager.RINGER_MODE_VIBRATE));
          Intent stopIntent=new Intent(context,PhoneCaseReceiver.class);
          stopIntent.setAction(SOTPTRING);
          // Request code 4 keeps this timer apart from the athan alarms on code 44; a missing TIME
          // means one minute.
          Alarm.setAlarm(context,4,System.currentTimeMillis()+
                  intent.getIntExtra(TIME,1)*60*1000,stopIntent);
        }
      }catch (Exception ex){}
    }
  }
}
