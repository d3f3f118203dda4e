package com.beltezo.widget.behavior;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.GravityCompat;

import java.util.List;

/**
 * The scrolling content under a collapsing header in a CoordinatorLayout (ReportScrollingBehavior: the report list
 * under ReportListNavBarV12), the content-side partner of MHeaderBehavior: measured to the parent's height less the
 * header's plus the header's scroll range, and laid out right below the header. Subclasses name the header
 * (findFirstDependency) and how far it collapses (getScrollRange).
 */
public abstract class MHeaderScrollingViewBehavior extends MViewOffsetBehavior<View> {
    public final Rect tempRect = new Rect();
    public final Rect tempRect2 = new Rect();

    public MHeaderScrollingViewBehavior() {
    }

    public MHeaderScrollingViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onMeasureChild(CoordinatorLayout parent, View child, int parentWidthMeasureSpec, int widthUsed,
                                  int parentHeightMeasureSpec, int heightUsed) {
        int childLpHeight = child.getLayoutParams().height;
        if (childLpHeight == ViewGroup.LayoutParams.MATCH_PARENT || childLpHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
            View header = findFirstDependency(parent.getDependencies(child));
            if (header != null) {
                int availableHeight = View.MeasureSpec.getSize(parentHeightMeasureSpec);
                if (availableHeight == 0) {
                    availableHeight = parent.getHeight();
                }
                // The header collapses by its scroll range, so the content gets that much more room.
                int height = availableHeight - header.getMeasuredHeight() + getScrollRange(header);
                int heightSpec = View.MeasureSpec.makeMeasureSpec(height,
                        childLpHeight == ViewGroup.LayoutParams.MATCH_PARENT ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST);
                parent.onMeasureChild(child, parentWidthMeasureSpec, widthUsed, heightSpec, heightUsed);
                return true;
            }
        }
        return false;
    }

    @Override
    public void layoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        View header = findFirstDependency(parent.getDependencies(child));
        if (header == null) {
            super.layoutChild(parent, child, layoutDirection);
            return;
        }
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
        Rect available = tempRect;
        available.set(parent.getPaddingLeft() + lp.leftMargin, header.getBottom() + lp.topMargin,
                parent.getWidth() - parent.getPaddingRight() - lp.rightMargin,
                parent.getHeight() + header.getBottom() - parent.getPaddingBottom() - lp.bottomMargin);
        Rect out = tempRect2;
        int gravity = lp.gravity == Gravity.NO_GRAVITY ? GravityCompat.START | Gravity.TOP : lp.gravity;
        GravityCompat.apply(gravity, child.getMeasuredWidth(), child.getMeasuredHeight(), available, out, layoutDirection);
        child.layout(out.left, out.top, out.right, out.bottom);
    }

    /** The header this content scrolls under, among the child's dependencies; null when there is none. */
    public abstract View findFirstDependency(List<View> views);

    /** How far the header collapses; by default its whole height. */
    public int getScrollRange(View v) {
        return v.getMeasuredHeight();
    }
}
