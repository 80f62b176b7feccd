package com.obraro.gamestage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obraro.gamestage.objects.DrawerMenu;
import com.obraro.gamestage.ui.MainActivity;
import com.obraro.gamestage.ui.SplashSceenActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherGoesThroughBranchToMainActivityWithHomeFirstAndUpgradeLast() {
        SplashSceenActivity splash = AppRunner.launch();
        assertTrue(splash.isFinishing());
        AppRunner.started(splash, MainActivity.class);

        List<Integer> ids = AppRunner.drawerIds(AppRunner.main());
        assertEquals(DrawerMenu.HOME, (int) ids.get(0));
        assertEquals(DrawerMenu.UPGRADE_TO_PREMIUM, (int) ids.get(ids.size() - 1));
    }
}
