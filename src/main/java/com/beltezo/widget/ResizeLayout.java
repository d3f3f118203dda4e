/*
 * LinearLayout that passes each size change, after the superclass has handled it, to one optional
 * listener with the new and old width and height.
 */
package com.beltezo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 当布局尺寸发生变化的时候 通过回调通知当前尺寸的变化
 */
public class ResizeLayout extends LinearLayout {

    public OnResizeListener resizeListener;

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // With no listener only the superclass runs; a new listener replaces the previous one.
        if (null != resizeListener) {
            resizeListener.onResized(w, h, oldw, oldh);
        }
    }

    public void setOnResizeListener(OnResizeListener resizeListener) {
        this.resizeListener = resizeListener;
    }

    public interface OnResizeListener {
        void onResized(int w, int h, int oldw, int oldh);
    }
}
