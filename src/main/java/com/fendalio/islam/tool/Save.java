/*
 * Static helpers that read and write single values in the app's default SharedPreferences, with
 * one overload per type for each of get and set. Every call looks up the preferences again from
 * the given Context, so the Context is the only state that is passed along. A getter returns its
 * defaultValue when the key is absent. A setter commits at once, so the value is on disk before it
 * returns. A key must be read with the same type it was written with, or SharedPreferences throws
 * a ClassCastException.
 */
package com.fendalio.islam.tool;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Save {
    public static String get(Context c,String id, String defaultValue) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(c);
        return sharedPref.getString(id,defaultValue);
    }
    public static int get(Context c,String id, int defaultValue) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(c);
        return  sharedPref.getInt(id,defaultValue);
    }
    public static float get(Context c,String id, float defaultValue) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(c);
        return  sharedPref.getFloat(id,defaultValue);
    }
    /**
     * Returns a boxed Boolean, but it is never null, because getBoolean yields the primitive or
     * the default.
     */
    public static Boolean get(Context c,String id, boolean defaultValue) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(c);
        return  sharedPref.getBoolean(id,defaultValue);
    }
    
    public static void set(Context c,String id, int value) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(c);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(id, value);
        // commit() writes synchronously and returns a success flag, which is ignored here, so a
        // failed write goes unnoticed.
        editor.commit();
    }
    public static void set(Context c,String id, float value) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(c);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putFloat(id, value);
        editor.commit();
    }
    /**
     * The Boolean is unboxed by putBoolean, so passing null throws a NullPointerException.
     */
    public static void set(Context c,String id, Boolean value) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(c);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(id,  value);
        editor.commit();
    }
    public static void set(Context c,String id, String value) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(c);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(id, value);
        editor.commit();
    }
    
}
