package com.fendevio.sdk.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The user centre's pager. Pages change only through the tab bar (setCurrentItem), which also
 * restyles the tabs, so swiping is off.
 */
public class MainPageView extends ViewPager {

    public MainPageView(Context context) {
        super(context);
    }

    public MainPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
