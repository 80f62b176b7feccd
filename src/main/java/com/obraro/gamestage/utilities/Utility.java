/*
 * Wraps preference access for three app values: the deeplink flag, the country code and the widget
 * ID. It also reads optional flags from server JSON, returning a fallback instead of throwing on
 * missing or bad data. Other helpers check network connectivity and build or dismiss a
 * non-cancelable progress dialog. Request URLs are static strings built from the Flash_Constants
 * base URL.
 */
package com.obraro.gamestage.utilities;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.Window;

import com.ma.flashsdk.objects.Flash_Constants;
import com.obraro.gamestage.R;

import org.json.JSONObject;

/**
 * <p/>
 * Set,get data With help of this class
 **/

public class Utility
{
    public static final int GAMES = 0;
    public static final int VIDEOS = 1;
    public static final int OTHER = 2;
    /**
     * This is a mutable static shared across the process; nothing here assigns it, so it starts at
     * 0, which equals GAMES.
     */
    public static int CONTENT_TYPE;

    /**
     * Both URLs are concatenated once, when the class loads, and are not final. Widget_URL ends in
     * "?" and CONTENT_URL in an open IDService= parameter, so values are appended after them.
     */
    public static String Widget_URL = Flash_Constants.FLASH_BASE_URL + "getwidgets?";
    public static String CONTENT_URL = Flash_Constants.FLASH_BASE_URL + "getportalcontent/?IDService=";

    public static void setDeeplinkUser(Context context, boolean isDeeplinkUser)
    {
        PreferenceData.setBooleanPrefs(PreferenceData.KEY_IS_DEEPLINK_USER, context, isDeeplinkUser);
    }

    public static boolean isDeeplinkUser(Context context)
    {
        // Reads false when the flag was never stored.
        return PreferenceData.getBooleanPrefs(PreferenceData.KEY_IS_DEEPLINK_USER, context);
    }

    public static void setCountryCode(Context context, String countryCode)
    {
        PreferenceData.setStringPrefs(PreferenceData.KEY_COUNTRY_CODE, context, countryCode);
    }

    public static String getCountryCode(Context context)
    {
        // Reads null when no country code was stored.
        return PreferenceData.getStringPrefs(PreferenceData.KEY_COUNTRY_CODE, context);
    }

    public static void setWidgetID(Context context, int widgetID)
    {
        PreferenceData.setIntPref(PreferenceData.KEY_WIDGET_ID, context, widgetID);
    }

    public static int getWidgetID(Context context)
    {
        return PreferenceData.getIntPref(PreferenceData.KEY_WIDGET_ID, context);
    }

    /**
     * This method check logs is enable or disable
     */
    public static boolean getShowlogs(JSONObject json)
    {
        try {
            if (json != null && json.has("showLogs")) {
                // Compares the string form case-insensitively, so boolean true, "true" and "TRUE"
                // enable logs, while "yes", 1 or a missing key give false.
                return json.get("showLogs").toString().equalsIgnoreCase("true");
            }
            return false;
        }
        catch (Exception ignored)
        {
            return false;
        }
    }

    /**
     * This method returns widgetId from json, or 0 if it is missing
     */
    public static int checkWidgetID(JSONObject json)
    {
        try {
            if(json != null && json.has("widgetId")) {
                // getInt also accepts numeric strings, so "42" gives 42. A non-numeric value such
                // as "abc" throws JSONException, which the catch below turns into 0.
                return json.getInt("widgetId");
            } else {
                return 0;
            }
        }
        catch (Exception ignored)
        {
            return 0;
        }
    }

    /**
     * This method check fire ad
     */
    public static boolean getFireAD(JSONObject json)
    {

        try {
            // Defaults to true. Only an explicit "false" under firead, in any case, returns false;
            // a null json, a missing key, or a value like "no" all keep ads on.
            return !(json != null && json.has("firead") && json.get("firead").toString().equalsIgnoreCase("false"));
        }
        catch (Exception ignored)
        {
            return true;
        }

    }


    /**
     * This method check internet connectivity
     */

    public static boolean isNetworkAvailable(Context context)
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            // Returns false when there is no active network. A connection that is still being set
            // up counts as available.
            return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting();
        } else {
            return false;
        }
    }

    /**
     * This method create dialog
     */

    public static Dialog createDialog(Context context)
    {
        Dialog dialog = new Dialog(context);
        // The title feature must be requested before setContentView, or Android throws an
        // AndroidRuntimeException.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Makes the window background transparent, so only the view_progress layout is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.view_progress);
        // The back key cannot dismiss this dialog, so every caller must close it through
        // removeDialog.
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * This method remove dailog
     */
    public static void removeDialog(final Dialog dialog)
    {
        try {
            // Null and hidden dialogs are skipped. Any exception from dismiss, such as when the
            // owning window is already gone, is swallowed.
            if ((dialog != null) && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        catch (final Exception ignored) {

        }
    }
}
