package com.obraro.gamestage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.obraro.gamestage.objects.DrawerMenu;
import com.obraro.gamestage.ui.MainActivity;
import com.obraro.gamestage.ui.SplashSceenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherGoesThroughBranchToMainActivityWithHomeFirstAndUpgradeLast() {
        SplashSceenActivity splash = AppRunner.launch();
        assertTrue(splash.isFinishing());
        MainActivity main = AppRunner.main(splash);

        ListView menu = main.findViewById(R.id.lst_menu_items);
        int last = menu.getAdapter().getCount() - 1;
        assertEquals(DrawerMenu.HOME, ((DrawerMenu) menu.getAdapter().getItem(0)).getId());
        assertEquals(DrawerMenu.UPGRADE_TO_PREMIUM, ((DrawerMenu) menu.getAdapter().getItem(last)).getId());
    }
}
