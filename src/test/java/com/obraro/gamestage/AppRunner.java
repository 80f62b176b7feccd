package com.obraro.gamestage;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ma.flashsdk.objects.Flash_Constants;
import com.obraro.gamestage.objects.DrawerMenu;
import com.obraro.gamestage.ui.MainActivity;
import com.obraro.gamestage.ui.SplashSceenActivity;

import contentserver.ContentServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;

/** Starts the app as Android does and waits for its background work. */
final class AppRunner {

    private AppRunner() {}

    /** Runs the main looper until done holds; the app's AsyncTasks run on real threads. */
    static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (done.getAsBoolean())
                return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The launcher activity, up to Branch's callback. */
    static SplashSceenActivity launch() {
        return Robolectric.buildActivity(SplashSceenActivity.class).setup().get();
    }

    /** The intent from started next, which must be for the activity cls. */
    static Intent started(Activity from, Class<?> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("no " + cls.getSimpleName() + " started", next != null && cls.getName().equals(next.getComponent().getClassName()));
        return next;
    }

    /** MainActivity as the splash starts it, once its drawer is built from the widget request. */
    static MainActivity main() {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        idleUntil(() -> ((ListView) main.findViewById(R.id.lst_menu_items)).getAdapter() != null);
        return main;
    }

    /** The ids of the drawer's entries, top to bottom. */
    static List<Integer> drawerIds(MainActivity main) {
        ListAdapter menu = ((ListView) main.findViewById(R.id.lst_menu_items)).getAdapter();
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < menu.getCount(); i++)
            ids.add(((DrawerMenu) menu.getItem(i)).getId());
        return ids;
    }

    /** The stand-in content server at the address the app asks, serving catalogue. */
    static ContentServer serve(String catalogue) throws Exception {
        return new ContentServer(new JSONObject(catalogue), Flash_Constants.FLASH_BASE_URL);
    }
}
