/*
 * Turns an alarm broadcast into ACTION_DISPATCH_ALARM for AthanNow, copying all extras such as the
 * prayer id, and starts the service under a wakeful wake lock.
 */
package com.fendalio.islam.service;

import android.content.Context;
import android.content.Intent;
import androidx.legacy.content.WakefulBroadcastReceiver;

public class AthanNowReceiver extends WakefulBroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    Intent i=new Intent(context,AthanNow.class);
    i.setAction(AthanNow.ACTION_DISPATCH_ALARM);
    i.putExtras(intent);
    startWakefulService(context,i);
  }
}
