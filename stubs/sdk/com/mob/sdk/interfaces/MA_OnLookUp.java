package com.mob.sdk.interfaces;

/**
 * Stand-in for the subscription SDK's lookup callback.
 */
public interface MA_OnLookUp
{
    void lookupResult(int status, String description, Boolean hasReadPermission, String IsSubscribed, String errorMessage);
}
