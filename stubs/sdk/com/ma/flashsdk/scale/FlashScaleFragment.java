package com.ma.flashsdk.scale;

import com.ma.flashsdk.FlashSectionFragment;

/**
 * Stand-in for the feature SDK's Scale section: a plain fragment that shows its name.
 */
public class FlashScaleFragment extends FlashSectionFragment
{
    public FlashScaleFragment()
    {
        super("Scale");
    }
}
