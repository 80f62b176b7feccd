package com.mob.sdk;

import android.content.Context;
import android.content.Intent;

import com.mob.sdk.interfaces.MA_OnLookUp;
import com.mob.sdk.utilities.MA_PreferenceData;

/**
 * Stand-in for the subscription SDK's user status lookup. It answers status 2, not subscribed;
 * only a test writes another status under KEY_STATUS into MA_PreferenceData's store.
 */
public class MA_Lookup
{
    public static final String KEY_STATUS = "LookupStatus";
    public static final int NOT_SUBSCRIBED = 2;
    private Context mContext;

    public MA_Lookup(Context context)
    {
        mContext = context;
    }

    public void LookUpUserStatus(MA_OnLookUp listener)
    {
        int status = MA_PreferenceData.prefs(mContext).getInt(KEY_STATUS, NOT_SUBSCRIBED);
        listener.lookupResult(status, "status " + status, false, String.valueOf(status == 0), null);
    }

    /**
     * The real lookup asks for a permission under request code 3; this stand-in asks for none.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    }
}
