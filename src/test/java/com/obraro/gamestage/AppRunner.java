package com.obraro.gamestage;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.obraro.gamestage.ui.MainActivity;
import com.obraro.gamestage.ui.SplashSceenActivity;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** Starts the app as Android does and waits for its background work. */
final class AppRunner {

    private AppRunner() {}

    /** Runs the main looper until done holds; the app's AsyncTasks run on real threads. */
    static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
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

    /** MainActivity as the splash started it, once its drawer is built from the widget request. */
    static MainActivity main(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("no MainActivity started", next != null && MainActivity.class.getName().equals(next.getComponent().getClassName()));
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idleUntil(() -> ((ListView) main.findViewById(R.id.lst_menu_items)).getAdapter() != null);
        return main;
    }
}
