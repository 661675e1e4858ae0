/*
 * Handles the alarm broadcast. It reads the minute index saved by Alam.SetAlarm, rebuilds today's
 * table from the current settings and acts on that entry: on_off_prey 1 gives an "approaching"
 * notice with a sound played once, and 2 gives a "now" notice with the sound looped when sond_loop
 * is 1. It may also switch the ringer mode, then vibrates for 2 seconds. Finally it calls
 * Alam.getTime, which sets the next alarm and keeps the chain going.
 */
package com.fendalio.islam.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Vibrator;

import com.fendalio.islam.R;
import com.fendalio.islam.audio.Mp3;
import com.fendalio.islam.tool.Save;

import java.util.ArrayList;

public class Alam_Receive extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {


        // Set by Alam.SetAlarm; if nothing was saved, -1 makes every table.get below throw
        // IndexOutOfBoundsException.
        int id = Save.get(context, Alam.ALAM_ID, -1);

        // The table is rebuilt rather than stored, so settings changed after scheduling decide
        // what happens now.
        final ArrayList<Serv_table> table = Serv_salah.serv_salah(context, 0);

        // The salah field, 0 to 5, indexes this array of prayer names.
        String[] s = context.getResources().getStringArray(R.array.salah_p);

        if (table.get(id).on_off_prey == 1) {
            String temp2 = context.getString(R.string.approached_time_for) + " ";
            temp2 += s[table.get(id).salah];
            Notification_my.NotMsg(context, context.getString(R.string.app_name), temp2);
            startAthanActivity(context, table.get(id).sond, false, table.get(id).sond_value, temp2);
        }


        if (table.get(id).on_off_prey == 2) {
            String temp = context.getString(R.string.Now_time) + " ";
            temp += s[table.get(id).salah];
            Notification_my.NotMsg(context, context.getString(R.string.app_name), temp);

            // Only sond_loop values 0 and 1 start a sound; any other value shows the notice
            // without playing one.
            if (table.get(id).sond_loop == 0) {
                startAthanActivity(context, table.get(id).sond, false, table.get(id).sond_value, temp);
            }

            if (table.get(id).sond_loop == 1) {
                startAthanActivity(context, table.get(id).sond, true, table.get(id).sond_value, temp);
            }
        }

        if (table.get(id).conviphone_onoff == 1) {
            conviphone(context, table.get(id).conviphone);
        }

        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(2000);

        Alam.getTime(context);
    }

    public static void startAthanActivity(Context context, int state, boolean loop, int valum, String titter) {
        Mp3.audioOpen(context, state, loop, valum, titter);
    }

    public void conviphone(Context context, int state) {
        AudioManager audioManager =
                (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // state is used directly as a ringer mode: 0 silent, 1 vibrate, 2 normal.
        audioManager.setRingerMode(state);
    }
}
