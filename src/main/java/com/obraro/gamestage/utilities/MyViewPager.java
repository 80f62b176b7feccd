package com.obraro.gamestage.utilities;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be turned off, so that a single vertical stays on its page.
 */
public class MyViewPager extends ViewPager
{
    private boolean swipeable = true;

    public MyViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setSwipeable(boolean swipeable)
    {
        this.swipeable = swipeable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        return swipeable && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        return swipeable && super.onTouchEvent(event);
    }
}
