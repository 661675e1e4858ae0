package com.garvalix.labs.androidquran.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import java.io.File;

/**
 * The athan settings of one prayer (0 Fajr, 1 sunrise, 2 Dhuhr, 3 Asr, 4 Maghrib, 5 Isha),
 * stored per prayer. Several getters are one stored value under the names its callers use:
 * the mode (getMode, getReminderModeIndex, getReminderType, getAlertLevel: 0 is silent), the
 * reminder minutes (getReminderMinutes, getMinutesBefore), the athan index (getSoundIndex,
 * getAthanIndex, getAthanId) and the volume 0..15 (getVolume, getBellVolume).
 */
public class PrayerAlarmSettings {

    /** Stored by ordinal. */
    public enum ReminderMode { SILENT, NOTIFICATION, TUNE }

    private final Context context;
    private final SharedPreferences prefs;
    private final int prayerId;
    private int mode;
    private int soundIndex;
    private int volume;

    public PrayerAlarmSettings(Context context, int prayerId) {
        this.context = context.getApplicationContext();
        this.prefs = this.context.getSharedPreferences("prayer_alarm_settings", Context.MODE_PRIVATE);
        this.prayerId = prayerId;
        this.mode = prefs.getInt(key("mode"), ReminderMode.TUNE.ordinal());
        this.soundIndex = prefs.getInt(key("sound_index"), -1);
        this.volume = prefs.getInt(key("volume"), 7);
    }

    private String key(String name) {
        return name + "_" + prayerId;
    }

    public int getPrayerId() {
        return prayerId;
    }

    public void save(int mode, int soundIndex, int volume) {
        this.mode = mode;
        this.soundIndex = soundIndex;
        this.volume = volume;
        prefs.edit().putInt(key("mode"), mode).putInt(key("sound_index"), soundIndex)
                .putInt(key("volume"), volume).apply();
    }

    public int getMode() {
        return mode;
    }

    public int getReminderModeIndex() {
        return mode;
    }

    public int getReminderType() {
        return mode;
    }

    public int getAlertLevel() {
        return mode;
    }

    public int getSoundIndex() {
        return soundIndex;
    }

    public void setSoundIndex(int soundIndex) {
        this.soundIndex = soundIndex;
        prefs.edit().putInt(key("sound_index"), soundIndex).apply();
    }

    public int getAthanIndex() {
        return soundIndex;
    }

    public int getAthanId() {
        return soundIndex;
    }

    /** File name of the athan, "athan" for the default one. */
    public String getAthanName() {
        AthanManager.AthanItem item = AthanManager.AthanLoader.find(context, soundIndex);
        return item != null ? item.fileName : "athan";
    }

    /** The default athan, copied by MyApplication at start-up. */
    public String getAthanUri() {
        return Uri.fromFile(new File(context.getFilesDir(), "assets/athan/athan.mp3")).toString();
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
        prefs.edit().putInt(key("volume"), volume).apply();
    }

    public int getBellVolume() {
        return volume;
    }

    public int getReminderMinutes() {
        return prefs.getInt(key("minutes_before"), 0);
    }

    public void setReminderMinutes(int minutes) {
        prefs.edit().putInt(key("minutes_before"), minutes).apply();
    }

    public int getMinutesBefore() {
        return getReminderMinutes();
    }

    /** Sunrise has no athan unless it is switched on. */
    public boolean isEnabled() {
        return prefs.getBoolean(key("enabled"), prayerId != 1);
    }

    public void setEnabled(boolean enabled) {
        prefs.edit().putBoolean(key("enabled"), enabled).apply();
    }

    public boolean getLoop() {
        return prefs.getBoolean(key("loop"), false);
    }

    /** Minutes the phone stays in the ring case after the athan; 0 for none. */
    public int getRingTime() {
        return prefs.getInt(key("ring_time"), 0);
    }

    public int getCaseStatus() {
        return prefs.getInt(key("case_status"), 0);
    }
}
