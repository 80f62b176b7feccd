package com.obraro.gamestage.utilities;

/**
 * <p/>
 * call when app version is outdated
 * *
 */

public interface updateVersion
{
    /**
     * A callback with no arguments; the implementer decides how the update starts.
     */
    void clickOnUpdateVersion();
}
