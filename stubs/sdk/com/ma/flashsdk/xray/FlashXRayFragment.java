package com.ma.flashsdk.xray;

import com.ma.flashsdk.FlashSectionFragment;

/**
 * Stand-in for the feature SDK's X-Ray Scanner section: a plain fragment that shows its name.
 */
public class FlashXRayFragment extends FlashSectionFragment
{
    public FlashXRayFragment()
    {
        super("X-Ray Scanner");
    }
}
