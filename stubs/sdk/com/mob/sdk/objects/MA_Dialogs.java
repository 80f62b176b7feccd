package com.mob.sdk.objects;

import android.content.Context;

import com.mob.sdk.objectsToPost.MA_DeviceInfo;
import com.mob.sdk.utilities.MA_PreferenceData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Stand-in for the subscription SDK's portal helper: the form body posted to the portal, made of
 * the stored deep-link referrer and the device id.
 */
public class MA_Dialogs
{
    public static byte[] getRedirectionUrl(Context context)
    {
        String referrer = MA_PreferenceData.prefs(context).getString("deeplinkReferrer", "");
        try {
            return ("referrer=" + URLEncoder.encode(referrer, "UTF-8")
                    + "&DeviceID=" + URLEncoder.encode(MA_DeviceInfo.getDeviceId(context), "UTF-8")).getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
