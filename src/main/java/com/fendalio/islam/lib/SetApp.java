/*
 * Typed getters and setters for the app's settings, each stored in the default shared preferences
 * through Shared under the name of an mkeys constant. Every getter passes its own default, which
 * is returned until a value is saved. Int settings go through Shared's int overloads, which store
 * them as floats, so a key written with one numeric setter can be read by the other numeric
 * getter. No state lives here apart from the Context that every call passes on.
 */
package com.fendalio.islam.lib;

import android.content.Context;

import com.fendalio.islam.lib.data.Shared;

import java.util.Locale;
import java.util.TimeZone;

// This makes it easer to use settings.
public class SetApp {
    /**
     * Passed to every Shared call, so it must stay valid for as long as this object is used.
     */
    private Context context;

    public SetApp(Context context) {
        this.context = context;
    }

    // read and write keys.
    enum mkeys {
        /**
         * The stored key is the constant's name (toString of an enum gives its name, e.g.
         * "LATIUDE"). Renaming a constant leaves values saved under the old name unread, but
         * reordering the constants changes nothing.
         */
        IS_INSTALL_SETTINGS,
        ApplicationLanguage,
        TIME_FORMATS,
        DATEHIJRI,
        CATY,
        LATIUDE,
        LODGITUDE,
        TIMEZONE,
        DAYLIGHTSAVING,
        FajrAngle,
        DhuhrMinutes,
        AsrJuristic,
        Complete_settings,
        MaghribAngleOrMinutes,
        MaghribVelue,
        IshaAngleOrMinutes,
        IshaVelue,
        CalculationMethods,
        BILLING
    }

    //  The language used in the program.
    public void setApplicationLanguage(String value) {
        Shared.setSharedPref(this.context, mkeys.ApplicationLanguage.toString(), value);
    }

    public String getApplicationLanguage() {
        // Defaults to the device locale's language code, e.g. "ar". Sounds.getFileBefore picks its
        // folder by the prefix of this value.
        return Shared.getSharedPref(this.context, mkeys.ApplicationLanguage.toString(), Locale.getDefault().getLanguage());
    }


    //  The saved time format.
    public void setTimeFormats(int value) {
        Shared.setSharedPref(this.context, mkeys.TIME_FORMATS.toString(), value);
    }

    public int getTimeFormats() {
        // Returns 2 until a format has been saved.
        return Shared.getSharedPref(this.context, mkeys.TIME_FORMATS.toString(), 2);
    }

    //  Hijri date setting.
    public void setDateHijri(int value) {
        Shared.setSharedPref(this.context, mkeys.DATEHIJRI.toString(), value);
    }

    public int getDateHijri() {
        // Returns 0 until a value has been saved.
        return Shared.getSharedPref(this.context, mkeys.DATEHIJRI.toString(), 0);
    }

    //  The saved city name.
    public void setCaty(String value) {

        Shared.setSharedPref(this.context, mkeys.CATY.toString(), value);
    }

    public String getCaty() {

        return Shared.getSharedPref(this.context, mkeys.CATY.toString(), "yemen ");
    }

    public void setLatiude(float value) {
        Shared.setSharedPref(this.context, mkeys.LATIUDE.toString(), value);
    }

    public float getLatiude() {
        // Returns 15.0 until a location is saved. Together with getLodgitude's default of 43.0,
        // this gives a fixed starting point.
        return Shared.getSharedPref(this.context, mkeys.LATIUDE.toString(), 15.0F);
    }

    public void setLodgitude(float value) {
        Shared.setSharedPref(this.context, mkeys.LODGITUDE.toString(), value);
    }

    public float getLodgitude() {
        return Shared.getSharedPref(this.context, mkeys.LODGITUDE.toString(), 43.0F);
    }

    public void setTimeZone(float value) {
        Shared.setSharedPref(this.context, mkeys.TIMEZONE.toString(), value);
    }

    public float getTimeZone() {
      // A +5:30 raw offset (19800000 ms) yields 5.5. The raw offset excludes daylight saving.
      float timezone = (TimeZone.getDefault().getRawOffset() / 1000f / 3600);
        // A saved offset always wins. The device-derived value above is only the default and is
        // recomputed on each call.
        return Shared.getSharedPref(this.context, mkeys.TIMEZONE.toString(), timezone);
    }

