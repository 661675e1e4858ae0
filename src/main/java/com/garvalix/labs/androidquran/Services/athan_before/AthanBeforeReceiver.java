/*
 * Handles the "ACTION_BEFORE_ATHAN" broadcast. It loads the stored settings for the prayer id in
 * the extras and builds a reminder title from the prayer's name and the configured lead time. When
 * that lead time is positive, it starts the ExpoPlayerAzzan service with the title, the reminder
 * text, the prayer id and the language.
 */
package com.garvalix.labs.androidquran.Services.athan_before;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.garvalix.labs.androidquran.ExpoPlayerAzzan;
import com.garvalix.labs.androidquran.MyApplication;
import com.garvalix.labs.androidquran.R;
import com.garvalix.labs.androidquran.util.PrayerAlarmSettings;

public class AthanBeforeReceiver extends BroadcastReceiver {
    Context context = null;
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("ACTION_BEFORE_ATHAN")) {
            String[] prayerNames = context.getResources().getStringArray(R.array.salah_p);
            // The "id" extra defaults to 0 when absent; the settings object then supplies the
            // prayer id that indexes the name array.
            PrayerAlarmSettings prayerSettings = new PrayerAlarmSettings(context, intent.getExtras().getInt("id",  0));
            String prayerName = prayerNames[prayerSettings.getPrayerId()];
            int minutesBefore = prayerSettings.getMinutesBefore();
            String before = context.getString(R.string.min);
            // A negative lead time replaces the plain unit word with the prayer name followed by
            // the plural unit text.
            if(minutesBefore < 0 ) {
                before = prayerName + context.getString(R.string.mins);
            }
            // Example: a prayer name P with a lead of 10 gives "P <after> 10 <min>", where the
            // bracketed parts come from string resources.
            String title = prayerName + " " + context.getString(R.string.after) + " " + minutesBefore + " " + before;
            // A lead time of zero or less builds the title but starts nothing.
            if (prayerSettings.getMinutesBefore() > 0 ) {
                String reminderText = MyApplication.getAthanManager().getReminderText();


                Intent azzan = new Intent(context, ExpoPlayerAzzan.class);
                azzan.setAction("PLAY_REMINDER");
                azzan.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                azzan.putExtra("title", title);
                azzan.putExtra("text", reminderText);
                azzan.putExtra("idSalat", prayerSettings.getPrayerId());
                azzan.putExtra("lng", MyApplication.getAthanManager().getLanguage());

                // From Android O, a receiver has to start the service with startForegroundService,
                // and the service must then call startForeground soon after.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
                    context.startForegroundService(azzan);
                else context.startService(azzan);
            }


        }}}
