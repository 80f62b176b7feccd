/*
 * Checks the home screen built from a served catalogue whose Vertical decides the layout. Games
 * pins page 0, videos pins page 1, and any other value shows two tabs over a swipeable pager.
 * Helpers start the server and MainActivity, find a page's grid through the pager's fragment tag,
 * and read each cell's title and play icon. HomeGameFragment's stage lists are static and outlive
 * a test, so they are emptied before each one. The last tests cover the offline path, playing a
 * stage in StageActivity, and GameStage.getAllStage.
 */
package com.obraro.gamestage;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.obraro.gamestage.objects.GameStage;
import com.obraro.gamestage.ui.HomeGameFragment;
import com.obraro.gamestage.ui.MainActivity;
import com.obraro.gamestage.ui.StageActivity;
import com.obraro.gamestage.ui.StageFragment;
import com.obraro.gamestage.utilities.MyViewPager;

import contentserver.ContentServer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The games and videos home, and playing a stage. */
@RunWith(RobolectricTestRunner.class)
public class HomeGameTest {

    /**
     * Each test replaces the text VERTICAL with the vertical it checks. Games come from two
     * categories, three stages in all, and videos from one.
     */
    private static final String CATALOGUE = "{'716': {'Vertical': 'VERTICAL', 'Widgets': [], "
            + "'Games': [{'Name': 'Arcade', 'Content': [" + stage(1, "Brick") + ", " + stage(2, "Runner") + "]},"
            + " {'Name': 'Puzzle', 'Content': [" + stage(3, "Tiles") + "]}],"
            + " 'Videos': [{'Name': 'Trailers', 'Content': [" + stage(4, "Trailer") + "]}]}}";
    private ContentServer server;
    private MainActivity main;

    private static String stage(int id, String title) {
        return "{'ID': " + id + ", 'Title': '" + title + "', 'Thumbnail': 'http://localhost:1/" + id + ".png',"
                + " 'Content': 'https://play.example/" + id + "', 'Duration': '1:00'}";
    }

    @Before
    public void newProcess() {
        // Without this, stages from an earlier test would still be in the lists and the counts
        // below would grow.
        HomeGameFragment.mGamesList.clear();
        HomeGameFragment.mVideosList.clear();
    }

    @After
    public void stopServer() {
        if (server != null)
            server.stop();
    }

    /** MainActivity for a user who is not a deep-link user, once home has its pager. */
    private MyViewPager home(String catalogue) throws Exception {
        server = AppRunner.serve(catalogue);
        main = AppRunner.main();
        final MyViewPager pager = main.findViewById(R.id.pager);
        // The pager gets its adapter only once the catalogue answer has been handled.
        AppRunner.idleUntil(() -> pager.getAdapter() != null);
        return pager;
    }

