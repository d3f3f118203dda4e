/*
 * Wraps ViewPager so a public flag can switch paging off: while noScroll is true, touch events are
 * neither intercepted nor consumed and pass on to children or parents; while false, both handlers
 * defer to ViewPager.
 */
package com.beltezo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 不能滚动的viewpager
 * 
 */
public class NoScrollSupportViewPager extends ViewPager {

	public boolean noScroll = false;

	public NoScrollSupportViewPager(Context context) {
		super(context);

	}
	
	public NoScrollSupportViewPager(Context context, AttributeSet set) {
		super(context, set);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// The short-circuit skips ViewPager's intercept logic entirely while paging is off.
		if (!noScroll && super.onInterceptTouchEvent(event)) {
			return true;
		}

		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (noScroll)
			return false;
		else
			return super.onTouchEvent(event);
	}

	public void setNoScroll(boolean noScroll) {
		this.noScroll = noScroll;
	}

	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
	}
}
