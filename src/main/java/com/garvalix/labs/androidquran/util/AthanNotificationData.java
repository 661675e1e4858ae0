/*
 * Combines string resources, getters and setters that pass straight through to SetApp, and a
 * separate "athan_notification_data" preferences file. That file holds the last notified prayer,
 * the location JSON, the widget flag and the update-check flag. Writes to it use apply, so a read
 * right after a write sees the new value.
 */
package com.garvalix.labs.androidquran.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.fendalio.islam.lib.SetApp;
import com.garvalix.labs.androidquran.R;

/**
 * Athan notification texts and the app-wide athan settings. Location, time zone, calculation
 * method, daylight offset, language and the setup flag are those of lib.SetApp, so both parts of
 * the app share one location.
 */
public class AthanNotificationData {

    private final Context context;
    private final SetApp setApp;
    private final SharedPreferences prefs;

    public AthanNotificationData(Context context) {
        this.context = context.getApplicationContext();
        this.setApp = new SetApp(this.context);
        this.prefs = this.context.getSharedPreferences("athan_notification_data", Context.MODE_PRIVATE);
    }

    public String getTitle() {
        return context.getString(R.string.athan_notification_title);
    }

    public String getReminderText() {
        return context.getString(R.string.athan_reminder_text);
    }

    public String getLanguage() {
        return setApp.getApplicationLanguage();
    }

    /**
     * getLastPrayerId returns 0 until something is written, which is the same as a stored id of 0,
     * so the two cases cannot be told apart.
     */
    public void onSalatNotified(int prayerId) {
        prefs.edit().putInt("last_prayer_id", prayerId).apply();
    }

    public int getLastPrayerId() {
        return prefs.getInt("last_prayer_id", 0);
    }

    public String getLocationJson() {
        // Null until setLocationJson has stored a value, so callers must handle null.
        return prefs.getString("location_json", null);
    }

    public void setLocationJson(String json) {
        prefs.edit().putString("location_json", json).apply();
    }

    public void markSetupDone() {
        // Sets SetApp's setup flag; nothing in this class clears it.
        setApp.setComplete_settings24(true);
    }

    public String getCityName() {
        return setApp.getCaty();
    }

    public float getLatitude() {
        return setApp.getLatiude();
    }

    public float getLongitude() {
        return setApp.getLodgitude();
    }

    public float getTimeZone() {
        return setApp.getTimeZone();
    }

    public int getCalculationMethod() {
        return setApp.getCalculationMethods();
    }

    public boolean isShowWidget() {
        return prefs.getBoolean("show_widget", false);
    }

    public void setShowWidget(boolean show) {
        prefs.edit().putBoolean("show_widget", show).apply();
    }

    public boolean isCheckForUpdates() {
        return prefs.getBoolean("check_for_updates", false);
    }

    public void setCheckForUpdates(boolean check) {
        prefs.edit().putBoolean("check_for_updates", check).apply();
    }

    /** In minutes: -60, 0 or +60. */
    public int getDaylightOffset() {
        return setApp.getDaylightSaving();
    }

    /**
     * Passes the minutes straight through; the -60, 0 or +60 range is not enforced here.
     */
    public void setDaylightOffset(int minutes) {
        setApp.setDaylightSaving(minutes);
    }
}
