package com.mob.sdk.utilities;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the subscription SDK's preference store: one private preferences file that the
 * other stand-ins read and write.
 */
public class MA_PreferenceData
{
    public static final String PREFS = "MobSdkPreferences";

    public static SharedPreferences prefs(Context context)
    {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void setStringPref(String key, Context context, String val)
    {
        prefs(context).edit().putString(key, val).commit();
    }
}
