package com.obraro.gamestage.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The two pages of the games and videos home: games at 0, videos at 1.
 */
public class MyTabsPagerAdapter extends FragmentPagerAdapter {

    public MyTabsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // The position is the stage type StageFragment reads: 0 games, 1 videos.
        return StageFragment.getNewInstance(position);
    }

    @Override
    public int getCount() {
        return 2;
    }
}
