/*
 * Runs the app end to end under Robolectric against a local ContentServer and logs where it goes.
 * The server reads the catalogue file named by the catalogue property and listens on
 * FLASH_BASE_URL's port. The splash screen starts; the activity it launches is built as
 * MainActivity; the loop then polls until the drawer and home lists fill, and the drawer titles
 * and list counts are logged. The server stops in finally, which frees the port even when a step
 * throws.
 */
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ma.flashsdk.objects.Flash_Constants;
import com.obraro.gamestage.R;
import com.obraro.gamestage.objects.DrawerMenu;
import com.obraro.gamestage.ui.HomeGameFragment;
import com.obraro.gamestage.ui.MainActivity;
import com.obraro.gamestage.ui.SplashSceenActivity;

import contentserver.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app on this machine: Robolectric, the Android host here, launches the launcher
 * activity while the stand-in content server serves the catalogue named by the system property
 * catalogue, and the app's log shows where it goes. See the README for the command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Sends the app's log lines to the console, so the run can be followed there.
        ShadowLog.stream = System.out;
        ContentServer server = ContentServer.start(System.getProperty("catalogue"), Flash_Constants.FLASH_BASE_URL);
        try {
            SplashSceenActivity splash = Robolectric.buildActivity(SplashSceenActivity.class).setup().get();
            Intent next = shadowOf(splash).getNextStartedActivity();
            Log.i("AppStart", "the splash opened " + next.getComponent().getClassName());

            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            ListView drawer = main.findViewById(R.id.lst_menu_items);
            // The wait is capped at 10 seconds. Because && binds tighter than ||, the loop keeps
            // waiting while the drawer has no adapter or while both home lists are still empty.
            // Each pass sleeps 20 ms, then runs whatever has been posted to the main looper.
            long end = System.currentTimeMillis() + 10000;
            while (System.currentTimeMillis() < end && (drawer.getAdapter() == null
                    || HomeGameFragment.mGamesList.isEmpty() && HomeGameFragment.mVideosList.isEmpty())) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            ListAdapter menu = drawer.getAdapter();
            // After a timeout the adapter may still be null; the menu != null check then skips the
            // loop. Each item is expected to be a DrawerMenu.
            for (int i = 0; menu != null && i < menu.getCount(); i++)
                Log.i("AppStart", "drawer entry: " + ((DrawerMenu) menu.getItem(i)).getTitle());
            // The lists are static fields on HomeGameFragment, so they are read without a fragment
            // instance.
            Log.i("AppStart", "home shows " + HomeGameFragment.mGamesList.size() + " games and "
                    + HomeGameFragment.mVideosList.size() + " videos");
        } finally {
            server.stop();
        }
    }
}
