package com.mob.sdk;

import android.content.Context;

import com.mob.sdk.utilities.MA_PreferenceData;

/**
 * Stand-in for the subscription SDK's configuration: keeps the settings it is given in
 * MA_PreferenceData's store.
 */
public class MobiboxConfig
{
    public static final String KEY_SHOW_LOGS = "showLogs";
    public static final String KEY_DEVICE_LANGUAGE = "deviceLanguage";
    public static final String KEY_FIRE_AD = "fireAD";

    public MobiboxConfig(Context context, boolean showLogs, String deviceLanguage, boolean fireAD)
    {
        MA_PreferenceData.setStringPref(KEY_SHOW_LOGS, context, String.valueOf(showLogs));
        MA_PreferenceData.setStringPref(KEY_DEVICE_LANGUAGE, context, deviceLanguage);
        MA_PreferenceData.setStringPref(KEY_FIRE_AD, context, String.valueOf(fireAD));
    }
}
