package com.ma.flashsdk.objects;

/**
 * Stand-in for the feature SDK's constants. The content server's address comes from the system
 * property flash.base.url, which points at this machine.
 */
public class Flash_Constants
{
    public static final String FLASH_BASE_URL = System.getProperty("flash.base.url", "http://localhost:18231/");
}
