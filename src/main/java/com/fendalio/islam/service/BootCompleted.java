/*
 * Hands the received broadcast's context to Alarm.getAlarm, the same call that AthanNow and
 * BeforeAthan make at each start.
 */
package com.fendalio.islam.service;

import android.content.Context;
import android.content.Intent;
import androidx.legacy.content.WakefulBroadcastReceiver;

import com.fendalio.islam.lib.Alarm;

public class BootCompleted  extends WakefulBroadcastReceiver {
  
  private Context context;
  @Override
  public void onReceive(Context context, Intent intent) {
      this.context=context;
      Alarm.getAlarm(context);
      }

}
