package com.ma.flashsdk.GifProvider.fragments;

import android.os.Bundle;

import com.ma.flashsdk.FlashSectionFragment;

/**
 * Stand-in for the feature SDK's flash section: a plain fragment that shows its name and its flash
 * type (4 keyboard, 5 screen, 0 both).
 */
public class FlashFragment extends FlashSectionFragment
{
    public static final String KEY_FLASH_TYPE = "FlashType";

    public FlashFragment()
    {
        super("Flash");
    }

    public static FlashFragment getNewInstance(int flashType)
    {
        FlashFragment fragment = new FlashFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_FLASH_TYPE, flashType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getLabel()
    {
        return super.getLabel() + ", type " + getArguments().getInt(KEY_FLASH_TYPE);
    }
}
