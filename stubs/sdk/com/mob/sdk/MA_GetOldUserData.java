package com.mob.sdk;

import android.content.Context;

import com.mob.sdk.interfaces.MA_OnGetOldSdkUserData;
import com.mob.sdk.utilities.MA_PreferenceData;
import com.mob.sdk.utilities.MA_Utility;

/**
 * Stand-in for the subscription SDK's migration of an older SDK's user data. There is no older
 * data here: it marks the data as read and calls back.
 */
public class MA_GetOldUserData
{
    private Context mContext;

    public MA_GetOldUserData(Context context)
    {
        mContext = context;
    }

    public void GetOldSdkUserData(MA_OnGetOldSdkUserData listener)
    {
        MA_PreferenceData.prefs(mContext).edit().putBoolean(MA_Utility.KEY_OLD_SDK_DATA_READ, true).commit();
        listener.getOldSdkUserDataResult();
    }
}
