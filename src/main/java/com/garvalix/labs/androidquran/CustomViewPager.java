/*
 * Blocks swipe paging: both touch hooks return this flag, so while it is false the pager neither
 * intercepts nor handles touches, and they go to the child views.
 */
package com.garvalix.labs.androidquran;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {

    /**
     * Private and never reassigned in this class, so paging stays off.
     */
    private Boolean pagingEnabled = false;


    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return pagingEnabled;

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return pagingEnabled;
    }


}
