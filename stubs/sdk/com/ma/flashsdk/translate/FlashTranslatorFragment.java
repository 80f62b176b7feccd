package com.ma.flashsdk.translate;

import com.ma.flashsdk.FlashSectionFragment;

/**
 * Stand-in for the feature SDK's Translator section: a plain fragment that shows its name.
 */
public class FlashTranslatorFragment extends FlashSectionFragment
{
    public FlashTranslatorFragment()
    {
        super("Translator");
    }
}
