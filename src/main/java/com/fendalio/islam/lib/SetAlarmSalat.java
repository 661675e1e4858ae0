package com.fendalio.islam.lib;

import android.content.Context;

import com.fendalio.islam.R;
import com.fendalio.islam.lib.data.Shared;

// The alarm settings of one prayer (0 Fajr .. 5 Isha), stored under keys ending in its id.
public class SetAlarmSalat {
    private Context context;
    private int idSalat;

    public SetAlarmSalat(Context context, int idSalat) {
        this.context = context;
        this.idSalat = idSalat;
    }

    // read and write keys, each followed by the prayer id.
    enum mkeys {
        AlarmSoundType,
        AlarmSoundName,
        AlarmSoundUrl,
        LevelAlert,
        ConstantAlert,
        ReminderBeforePrayers,
        SilentActivation,
        DeviceStatus
    }

    private String key(mkeys k) {
        return k.toString() + "_" + idSalat;
    }

    public int getIdSalat() {
        return idSalat;
    }

    // Sound type: 0 stop (notification only), 1 a random athan, 2 the saved url.
    public void setAlarmSound(int type, String name, String url) {
        Shared.setSharedPref(context, key(mkeys.AlarmSoundType), type);
        Shared.setSharedPref(context, key(mkeys.AlarmSoundName), name);
        Shared.setSharedPref(context, key(mkeys.AlarmSoundUrl), url);
    }

    // Sunrise has no athan: it starts on stop, the prayers on a random athan.
    public int getAlarmSoundType() {
        return Shared.getSharedPref(context, key(mkeys.AlarmSoundType), idSalat == 1 ? 0 : 1);
    }

    public String getAlarmSoundName() {
        return Shared.getSharedPref(context, key(mkeys.AlarmSoundName),
                context.getString(idSalat == 1 ? R.string.stop : R.string.random));
    }

    public String getAlarmSoundUrl() {
        return Shared.getSharedPref(context, key(mkeys.AlarmSoundUrl), "");
    }

    // Volume 0..15.
    public void setLevelAlert(int level) {
        Shared.setSharedPref(context, key(mkeys.LevelAlert), level);
    }

    public int getLevelAlert() {
        return Shared.getSharedPref(context, key(mkeys.LevelAlert), 15);
    }

    // Repeat the athan until it is stopped.
    public void setConstantAlert(boolean constant) {
        Shared.setSharedPref(context, key(mkeys.ConstantAlert), constant);
    }

    public boolean getConstantAlert() {
        return Shared.getSharedPref(context, key(mkeys.ConstantAlert), Boolean.FALSE);
    }

    // Minutes before the prayer for the reminder, 0 = off.
    public void setReminder_before_prayers(int minutes) {
        Shared.setSharedPref(context, key(mkeys.ReminderBeforePrayers), minutes);
    }

    public int getReminder_before_prayers() {
        return Shared.getSharedPref(context, key(mkeys.ReminderBeforePrayers), 0);
    }

    // Minutes the phone stays silent after the athan, 0 = off.
    public void setSilent_activation(int minutes) {
        Shared.setSharedPref(context, key(mkeys.SilentActivation), minutes);
    }

    public int getSilent_activation() {
        return Shared.getSharedPref(context, key(mkeys.SilentActivation), 0);
    }

    // Ringer mode while silent: 0 mute, 1 vibrate.
    public void setDeviceStatus(int status) {
        Shared.setSharedPref(context, key(mkeys.DeviceStatus), status);
    }

    public int getDeviceStatus() {
        return Shared.getSharedPref(context, key(mkeys.DeviceStatus), 1);
    }
}
