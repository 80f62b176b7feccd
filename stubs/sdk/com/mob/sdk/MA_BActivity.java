package com.mob.sdk;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the subscription SDK's billing screen. No billing can be had here: it answers
 * RESULT_CANCELED at once.
 */
public class MA_BActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
