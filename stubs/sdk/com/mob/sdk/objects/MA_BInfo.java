package com.mob.sdk.objects;

import android.content.Context;

import com.mob.sdk.utilities.MA_PreferenceData;

/**
 * Stand-in for the subscription SDK's billing info. It answers unpaid, with no country and no
 * update needed; only a test writes these keys into MA_PreferenceData's store.
 */
public class MA_BInfo
{
    public static final String KEY_STATUS = "BStatus";
    public static final String KEY_COUNTRY = "Country";
    public static final String KEY_APP_NEEDS_UPDATE = "AppNeedsUpdate";

    public static boolean getBStatus(Context context)
    {
        return MA_PreferenceData.prefs(context).getBoolean(KEY_STATUS, false);
    }

    public static String getCountry(Context context)
    {
        return MA_PreferenceData.prefs(context).getString(KEY_COUNTRY, "");
    }

    public static boolean isAppNeedsUpdate(Context context)
    {
        return MA_PreferenceData.prefs(context).getBoolean(KEY_APP_NEEDS_UPDATE, false);
    }
}
