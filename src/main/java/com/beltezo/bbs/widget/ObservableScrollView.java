/*
 * Makes a ScrollView take over a touch gesture from its children once the finger has moved
 * vertically farther than the system touch slop, so vertical drags scroll instead of reaching a
 * child. The down position is stored on ACTION_DOWN and checked on each later ACTION_MOVE;
 * everything else goes to ScrollView's own interception logic.
 */
package com.beltezo.bbs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {


    public int downX;
    public int downY;
    /**
     * Scaled touch slop in pixels, read from ViewConfiguration in every constructor.
     */
    public int touchSlop;


    public ObservableScrollView(Context context) {
        super(context);
        //初始化
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    // 纵向滑动距离超过触摸阈值时拦截事件
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();

        // The action is compared without masking, so pointer down or up events that carry a
        // pointer index fall through to default.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getRawX();
                downY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates keep the distance independent of the scroll position.
                // Example: slop 8, down at y=100 and move at y=109 gives 9 > 8, so the gesture is
                // intercepted.
                int moveY = (int) ev.getRawY();
                if (Math.abs(moveY - downY) > touchSlop) {
                    return true;
                }
                break;

            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public interface ScrollViewListener {

    }

    public void setmScrollViewListener(ScrollViewListener scrollViewListener) {
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //初始化
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        //初始化
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
    }


}
