/*
 * Forwards each broadcast it receives, with the same context and intent, first to a new
 * MA_CampaignTrackingReceiver and then to a new Google Analytics CampaignTrackingReceiver.
 */
package com.obraro.gamestage.utilities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.mob.sdk.broadcast.MA_CampaignTrackingReceiver;

public class InstallReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        new MA_CampaignTrackingReceiver().onReceive(context,intent);
        new CampaignTrackingReceiver().onReceive(context,intent);
    }
}
