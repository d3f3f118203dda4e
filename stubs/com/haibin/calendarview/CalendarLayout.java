// Stand-in for haibin CalendarView (com.haibin.calendarview), which no registry serves: a layout holding a
// CalendarView and the content below it. Scrolling the content up (from its top) shrinks the calendar
// to the selected week; pulling it down while the content is at its top expands the month again.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class CalendarLayout extends LinearLayout {
    /** The content below the calendar says whether it is scrolled to its top. */
    public interface CalendarScrollView {
        /** Whether the content is scrolled to its top. */
        boolean isScrollToTop();
    }

    private boolean expand = true;
    private float downY;
    private final int touchSlop;

    public CalendarLayout(Context context) {
        this(context, null);
    }

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private CalendarView calendarView() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof CalendarView) return (CalendarView) getChildAt(i);
        }
        return null;
    }

    private boolean contentAtTop() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof CalendarScrollView) return ((CalendarScrollView) child).isScrollToTop();
        }
        return true;
    }

    /** Whether the whole month is shown (false: shrunk to the selected week). */
    public boolean isExpand() {
        return expand;
    }

    private void setExpand(boolean value) {
        expand = value;
        CalendarView calendar = calendarView();
        if (calendar != null) calendar.setMonthMode(value);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy < -touchSlop && expand && contentAtTop()) {
                    setExpand(false);
                } else if (dy > touchSlop && !expand && contentAtTop()) {
                    setExpand(true);
                }
                break;
            default:
                break;
        }
        return false;
    }
}