    /** The grid of page position, once laid out. */
    private RecyclerView grid(MyViewPager pager, int position) {
        // FragmentPagerAdapter tags each page it adds as android:switcher:<pager id>:<position>.
        Fragment page = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
        final RecyclerView grid = page.getView().findViewById(R.id.list_free);
        // Waits until every stage has a laid-out cell, so titles reads them all.
        AppRunner.idleUntil(() -> grid.getChildCount() == grid.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        return grid;
    }

    private static List<String> titles(RecyclerView grid, int playVisibility) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            titles.add(((TextView) grid.getChildAt(i).findViewById(R.id.text_game_name)).getText().toString());
            assertEquals(playVisibility, grid.getChildAt(i).findViewById(R.id.image_play).getVisibility());
        }
        return titles;
    }

    private static boolean swipes(MyViewPager pager) {
        // A ViewPager takes a down event it is allowed to handle, so true means swiping is on;
        // MyViewPager returns false when it is off.
        return pager.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
    }

    @Test
    public void gamesVerticalPinsTheGamesGrid() throws Exception {
        MyViewPager pager = home(CATALOGUE.replace("VERTICAL", "Games"));
        assertEquals(0, pager.getCurrentItem());
        assertFalse(swipes(pager));
        assertEquals(View.GONE, main.findViewById(R.id.tabs).getVisibility());
        // Games from both categories are shown in catalogue order, Brick, Runner then Tiles,
        // without play icons.
        assertEquals(asList("Brick", "Runner", "Tiles"), titles(grid(pager, 0), View.GONE));
        // A pinned games vertical loads no videos.
        assertTrue(HomeGameFragment.mVideosList.isEmpty());

        // Home again, from the drawer: the new answer replaces the stages.
        shadowOf((ListView) main.findViewById(R.id.lst_menu_items)).performItemClick(0);
        // Going home from the drawer inflates a new pager, so the wait is for one that differs
        // from the old one and has its adapter.
        AppRunner.idleUntil(() -> {
            MyViewPager again = main.findViewById(R.id.pager);
            return again != pager && again.getAdapter() != null;
        });
        // Three, not six: the second answer replaced the stages rather than adding to them.
        assertEquals(3, HomeGameFragment.mGamesList.size());
    }

    @Test
    public void videosVerticalPinsTheVideosGridWithPlayIcons() throws Exception {
        // The lower-case value still pins the videos page.
        MyViewPager pager = home(CATALOGUE.replace("VERTICAL", "videos"));
        assertEquals(1, pager.getCurrentItem());
        assertFalse(swipes(pager));
        assertEquals(asList("Trailer"), titles(grid(pager, 1), View.VISIBLE));
        assertTrue(HomeGameFragment.mGamesList.isEmpty());
    }

    @Test
    public void othersVerticalShowsGamesAndVideosTabsOverASwipeablePager() throws Exception {
        MyViewPager pager = home(CATALOGUE.replace("VERTICAL", "Others"));
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals(2, tabs.getTabCount());
        assertEquals("Games", tabs.getTabAt(0).getText());
        assertEquals("Videos", tabs.getTabAt(1).getText());
        // Unlike the pinned verticals, this pager takes the touch.
        assertTrue(swipes(pager));
        assertEquals(asList("Brick", "Runner", "Tiles"), titles(grid(pager, 0), View.GONE));

        // Selecting a tab moves the pager to the same position.
        tabs.getTabAt(1).select();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(asList("Trailer"), titles(grid(pager, 1), View.VISIBLE));
    }

    @Test
    public void anErrorAnswerAddsNothing() throws Exception {
        // With the top key changed, the answer is handled as an error and neither list gets
        // stages.
        home(CATALOGUE.replace("'716'", "'1'"));
        assertTrue(HomeGameFragment.mGamesList.isEmpty());
        assertTrue(HomeGameFragment.mVideosList.isEmpty());
    }

    @Test
    public void offlineOnlyToasts() {
        Context context = RuntimeEnvironment.getApplication();
        // No active network makes the app see itself as offline.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        main = AppRunner.main();
        assertEquals("Internet connection not available", ShadowToast.getTextOfLatestToast());
        // Offline, the pager never gets an adapter.
        assertEquals(null, ((MyViewPager) main.findViewById(R.id.pager)).getAdapter());

        // A grid made offline shows the message.
        StageFragment grid = StageFragment.getNewInstance(0);
        // commitNow attaches the fragment at once, so its view can be read on the next line.
        main.getSupportFragmentManager().beginTransaction().add(R.id.container, grid).commitNow();
        assertEquals(context.getString(R.string.no_internet_connection),
                ((TextView) grid.getView().findViewById(R.id.textview_message)).getText().toString());
    }

    @Test
    public void aTappedStagePlaysFullScreenAndBackGoesBackInTheWebFirst() throws Exception {
        RecyclerView grid = grid(home(CATALOGUE.replace("VERTICAL", "Games")), 0);
        // Cell 1 is Runner, stage id 2, so its link ends in /2.
        grid.getChildAt(1).performClick();
        Intent play = AppRunner.started(main, StageActivity.class);
        assertEquals("https://play.example/2", play.getStringExtra("link"));

        StageActivity stage = Robolectric.buildActivity(StageActivity.class, play).setup().get();
        WebView web = stage.findViewById(R.id.webview_portal);
        ShadowWebView shadowWeb = shadowOf(web);
        assertEquals("https://play.example/2", shadowWeb.getLastLoadedUrl());
        // The action bar is hidden while a stage plays.
        assertFalse(stage.getSupportActionBar().isShowing());

        // Two history entries let the web view go back once.
        shadowWeb.pushEntryToHistory("https://play.example/2");
        shadowWeb.pushEntryToHistory("https://play.example/2/level");
        stage.onBackPressed();
        assertEquals(1, shadowWeb.getGoBackInvocations());
        // The first back went back in the web view, so the activity stays open.
        assertFalse(stage.isFinishing());
        stage.onBackPressed();
        // With no page left to go back to, back finishes the activity.
        assertTrue(stage.isFinishing());
    }

    @Test
    public void stagesParseInOrderAndABadEntryStopsTheRest() throws Exception {
        // The first entry is complete, the second has a text ID, and 7 is not an object. Only two
        // stages come back, so {'ID': 3} is never reached.
        List<GameStage> stages = GameStage.getAllStage(new JSONArray("[{'ID': 1, 'Title': 'A', 'Thumbnail': 's',"
                + " 'Thumbnail_Large': 'l', 'Content': 'c', 'Duration': null}, {'ID': 'x', 'Title': 'B'}, 7, {'ID': 3}]"));
        assertEquals(2, stages.size());
        // Thumbnail_Large is returned in preference to Thumbnail.
        assertEquals("l", stages.get(0).getThumbnail());
        assertEquals("c", stages.get(0).getContent());
        assertEquals(null, stages.get(0).getDuration());
        // The second stage exists, but its title was never read.
        assertEquals(null, stages.get(1).getTitle());
    }
}
