package com.mob.sdk.objectsToPost;

import android.content.Context;

import com.mob.sdk.utilities.MA_PreferenceData;

import java.util.UUID;

/**
 * Stand-in for the subscription SDK's device info: a random id made on first use and kept.
 */
public class MA_DeviceInfo
{
    public static final String KEY_DEVICE_ID = "DeviceID";

    public static String getDeviceId(Context context)
    {
        String deviceId = MA_PreferenceData.prefs(context).getString(KEY_DEVICE_ID, null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            MA_PreferenceData.setStringPref(KEY_DEVICE_ID, context, deviceId);
        }
        return deviceId;
    }
}
