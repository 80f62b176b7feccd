package com.ma.flashsdk.hologram;

import com.ma.flashsdk.FlashSectionFragment;

/**
 * Stand-in for the feature SDK's Hologram section: a plain fragment that shows its name.
 */
public class FlashHologramFragment extends FlashSectionFragment
{
    public FlashHologramFragment()
    {
        super("Hologram");
    }
}
