package com.beltezo.widget.imageviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The image viewer's pager. The adapter hands it the current page's image; while that image is
 * zoomed in, drags move the image and do not turn the page.
 */
public class ImageShowViewPager extends ViewPager {

    public TouchImageView currentImageView;

    public ImageShowViewPager(Context context) {
        super(context);
    }

    public ImageShowViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (currentImageView != null && (currentImageView.isZoomed() || ev.getPointerCount() > 1)) {
            return false;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // A second finger lifted during a drag can leave the pager with a stale pointer index.
            return false;
        }
    }
}
