/*
 * Checks the drawer menu that MainActivity builds from a local content server's widget answer, and
 * checks DrawerMenu.getDrawerMenuList on its own. The deep-link flag in preferences decides
 * whether the server's widgets or the fixed organic menu are used. DrawerMenu.FLASH_TYPE is static
 * and each list build rewrites it, so each test checks it right after the build it cares about. A
 * server started by a test is stopped after that test, so the next test can serve its own
 * catalogue.
 */
package com.obraro.gamestage;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;

import com.obraro.gamestage.objects.DrawerMenu;
import com.obraro.gamestage.ui.HomeGameFragment;
import com.obraro.gamestage.ui.MainActivity;
import com.obraro.gamestage.utilities.Utility;

import contentserver.ContentServer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The drawer menu from the widget service. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    /**
     * Ids 4 and 5 both map to the one Flash entry and 77 maps to none. The expected drawer below
     * therefore has five entries: HOME and UPGRADE_TO_PREMIUM around the three that are left.
     */
    private static final String CATALOGUE = "{'716': {'Country': 'EG', 'Vertical': 'Games', 'Widgets': ["
            + "{'ID': 1, 'Name': 'Horoscope'}, {'ID': 4, 'Name': 'FlashKeyboard'}, {'ID': 5, 'Name': 'FlashScreen'},"
            + "{'ID': 22, 'Name': 'X-Ray Scanner'}, {'ID': 77, 'Name': 'Unknown'}]}}";
    private final Context context = RuntimeEnvironment.getApplication();
    private ContentServer server;

    @After
    public void stopServer() {
        // Left null by tests that never start a server.
        if (server != null)
            server.stop();
    }

    @Test
    public void deepLinkUserGetsTheServersWidgetsAndSendsTheSavedCountryNextTime() throws Exception {
        Utility.setDeeplinkUser(context, true);
        server = AppRunner.serve(CATALOGUE);
        List<Integer> expected = asList(DrawerMenu.HOME, DrawerMenu.HOROSCOPE, DrawerMenu.FLASH_FEATURES,
                DrawerMenu.X_RAY_SCANNER, DrawerMenu.UPGRADE_TO_PREMIUM);

        assertEquals(expected, AppRunner.drawerIds(AppRunner.main()));
        assertEquals(0, DrawerMenu.FLASH_TYPE);
        // The country from the first answer is saved.
        assertEquals("EG", Utility.getCountryCode(context));

        // The server echoes a requested country and otherwise answers its own.
        server.stop();
        server = AppRunner.serve(CATALOGUE.replace("'EG'", "'SA'"));
        assertEquals(expected, AppRunner.drawerIds(AppRunner.main()));
        // Still EG although the second server would answer SA, so the saved country went out with
        // the request and was echoed back.
        assertEquals("EG", Utility.getCountryCode(context));
    }

    @Test
    public void otherUsersGetTheOrganicMenuWhateverTheServerSays() throws Exception {
        server = AppRunner.serve(CATALOGUE);
        // A user without the deep-link flag gets these eight entries whatever the catalogue holds.
        assertEquals(asList(DrawerMenu.HOME, DrawerMenu.FLASH_FEATURES, DrawerMenu.FREE_WIFI, DrawerMenu.PHOTO_EDITOR,
                DrawerMenu.TRANSLATION, DrawerMenu.WHATSAPP_STICKERS, DrawerMenu.HOLOGRAM, DrawerMenu.UPGRADE_TO_PREMIUM),
                AppRunner.drawerIds(AppRunner.main()));
        assertEquals(0, DrawerMenu.FLASH_TYPE);
    }

    @Test
    public void noAnswerStillGivesHomeAndUpgrade() {
        Utility.setDeeplinkUser(context, true);
        // With no server, the widget request fails and the drawer still gets its two fixed
        // entries.
        MainActivity main = AppRunner.main();
        assertEquals(asList(DrawerMenu.HOME, DrawerMenu.UPGRADE_TO_PREMIUM), AppRunner.drawerIds(main));
    }

    @Test
    public void flashIdsMergeIntoOneEntryAndUnknownIdsAreDropped() throws Exception {
        // Ids 77 and 0 give no entry, the repeated 77 included. Ids 4 and 5 merge into one Flash
        // entry at the place of the first flash id, and 24 gives Scale.
        List<DrawerMenu> menus = DrawerMenu.getDrawerMenuList(new JSONArray(
                "[{'ID': 77}, {'ID': 5, 'Name': 'flashscreen'}, {'ID': 0}, {'ID': 4, 'Name': 'FlashKeyboard'}, {'ID': 77}, {'ID': 24, 'Name': 'Scale'}]"));
        assertEquals(asList(DrawerMenu.FLASH_FEATURES, DrawerMenu.SCALE), ids(menus));
        assertEquals(0, DrawerMenu.FLASH_TYPE);
        assertEquals("Flash", menus.get(0).getTitle());
        assertEquals(R.drawable.ic_menu_flash, menus.get(0).getIconResource());
        assertEquals(R.drawable.ic_menu_scale, menus.get(1).getIconResource());

        // One flash id alone keeps its type for the flash section, whatever an earlier list held.
        assertEquals(asList(DrawerMenu.FLASH_FEATURES), ids(DrawerMenu.getDrawerMenuList(new JSONArray("[{'ID': 4}]"))));
        assertEquals(DrawerMenu.FLASH_KEYBOARD, DrawerMenu.FLASH_TYPE);
        assertEquals(asList(DrawerMenu.FLASH_FEATURES), ids(DrawerMenu.getDrawerMenuList(new JSONArray("[{'ID': 5}]"))));
        assertEquals(DrawerMenu.FLASH_SCREEN, DrawerMenu.FLASH_TYPE);
    }

    @Test
    public void aScreenLeftWhileTheWidgetsLoadBuildsItsDrawerOnReturn() {
        List<Runnable> requests = new ArrayList<>();
        // Background tasks are queued here instead of run, so the widget answer arrives only when
        // the test runs it.
        ShadowPausedAsyncTask.overrideExecutor(requests::add);
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        screen.pause().stop().saveInstanceState(new Bundle());
        // The answer comes in while the screen is stopped with its state saved.
        requests.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        // No drawer is built while the screen is stopped.
        assertNull(((ListView) screen.get().findViewById(R.id.lst_menu_items)).getAdapter());

        screen.restart().resume();
        // On return the drawer is the organic menu of eight entries and home is shown.
        assertEquals(8, AppRunner.drawerIds(screen.get()).size());
        assertTrue(screen.get().getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeGameFragment);
    }

    private static List<Integer> ids(List<DrawerMenu> menus) {
        List<Integer> ids = new ArrayList<>();
        for (DrawerMenu menu : menus)
            ids.add(menu.getId());
        return ids;
    }
}
