package com.ma.flashsdk.GifProvider.fragments;

import com.ma.flashsdk.FlashSectionFragment;

/**
 * Stand-in for the feature SDK's Free WiFi section: a plain fragment that shows its name.
 */
public class FlashWifiFragment extends FlashSectionFragment
{
    public FlashWifiFragment()
    {
        super("Free WiFi");
    }
}
