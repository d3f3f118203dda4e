/*
 * Horizontal scroll view whose content can be dragged up to 200dp past either end. overScrollBy
 * replaces the horizontal overscroll allowance it receives with this view's own limit.
 */
package com.beltezo.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.HorizontalScrollView;

/**
 * 横向的ScrollView, 放到两边有回弹的效果
 */
public class BouncyHScrollView extends HorizontalScrollView {
    public Context context;
    public int maxOverScroll;

    public BouncyHScrollView(Context context) {
        super(context);
        this.context = context;
        // context is stored before this call because computeMaxOverScroll reads it.
        computeMaxOverScroll();
    }

    public BouncyHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        computeMaxOverScroll();
    }

    public BouncyHScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        computeMaxOverScroll();
    }

    public final void computeMaxOverScroll() {
        DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();
        // Density times 200: on a density-3 screen the limit is 600 px.
        this.maxOverScroll = (int) (metrics.density * 200.0f);
    }

    @Override
    @SuppressLint("NewApi")
    public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX,
                                   int maxOverScrollY, boolean isTouchEvent) {
        // Only the horizontal limit is replaced; vertical overscroll and all other arguments pass
        // through unchanged.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, this.maxOverScroll, maxOverScrollY, isTouchEvent);
    }
}
