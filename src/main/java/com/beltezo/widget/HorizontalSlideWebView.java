package com.beltezo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import com.beltezo.biz.webview.BaseWebView;

/**
 * A forum page whose top part is a horizontally sliding gallery: a touch that starts within the
 * top slideGalleryHeightPercent of the view's height (in page coordinates) is kept from the
 * parent pager, so the gallery slides instead of the pages. 0 turns this off.
 */
public class HorizontalSlideWebView extends BaseWebView {
    private float slideGalleryHeightPercent;

    public HorizontalSlideWebView(Context context) {
        super(context);
    }

    public HorizontalSlideWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlideGalleryHeightPercent(float percent) {
        slideGalleryHeightPercent = percent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            ViewParent parent = getParent();
            if (parent != null) {
                float pageY = event.getY() + getScrollY();
                boolean inGallery = slideGalleryHeightPercent > 0 && pageY < getHeight() * slideGalleryHeightPercent;
                parent.requestDisallowInterceptTouchEvent(inGallery);
            }
        }
        return super.onTouchEvent(event);
    }
}
