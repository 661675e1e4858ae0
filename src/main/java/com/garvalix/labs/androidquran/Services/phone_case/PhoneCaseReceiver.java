/*
 * Holds three public static string keys for other code to share. onReceive has an empty body, so
 * broadcasts reaching this receiver have no effect.
 */
package com.garvalix.labs.androidquran.Services.phone_case;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PhoneCaseReceiver extends BroadcastReceiver {
  public  static String startRingKey = "STARTRING";
  public  static String timeKey = "TIME";
  public  static String statsCaseKey = "STATSCASE";


    @Override
    public void onReceive(Context context, Intent intent) {

    }

}
