/*
 * Subclasses ScrollView without changing its behaviour: each constructor and onScrollChanged
 * forward to the superclass, and setOnScrollViewListener accepts a ScrollViewListener, an
 * interface declaring no methods.
 */
package com.beltezo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MessageScrollView extends ScrollView {

    public MessageScrollView(Context context) {
        super(context);
    }

    public MessageScrollView(Context context, AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);
    }

    public MessageScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
    }

    public interface ScrollViewListener {

    }

    public void setOnScrollViewListener(ScrollViewListener scrollViewListener) {

    }
}
