package com.ma.flashsdk.GifProvider.fragments;

import com.ma.flashsdk.FlashSectionFragment;

/**
 * Stand-in for the feature SDK's Horoscope section: a plain fragment that shows its name.
 */
public class FlashSunsignsFragment extends FlashSectionFragment
{
    public FlashSunsignsFragment()
    {
        super("Horoscope");
    }
}
