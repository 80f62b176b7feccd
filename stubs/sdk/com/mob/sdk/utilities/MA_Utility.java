package com.mob.sdk.utilities;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Stand-in for the subscription SDK's utilities: the connectivity check and whether the old SDK's
 * user data is still to be read.
 */
public class MA_Utility
{
    public static final String KEY_OLD_SDK_DATA_READ = "OldSdkUserDataRead";

    public static boolean isOnline(Context context)
    {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True until MA_GetOldUserData has read the old SDK's data once.
     */
    public static boolean shouldCallGetOldSdkUserData(Activity activity)
    {
        return !MA_PreferenceData.prefs(activity).getBoolean(KEY_OLD_SDK_DATA_READ, false);
    }
}
