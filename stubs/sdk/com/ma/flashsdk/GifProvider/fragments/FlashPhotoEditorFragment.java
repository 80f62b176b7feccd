package com.ma.flashsdk.GifProvider.fragments;

import com.ma.flashsdk.FlashSectionFragment;

/**
 * Stand-in for the feature SDK's Photo Editor section: a plain fragment that shows its name.
 */
public class FlashPhotoEditorFragment extends FlashSectionFragment
{
    public FlashPhotoEditorFragment()
    {
        super("Photo Editor");
    }
}
