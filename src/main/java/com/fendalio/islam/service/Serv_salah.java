/*
 * Builds a table with one Serv_table entry for each minute of the day, marking the minutes at
 * which Alam_Receive must act. For each of the six prayer times from Salah_time it reads saved
 * settings and may mark a reminder some minutes before (on_off_prey 1), an alert at the time
 * (on_off_prey 2), and a ringer-mode switch at the time with a restore later. Every marked entry
 * gets on_off 1, which is the flag Alam.getTime searches for. The static list is replaced on each
 * call, so a table kept from an earlier call does not change afterwards.
 */
package com.fendalio.islam.service;

import android.content.Context;
import android.media.AudioManager;

import com.fendalio.islam.salah.Salah_time;
import com.fendalio.islam.settings.Setsalh;
import com.fendalio.islam.tool.Save;

import java.util.ArrayList;

public class Serv_salah {

    private static ArrayList<Serv_table> alertSalhAlert;

    public static ArrayList<Serv_table> serv_salah(Context ctx, int rel) {

        // 1440 is only the initial capacity; the loop adds 1441 entries, indices 0 to 1440, so
        // minute 1440 is a valid index.
        alertSalhAlert = new ArrayList<Serv_table>(1440);


        for (int i = 0; i <= 1440; i++) {
            alertSalhAlert.add(new Serv_table());
        }

        int[] sstime = Salah_time.praySalh(ctx, rel);

        for (int j = 0; j <= 5; j++) {

            // The setting keys are built by appending the prayer index j to a base key, so each
            // prayer has its own switches.
            if (Save.get(ctx, Setsalh.ALARM_SALHA_G_ONOFF + j, true)) {

                // Example: prayer at minute 300 with the default lead of 5 marks entry 295. A lead
                // larger than the prayer's minute gives a negative index and throws.
                alertSalhAlert.get(sstime[j] - Save.get(ctx, Setsalh.ALARM_SALHA_G_TIME + j, 5)).on_off = 1;
                alertSalhAlert.get(sstime[j] - Save.get(ctx, Setsalh.ALARM_SALHA_G_TIME + j, 5)).on_off_prey = 1;
                alertSalhAlert.get(sstime[j] - Save.get(ctx, Setsalh.ALARM_SALHA_G_TIME + j, 5)).salah = j;
                alertSalhAlert.get(sstime[j] - Save.get(ctx, Setsalh.ALARM_SALHA_G_TIME + j, 5)).sond_loop = 0;
                alertSalhAlert.get(sstime[j] - Save.get(ctx, Setsalh.ALARM_SALHA_G_TIME + j, 5)).sond = Save.get(ctx, Setsalh.ALARM_SALHA_G_SAND + j, 10);
                alertSalhAlert.get(sstime[j] - Save.get(ctx, Setsalh.ALARM_SALHA_G_TIME + j, 5)).sond_value = Save.get(ctx, Setsalh.ALARM_SALHA_G_SAND_VALUE + j, 15);

            }
            // Written after the reminder block, so when the lead is 0 both blocks hit the same
            // entry and the "now" values replace the reminder's.
            if (Save.get(ctx, Setsalh.ALARM_SALHA_N_ONOFF + j, true)) {

                alertSalhAlert.get(sstime[j]).on_off = 1;
                alertSalhAlert.get(sstime[j]).on_off_prey = 2;
                alertSalhAlert.get(sstime[j]).salah = j;
                alertSalhAlert.get(sstime[j]).sond_loop = Save.get(ctx, Setsalh.ALARM_SALHA_N_LOOP + j, 0);
                alertSalhAlert.get(sstime[j]).sond = Save.get(ctx, Setsalh.ALARM_SALHA_N_SAND + j, 3);
                alertSalhAlert.get(sstime[j]).sond_value = Save.get(ctx, Setsalh.ALARM_SALHA_N_SAND_VALUE + j, 15);

            }

            // Sets the saved ringer mode at prayer time and restores the normal mode after the saved
            // delay, default 30 minutes; an index past 1440 throws.
            if (Save.get(ctx, Setsalh.ALARM_PHONE_ONOFF + j, false)) {
                // Only on_off and the conviphone fields are set here, so this can share an entry
                // with the "now" alert without overwriting its sound settings.
                alertSalhAlert.get(sstime[j]).on_off = 1;
                alertSalhAlert.get(sstime[j]).conviphone_onoff = 1;
                alertSalhAlert.get(sstime[j]).conviphone = Save.get(ctx, Setsalh.ALARM_PHONE_SAND + j, 1);

                alertSalhAlert.get(sstime[j] + Save.get(ctx, Setsalh.ALARM_PHONE_TIME + j, 30)).on_off = 1;
                alertSalhAlert.get(sstime[j] + Save.get(ctx, Setsalh.ALARM_PHONE_TIME + j, 30)).conviphone_onoff = 1;
                // RINGER_MODE_NORMAL restores normal ringing once the delay has passed.
                alertSalhAlert.get(sstime[j] + Save.get(ctx, Setsalh.ALARM_PHONE_TIME + j, 30)).conviphone = AudioManager.RINGER_MODE_NORMAL;
            }
        }

        return alertSalhAlert;
    }

}
