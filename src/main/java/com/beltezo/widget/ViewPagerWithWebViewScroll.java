/*
 * A ViewPager whose paging can be switched off, and which can leave a top band of a linked
 * WebView's content to the WebView. onInterceptTouchEvent records where a gesture starts and
 * declines to intercept when that point lies above webScrollLimit in content coordinates.
 * setNoScroll(true) makes both touch methods refuse paging.
 */
package com.beltezo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerWithWebViewScroll extends ViewPager {
    private float lastTouchY ;
    private WebView webView ;
    private boolean noScroll = false;
    private boolean webScrollEnabled ;
    private int webScrollLimit;

    public ViewPagerWithWebViewScroll(Context context) {
        super(context);
    }

    public ViewPagerWithWebViewScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWebScrollLimit(boolean enable,int scrollLimit){
        this.webScrollEnabled = enable ;
        this.webScrollLimit = scrollLimit ;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        if(action == MotionEvent.ACTION_DOWN) {
            // Only ACTION_DOWN updates it, so every later event of the gesture is judged by where
            // it started.
            lastTouchY = ev.getY() ;
        }

        // Let the WebView handle touches that start above the scroll limit
        if (webScrollEnabled && webView != null && webView.getScrollY() < webScrollLimit) {
            // Adds the WebView's scroll offset to the gesture's starting y. With limit 600 and
            // scrollY 200, a touch at 350 maps to 550 and stays with the WebView, while one at 450
            // maps to 650 and may page.
            float absY = lastTouchY + webView.getScrollY() ;
            if(absY <= webScrollLimit) {
                return false;
            }
        }

        if(noScroll) {
            return false ;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(noScroll) {
            return false ;
        } else {
            return super.onTouchEvent(ev);
        }
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    public void setWebView(WebView view) {
        webView = view ;
    }
}
