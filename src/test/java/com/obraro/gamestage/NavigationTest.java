/*
 * Checks how MainActivity moves between sections. It covers a widget id stored before start, a
 * tapped drawer row, the home button and back, a widget answer that arrives after the screen is
 * gone, and a deep-link user's upgrade to premium. Helpers wait for the container fragment, read
 * the custom action bar title, build a drawer row fresh from the adapter, and step the drawer's
 * slide until it settles. With no server running, a deep-link user's drawer holds only home and
 * the upgrade row, while other users get the fixed eight entries.
 */
package com.obraro.gamestage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ma.flashsdk.GifProvider.fragments.FlashFragment;
import com.ma.flashsdk.GifProvider.fragments.FlashWifiFragment;
import com.ma.flashsdk.whatsappstrcikers.WhatsAppBasedCode.FlashWhatsAppStickerFragment;
import com.mob.sdk.MA_BActivity;
import com.mob.sdk.objects.MA_BInfo;
import com.mob.sdk.utilities.MA_PreferenceData;
import com.obraro.gamestage.objects.DrawerMenu;
import com.obraro.gamestage.ui.HomeFragment;
import com.obraro.gamestage.ui.HomeGameFragment;
import com.obraro.gamestage.ui.MainActivity;
import com.obraro.gamestage.utilities.Utility;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Drawer navigation and the upgrade to premium. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The section may be added after start, so this waits until the container holds a fragment.
     */
    private static Fragment section(MainActivity main) {
        AppRunner.idleUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.container) != null);
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static String title(MainActivity main) {
        return ((TextView) main.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_textview)).getText().toString();
    }

    private static View row(MainActivity main, int position) {
        ListView list = main.findViewById(R.id.lst_menu_items);
        // Passing no view to reuse makes the adapter bind a new row from its current state.
        return list.getAdapter().getView(position, null, list);
    }

    /** Runs the drawer's slide, which frames drive on a device, until it is open or closed. */
    private static void drawerSettles(MainActivity main, boolean open) {
        final DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        final ListView list = main.findViewById(R.id.lst_menu_items);
        AppRunner.idleUntil(() -> {
            // computeScroll advances the slide one step on each pass, as a frame would on a
            // device.
            drawer.computeScroll();
            return drawer.isDrawerOpen(list) == open;
        });
    }

    private static void toggleWithHomeButton(MainActivity main, boolean open) {
        // The home button is delivered as an android.R.id.home menu item.
        main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        drawerSettles(main, open);
    }

    @Test
    public void theStoredWidgetOpensItsSectionOnce() {
        Utility.setWidgetID(context, DrawerMenu.FLASH_SCREEN);
        MainActivity main = AppRunner.main();
        Fragment flash = section(main);
        assertTrue(flash instanceof FlashFragment);
        // The section gets flash type 0 in its arguments.
        assertEquals(0, flash.getArguments().getInt(FlashFragment.KEY_FLASH_TYPE));
        assertEquals("Flash", title(main));
        // The stored id is cleared to 0 once used, so it opens its section only once.
        assertEquals(0, Utility.getWidgetID(context));

        Utility.setWidgetID(context, DrawerMenu.WHATSAPP_STICKERS);
        assertTrue(section(AppRunner.main()) instanceof FlashWhatsAppStickerFragment);

        // Horoscope is not on the organic menu: home opens.
        Utility.setWidgetID(context, DrawerMenu.HOROSCOPE);
        // The organic home is HomeGameFragment.
        main = AppRunner.main();
        assertTrue(section(main) instanceof HomeGameFragment);
        assertEquals("Home", title(main));

        // A flash id with no Flash entry on the menu opens home.
        Utility.setDeeplinkUser(context, true);
        Utility.setWidgetID(context, DrawerMenu.FLASH_KEYBOARD);
        // The deep-link home is a HomeFragment, not the HomeGameFragment of organic users.
        assertTrue(section(AppRunner.main()) instanceof HomeFragment);
    }

    @Test
    public void aTappedRowOpensItsSectionHighlightedAndClosesTheDrawer() {
        MainActivity main = AppRunner.main();
        ListView list = main.findViewById(R.id.lst_menu_items);
        toggleWithHomeButton(main, true);
        // Row 2 of the organic menu is Free WiFi.
        shadowOf(list).performItemClick(2);
        drawerSettles(main, false);
        assertTrue(section(main) instanceof FlashWifiFragment);
        assertEquals("Free WiFi", title(main));
        int primary = context.getResources().getColor(R.color.colorPrimary);
        int gray = context.getResources().getColor(R.color.gray);
        // The chosen row's title takes the primary colour, and the other rows stay gray.
        assertEquals(primary, ((TextView) row(main, 2).findViewById(R.id.text_title)).getCurrentTextColor());
        assertEquals(gray, ((TextView) row(main, 0).findViewById(R.id.text_title)).getCurrentTextColor());

        // The upgrade entry's row only logs.
        Fragment wifi = section(main);
        shadowOf(list).performItemClick(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The same fragment is still shown, so the upgrade row opened no section.
        assertSame(wifi, section(main));
    }

    @Test
    public void backWhileTheWidgetsLoadLeavesAndTheLateAnswerBuildsNothing() {
        List<Runnable> requests = new ArrayList<>();
        // Background tasks are held here, so the widget answer comes only when the test runs it.
        ShadowPausedAsyncTask.overrideExecutor(requests::add);
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        screen.get().onBackPressed();
        // Back leaves at once, even though the drawer has not been built.
        assertTrue(screen.get().isFinishing());

        screen.pause().stop().destroy();
        requests.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        // The late answer, run after destroy, adds no section to the destroyed screen.
        assertNull(screen.get().getSupportFragmentManager().findFragmentById(R.id.container));
    }

    @Test
    public void homeButtonTogglesTheDrawerAndBackClosesItBeforeLeaving() {
        MainActivity main = AppRunner.main();
        toggleWithHomeButton(main, true);
        toggleWithHomeButton(main, false);
        toggleWithHomeButton(main, true);

        // With the drawer open, back only closes it.
        main.onBackPressed();
        drawerSettles(main, false);
        assertFalse(main.isFinishing());
        main.onBackPressed();
        // The second back, with the drawer closed, finishes the activity.
        assertTrue(main.isFinishing());
    }

    @Test
    public void unpaidDeepLinkUserUpgradesFromTheLastRowAndGetsANewHome() {
        Utility.setDeeplinkUser(context, true);
        MainActivity main = AppRunner.main();
        Fragment home = section(main);
        assertTrue(home instanceof HomeFragment);
        // Row 1, the last of a deep-link user's two entries, shows the upgrade layout in place of
        // the normal row data.
        View upgrade = row(main, 1);
        assertEquals(View.VISIBLE, upgrade.findViewById(R.id.layout_upgrade).getVisibility());
        assertEquals(View.GONE, upgrade.findViewById(R.id.relativeData).getVisibility());

        upgrade.findViewById(R.id.button_premium_features).performClick();
        // The button opens the billing screen for a result, marked as coming from inside the app.
        ShadowActivity.IntentForResult billing = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MA_BActivity.class.getName(), billing.intent.getComponent().getClassName());
        assertEquals("InsideApp", billing.intent.getStringExtra("FromWhere"));
        assertEquals(MainActivity.PAYMENT_BILLING_CODE, billing.requestCode);

        shadowOf(main).receiveResult(billing.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        // A cancelled purchase keeps the same home fragment.
        assertSame(home, section(main));

        // The paid flag must be stored before the OK result for home to be rebuilt as paid.
        MA_PreferenceData.prefs(context).edit().putBoolean(MA_BInfo.KEY_STATUS, true).commit();
        shadowOf(main).receiveResult(billing.intent, Activity.RESULT_OK, null);
        AppRunner.idleUntil(() -> section(main) != home);
        assertTrue(section(main) instanceof HomeFragment);
        // Once the user has paid, the upgrade row no longer shows its upgrade layout.
        assertEquals(View.GONE, row(main, 1).findViewById(R.id.layout_upgrade).getVisibility());
    }

    @Test
    public void otherUsersLastRowShowsNothing() {
        MainActivity main = AppRunner.main();
        View last = row(main, ((ListView) main.findViewById(R.id.lst_menu_items)).getCount() - 1);
        // An organic user's last row shows neither layout, while a normal row shows its data.
        assertEquals(View.GONE, last.findViewById(R.id.layout_upgrade).getVisibility());
        assertEquals(View.GONE, last.findViewById(R.id.relativeData).getVisibility());
        assertEquals(View.VISIBLE, row(main, 0).findViewById(R.id.relativeData).getVisibility());
    }
}
