package com.mob.sdk.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mob.sdk.utilities.MA_PreferenceData;

/**
 * Stand-in for the subscription SDK's install referrer receiver: keeps the referrer it receives.
 */
public class MA_CampaignTrackingReceiver extends BroadcastReceiver
{
    public static final String KEY_REFERRER = "referrer";

    @Override
    public void onReceive(Context context, Intent intent)
    {
        MA_PreferenceData.setStringPref(KEY_REFERRER, context, intent.getStringExtra("referrer"));
    }
}
