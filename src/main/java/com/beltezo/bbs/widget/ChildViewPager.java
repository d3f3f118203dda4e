/*
 * A ViewPager whose canScrollHorizontally answer comes from a flag, which setCanParentScroll sets,
 * rather than from its pages.
 */
package com.beltezo.bbs.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class ChildViewPager extends ViewPager {
    public boolean parentScrollEnabled = true;

    public ChildViewPager(Context context) {
        super(context);
    }

    public ChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignores direction; while parentScrollEnabled is true it reports no horizontal scroll, so an
     * enclosing ViewPager that checks children before intercepting will take the swipe.
     */
    @Override public boolean canScrollHorizontally(int direction) {
        return !parentScrollEnabled;
    }

    public void setCanParentScroll(boolean enabled) {
        parentScrollEnabled = enabled;
    }
}
