package com.mob.sdk.interfaces;

/**
 * Stand-in for the subscription SDK's callback after the old SDK's user data is read.
 */
public interface MA_OnGetOldSdkUserData
{
    void getOldSdkUserDataResult();
}
