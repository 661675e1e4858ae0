/*
 * Static helpers over the app's default SharedPreferences, chosen by overload from the type of the
 * default or the value. There is no int slot: the int setter stores a float and the int getter
 * reads a float and casts it, so int and float keys share one stored type. Float, int and String
 * reads catch failures and return the default, while Long and Boolean reads let exceptions reach
 * the caller. Every setter uses apply, so the in-memory value changes at once and the disk write
 * happens in the background.
 */
package com.fendalio.islam.lib.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import androidx.annotation.NonNull;
import android.widget.Toast;

// The class helps to process data/settings

public class Shared {
    // Get float from a preference.
    public static float getSharedPref(Context context, String key,float defultvelue) {
        try {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
            // getFloat throws ClassCastException when the key holds another type, such as a
            // string. The catch below then returns the default.
            return  settings.getFloat(key, defultvelue);
        } catch (Exception e) {
            return defultvelue;
        }

    }
    // Get int from a preference (stored as float).
    public static int getSharedPref(Context context, String key,int defultvelue) {
        try {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
            // The cast truncates toward zero: a stored 2.0 gives 2, and a stored 5.7 gives 5.
            return (int) settings.getFloat(key, defultvelue);
        } catch (Exception e) {
            return defultvelue;
        }

    }

    // Get Long from a preference.
    public static long getSharedPref(Context context, String key,Long defultvelue) {

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // There is no catch here, so a key stored as another type throws to the caller.
        return  settings.getLong(key, defultvelue);

    }
    // Get Boolean from a preference.
    @NonNull
    public static Boolean getSharedPref(Context context, String key,Boolean defultvelue) {

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        return  settings.getBoolean(key, defultvelue);

    }
    // Get String from a preference.
    public static String getSharedPref(Context context, String key,String defultvelue) {
        try {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        return  settings.getString(key, defultvelue);
        } catch (Exception e) {
            // The toast names the failing key. The context must be able to show UI.
            Toast.makeText(context, "Errer String getSharedPref : " + key, Toast.LENGTH_LONG).show();
            return  defultvelue;
        }
    }

    // Save an int in a references.
    public static  void setSharedPref(Context context, String key, int value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // The int is widened to float so the int getter, which reads getFloat, can read it back.
        editor.putFloat(key, value);
        editor.apply();
    }
    // Save a float in a references.
    public static  void setSharedPref(Context context, String key, float value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putFloat(key, value);
        editor.apply();
    }
    // Save an boolean in a references.
    public static  void setSharedPref(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }
    // Save an Long in a references.
    public static  void setSharedPref(Context context, String key, Long value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putLong(key, value);
        editor.apply();
    }
    // Save an string in a references.
    public static  void setSharedPref(Context context, String key, String value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(key, value);
        editor.apply();
    }

}
