/*
 * A ViewPager whose swiping can be switched off: while pagingEnabled is false, both touch handlers
 * return false without calling the superclass, so drags are neither intercepted nor used to move
 * pages.
 */
package com.evdetor.sb.farego.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {

    public boolean pagingEnabled;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Paging starts enabled, so the pager acts as a normal ViewPager until
        // setPagingEnabled(false) is called.
        this.pagingEnabled = true;

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (this.pagingEnabled) {
            return super.onInterceptTouchEvent(event);
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.pagingEnabled) {
            return super.onTouchEvent(event);
        }

        return false;
    }

    public void setPagingEnabled(boolean _pagingEnabled) {
        this.pagingEnabled = _pagingEnabled;
    }
}
