/*
 * Stores and reads typed values in one private SharedPreferences file named by PREFS_SETTINGS.
 * Each setter opens that file, writes one key and commits at once. Each getter returns a fixed
 * default when the key is absent: null for strings, false or true for booleans depending on the
 * method, and 0 for long and int values. Utility builds its named app settings on these calls.
 */
package com.obraro.gamestage.utilities;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * <p/>
 * contains methods to store values in the app's preference store.
 **/

public class PreferenceData
{
    /**
     * Every method uses this one file name, so all keys share a single store and clearPreference
     * wipes them together.
     */
    public static final String PREFS_SETTINGS = "StagePreferences";
    public static final String KEY_WIDGET_ID = "widgetID";
    public static final String KEY_IS_DEEPLINK_USER = "isDeeplinkUser";
    public static final String KEY_COUNTRY_CODE = "countryCode";

    /**
     * To clear preference data.
     */

    public static void clearPreference(Context context)
    {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Removes every key in the store, not just the three named above.
        editor.clear();
        // commit writes to disk before it returns, so calling it on the main thread blocks that
        // thread; its boolean success result is ignored here and in every setter.
        editor.commit();
    }

    public static void setStringPrefs(String key, Context context, String val)
    {
        SharedPreferences sharedPreference = context.getSharedPreferences(PREFS_SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.putString(key, val);
        editor.commit();
    }


    public static String getStringPrefs(String key, Context context)
    {
        SharedPreferences sharedPreference = context.getSharedPreferences(PREFS_SETTINGS, Context.MODE_PRIVATE);
        // Returns null when the key was never set or after clearPreference, so callers such as
        // Utility.getCountryCode must handle null.
        return sharedPreference.getString(key, null);
    }

    public static void setBooleanPrefs(String key, Context context, Boolean val)
    {
        SharedPreferences sharedPreference = context.getSharedPreferences(PREFS_SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreference.edit();
        // putBoolean takes a primitive, so the Boolean argument is unboxed here and a null val
        // throws NullPointerException before anything is written.
        editor.putBoolean(key, val);
        editor.commit();
    }


    public static boolean getBooleanPrefs(String key, Context context)
    {
        SharedPreferences sharedPreference = context.getSharedPreferences(PREFS_SETTINGS, Context.MODE_PRIVATE);
        // A missing key reads as false.
        return sharedPreference.getBoolean(key, false);
    }

    /**
     * Same lookup as getBooleanPrefs, but a missing key reads as true, so a flag is on until it is
     * explicitly stored as false.
     */
    public static boolean getEnableBooleanPrefs(String key, Context context)
    {
        SharedPreferences sharedPreference = context.getSharedPreferences(PREFS_SETTINGS, Context.MODE_PRIVATE);
        return sharedPreference.getBoolean(key, true);
    }

    public static void setLongPref(String key, Context context, long val)
    {
        SharedPreferences sharedPreference = context.getSharedPreferences(PREFS_SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.putLong(key, val);
        editor.commit();
    }


    public static long getLongPref(String key, Context context)
    {
        SharedPreferences sharedPreference = context.getSharedPreferences(PREFS_SETTINGS, Context.MODE_PRIVATE);
        // The default is 0, so a stored 0 cannot be told apart from a key that was never set.
        return sharedPreference.getLong(key, 0);
    }

    public static void setIntPref(String key, Context context, int val)
    {
        SharedPreferences sharedPreference = context.getSharedPreferences(PREFS_SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.putInt(key, val);
        editor.commit();
    }


    public static int getIntPref(String key, Context context)
    {
        SharedPreferences sharedPreference = context.getSharedPreferences(PREFS_SETTINGS, Context.MODE_PRIVATE);
        // Same 0 default for ints; getWidgetID therefore yields 0 before any ID is saved, the same
        // value checkWidgetID gives for a missing widgetId.
        return sharedPreference.getInt(key, 0);
    }
}
