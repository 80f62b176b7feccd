package com.ma.flashsdk.celllocation;

import com.ma.flashsdk.FlashSectionFragment;

/**
 * Stand-in for the feature SDK's Mobile Number Location section: a plain fragment that shows its name.
 */
public class FlashCellLocationFragment extends FlashSectionFragment
{
    public FlashCellLocationFragment()
    {
        super("Mobile Number Location");
    }
}