    public void setDaylightSaving(int value) {
        Shared.setSharedPref(this.context, mkeys.DAYLIGHTSAVING.toString(), value);
    }

    public int getDaylightSaving() {
        return Shared.getSharedPref(this.context, mkeys.DAYLIGHTSAVING.toString(), 0);
    }

    //  Calculation equations.
    public void setCalculationMethods(int value) {
        Shared.setSharedPref(this.context, mkeys.CalculationMethods.toString(), value);
    }

    public int getCalculationMethods() {
        // Returns method 1 until another has been chosen.
        return Shared.getSharedPref(this.context, mkeys.CalculationMethods.toString(), 1);
    }

    //  FajrAngle Accuracy.
    public void setFajrAngle(Float value) {
        // The Float unboxes to the float overload, so a null value throws NullPointerException.
        Shared.setSharedPref(this.context, mkeys.FajrAngle.toString(), value);
    }

    public float getFajrAnglee() {
        // Returns 18.0 until changed. The getter's spelling differs from the setter's, but both
        // use the FajrAngle key.
        return Shared.getSharedPref(this.context, mkeys.FajrAngle.toString(), 18.0F);
    }

    //  Adjust dhuhr.
    public void setDhuhrMinutes(int value) {
        Shared.setSharedPref(this.context, mkeys.DhuhrMinutes.toString(), value);
    }

    public int getDhuhrMinutes() {
        // Returns 1 minute until changed.
        return Shared.getSharedPref(this.context, mkeys.DhuhrMinutes.toString(), 1);
    }

    public void setAsrJuristic(int value) {
        Shared.setSharedPref(this.context, mkeys.AsrJuristic.toString(), value);
    }

    public int getAsrJuristic() {
        return Shared.getSharedPref(this.context, mkeys.AsrJuristic.toString(), 0);
    }

    public void setMaghribAngleOrMinutes(Float value) {

        Shared.setSharedPref(this.context, mkeys.MaghribAngleOrMinutes.toString(), value);
    }

    public float getMaghribAngleOrMinutes() {
        // Returns 0.0 until a value has been saved.
        return Shared.getSharedPref(this.context, mkeys.MaghribAngleOrMinutes.toString(), 0.0F);
    }

    //  Adjust Maghrib.
    public void setMaghribVelue(float value) {
        Shared.setSharedPref(this.context, mkeys.MaghribVelue.toString(), value);
    }

    public float getMaghribVelue() {
        // Returns 0.5 until a value has been saved.
        return Shared.getSharedPref(this.context, mkeys.MaghribVelue.toString(), 0.5F);
    }

    public void setIshaAngleOrMinutes(Float value) {

        Shared.setSharedPref(this.context, mkeys.IshaAngleOrMinutes.toString(), value);
    }

    public int getIshaAngleOrMinutes() {
        // The setter stores a float, but this read goes through the int overload, which casts it.
        // A stored 2.0 returns 2, and a stored 17.5 returns 17.
        return Shared.getSharedPref(this.context, mkeys.IshaAngleOrMinutes.toString(), 0);
    }

//  IshaVelue Accuracy.
    public void setIshaVelue(float value) {
        Shared.setSharedPref(this.context, mkeys.IshaVelue.toString(), value);
    }

    public float getIshaVelue() {
        // Returns 18.0 until changed.
        return Shared.getSharedPref(this.context, mkeys.IshaVelue.toString(), 18.0F);
    }


    //  To know that the data has been placed.
    public void setComplete_settings24(boolean value) {

        Shared.setSharedPref(this.context, mkeys.Complete_settings.toString(), value);
    }

    public boolean getComplete_settings24() {

        // Stays false until something calls the setter with true.
        return Shared.getSharedPref(this.context, mkeys.Complete_settings.toString(), false);
    }
    //  The saved billing flag.
    public void setBILLING(boolean ID) {

        Shared.setSharedPref(this.context, mkeys.BILLING.toString(), ID);
    }

    public boolean getBILLING() {

        // Returns false until set.
        return Shared.getSharedPref(this.context, mkeys.BILLING.toString(), false);
    }

}
