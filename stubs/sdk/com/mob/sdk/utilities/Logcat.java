package com.mob.sdk.utilities;

import android.util.Log;

/**
 * Stand-in for the subscription SDK's logger: writes to the Android log.
 */
public class Logcat
{
    public static void e(String tag, String msg)
    {
        Log.e(tag, msg);
    }
}
