package com.ma.flashsdk.whatsappstrcikers.WhatsAppBasedCode;

import com.ma.flashsdk.FlashSectionFragment;

/**
 * Stand-in for the feature SDK's WhatsApp Stickers section: a plain fragment that shows its name.
 */
public class FlashWhatsAppStickerFragment extends FlashSectionFragment
{
    public FlashWhatsAppStickerFragment()
    {
        super("WhatsApp Stickers");
    }
}
