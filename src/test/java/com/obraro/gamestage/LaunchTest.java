/*
 * Checks where SplashSceenActivity sends the user, based on preferences set before launch. Without
 * the deep-link flag, with no network, or with stored status 0, the splash starts MainActivity. A
 * deep-link user, or a stored status of 2 or 3, gets the billing screen for a result. Status 1
 * first shows a recharge dialog, and a needed update closes the splash with nothing started.
 * billing checks the request the splash made, and setBilling writes one subscription flag before
 * the launch reads it.
 */
package com.obraro.gamestage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.mob.sdk.MA_BActivity;
import com.mob.sdk.MA_Lookup;
import com.mob.sdk.objects.MA_BInfo;
import com.mob.sdk.utilities.MA_PreferenceData;
import com.mob.sdk.utilities.MA_Utility;
import com.obraro.gamestage.objects.DrawerMenu;
import com.obraro.gamestage.ui.MainActivity;
import com.obraro.gamestage.ui.SplashSceenActivity;
import com.obraro.gamestage.utilities.Utility;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Launch and routing after Branch's callback. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Preferences written through this context are read by the activities the test launches.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void launcherGoesThroughBranchToMainActivityWithHomeFirstAndUpgradeLast() {
        SplashSceenActivity splash = AppRunner.launch();
        // The splash finishes itself once it has started MainActivity.
        assertTrue(splash.isFinishing());
        AppRunner.started(splash, MainActivity.class);

        List<Integer> ids = AppRunner.drawerIds(AppRunner.main());
        assertEquals(DrawerMenu.HOME, (int) ids.get(0));
        assertEquals(DrawerMenu.UPGRADE_TO_PREMIUM, (int) ids.get(ids.size() - 1));
    }

    @Test
    public void offlineGoesStraightToMainActivity() {
        Utility.setDeeplinkUser(context, true);
        setBilling(MA_BInfo.KEY_STATUS, true);
        // Being offline wins over both the deep-link flag and a paid status.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AppRunner.started(AppRunner.launch(), MainActivity.class);
    }

    @Test
    public void deepLinkUserReadsOldSdkDataOnceThenGetsTheBillingScreen() {
        Utility.setDeeplinkUser(context, true);
        ActivityController<SplashSceenActivity> launch = Robolectric.buildActivity(SplashSceenActivity.class).setup();
        SplashSceenActivity splash = launch.get();
        // Reading the old data during launch clears the need to read it again.
        assertFalse(MA_Utility.shouldCallGetOldSdkUserData(splash));
        ShadowActivity.IntentForResult billing = billing(splash);
        // The splash stays open while it waits for the billing result.
        assertFalse(splash.isFinishing());

        // The billing screen covered the splash; its return routes once.
        launch.pause().stop().restart();
        // The result arrives after the splash has restarted.
        shadowOf(splash).receiveResult(billing.intent, Activity.RESULT_CANCELED, null);
        AppRunner.started(splash, MainActivity.class);
        // Only one MainActivity is started for that one result.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void billingResultClosesTheAppWhenItNeedsAnUpdate() {
        Utility.setDeeplinkUser(context, true);
        SplashSceenActivity splash = AppRunner.launch();
        ShadowActivity.IntentForResult billing = billing(splash);
        // The update flag is set only after launch, so it is the billing result that closes the
        // app.
        setBilling(MA_BInfo.KEY_APP_NEEDS_UPDATE, true);
        shadowOf(splash).receiveResult(billing.intent, Activity.RESULT_OK, null);
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void storedStatusLooksUpTheUserAndRoutesByStatus() {
        setBilling(MA_BInfo.KEY_STATUS, true);
        // Statuses 2 and 3 both open billing from inside the app, even with a paid status stored.
        for (int status : new int[] {2, 3}) {
            MA_PreferenceData.prefs(context).edit().putInt(MA_Lookup.KEY_STATUS, status).commit();
            assertEquals("InsideApp", billing(AppRunner.launch()).intent.getStringExtra("FromWhere"));
        }

        MA_PreferenceData.prefs(context).edit().putInt(MA_Lookup.KEY_STATUS, 0).commit();
        // Status 0 goes straight to MainActivity.
        AppRunner.started(AppRunner.launch(), MainActivity.class);

        setBilling(MA_BInfo.KEY_APP_NEEDS_UPDATE, true);
        // A needed update closes the splash at launch and starts nothing, though status 0 alone
        // would open MainActivity.
        SplashSceenActivity closed = AppRunner.launch();
        assertTrue(closed.isFinishing());
        assertNull(shadowOf(closed).getNextStartedActivity());
    }

    @Test
    public void rechargeStatusShowsADialogWhoseOkOpensMainActivity() {
        setBilling(MA_BInfo.KEY_STATUS, true);
        MA_PreferenceData.prefs(context).edit().putInt(MA_Lookup.KEY_STATUS, 1).commit();
        SplashSceenActivity splash = AppRunner.launch();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog cannot be cancelled, and nothing is started until OK is pressed.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(context.getString(R.string.recharge_phone),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(splash).getNextStartedActivity());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets any work the click posted run before the check.
        shadowOf(Looper.getMainLooper()).idle();
        AppRunner.started(splash, MainActivity.class);
    }

    /** The billing screen the splash opened, for request 11. */
    private static ShadowActivity.IntentForResult billing(SplashSceenActivity splash) {
        ShadowActivity.IntentForResult billing = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(11, billing.requestCode);
        // The for-result intent must also be the next started activity, and it must be for
        // MA_BActivity.
        assertEquals(billing.intent, AppRunner.started(splash, MA_BActivity.class));
        return billing;
    }

    /** What only a test may set in the subscription stand-in: a paid status or a needed update. */
    private void setBilling(String key, boolean value) {
        // commit writes before returning, so the next launch reads the value.
        MA_PreferenceData.prefs(context).edit().putBoolean(key, value).commit();
    }
}
