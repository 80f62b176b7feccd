/*
 * Checks how SplashSceenActivity.processingBranch handles a deep-link session's params, how
 * Utility parses each param with its default, and that an install referrer broadcast reaches the
 * app's receivers. Results are read back from MA_PreferenceData's single private store, where
 * MobiboxConfig and MA_CampaignTrackingReceiver write.
 */
package com.obraro.gamestage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.mob.sdk.MobiboxConfig;
import com.mob.sdk.broadcast.MA_CampaignTrackingReceiver;
import com.mob.sdk.utilities.MA_PreferenceData;
import com.obraro.gamestage.ui.SplashSceenActivity;
import com.obraro.gamestage.utilities.Utility;

import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The deep-link referral and the install referrer. */
@RunWith(RobolectricTestRunner.class)
public class ReferralTest {

    private final Application context = RuntimeEnvironment.getApplication();
    private final SharedPreferences sdk = MA_PreferenceData.prefs(context);

    @Test
    public void billingDeepLinkMarksTheUserAndHandsItsSettingsOn() throws Exception {
        // The values are deliberately strings in mixed case. The string "22" must still give
        // widget 22, and "TRUE" and "False" must be read case-insensitively. The Java text a\\/b
        // is the JSON escape a\/b.
        JSONObject params = new JSONObject("{'OpenPage': 'BActivity', 'widgetId': '22', 'showLogs': 'TRUE', 'firead': 'False', 'link': 'a\\/b'}");
        SplashSceenActivity splash = AppRunner.launch();
        splash.processingBranch(params);

        assertTrue(Utility.isDeeplinkUser(context));
        assertEquals(22, Utility.getWidgetID(context));
        // The stored referrer is the params' JSON text with every backslash removed.
        assertEquals(params.toString().replace("\\", ""), sdk.getString("deeplinkReferrer", null));
        // showLogs "TRUE" is stored as "true", and firead "False" is stored as "false".
        assertEquals("true", sdk.getString(MobiboxConfig.KEY_SHOW_LOGS, null));
        assertEquals(Locale.getDefault().toString(), sdk.getString(MobiboxConfig.KEY_DEVICE_LANGUAGE, null));
        assertEquals("false", sdk.getString(MobiboxConfig.KEY_FIRE_AD, null));
    }

    @Test
    public void otherSessionsChangeNothing() throws Exception {
        SplashSceenActivity splash = AppRunner.launch();
        splash.processingBranch(new JSONObject("{'OpenPage': 'Home', 'widgetId': 22}"));
        splash.processingBranch(new JSONObject("{'widgetId': 22}"));
        assertFalse(Utility.isDeeplinkUser(context));
        assertEquals(0, Utility.getWidgetID(context));
        assertNull(sdk.getString("deeplinkReferrer", null));
        assertNull(sdk.getString(MobiboxConfig.KEY_SHOW_LOGS, null));
    }

    @Test
    public void sessionParamsParseWithTheirDefaults() throws Exception {
        // Only a value read as boolean true enables logs. The string "yes", a missing key and a
        // null object all give false.
        assertTrue(Utility.getShowlogs(new JSONObject("{'showLogs': true}")));
        assertFalse(Utility.getShowlogs(new JSONObject("{'showLogs': 'yes'}")));
        assertFalse(Utility.getShowlogs(new JSONObject()));
        assertFalse(Utility.getShowlogs(null));

        // A widgetId that isn't a number, or a null object, gives 0.
        assertEquals(12, Utility.checkWidgetID(new JSONObject("{'widgetId': 12}")));
        assertEquals(0, Utility.checkWidgetID(new JSONObject("{'widgetId': 'x'}")));
        assertEquals(0, Utility.checkWidgetID(null));

        // Fire-ad defaults the other way: only an explicit false disables it, so "no" and null
        // give true.
        assertFalse(Utility.getFireAD(new JSONObject("{'firead': false}")));
        assertTrue(Utility.getFireAD(new JSONObject("{'firead': 'no'}")));
        assertTrue(Utility.getFireAD(null));
    }

    @Test
    public void installReferrerReachesBothReceivers() {
        // The explicit package keeps the broadcast within this app, and idling the main looper
        // runs the receivers before the asserts.
        context.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .setPackage(context.getPackageName())
                .putExtra("referrer", "utm_source=store"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("utm_source=store", sdk.getString(MA_CampaignTrackingReceiver.KEY_REFERRER, null));
        // Besides storing the referrer, the app must start the analytics campaign service.
        // resolveService returning non-null shows the manifest declares that service.
        Intent service = shadowOf(context).getNextStartedService();
        assertEquals("com.google.android.gms.analytics.CampaignTrackingService", service.getComponent().getClassName());
        assertNotNull(context.getPackageManager().resolveService(service, 0));
    }
}
