package com.beltezo.widget.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.beltezo.widget.behavior.MViewOffsetHelper;

/**
 * @param <V> The View type.
 */
class MViewOffsetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

    public MViewOffsetHelper offsetHelper;

    public int pendingTopAndBottomOffset = 0;
    public int pendingLeftAndRightOffset = 0;

    public MViewOffsetBehavior() {
    }

    public int getTopAndBottomOffset() {
        // Returns 0 before the first layout, even if a pending offset is waiting.
        return offsetHelper != null ? offsetHelper.getTopAndBottomOffset() : 0;
    }

    public void layoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        parent.onLayoutChild(child, layoutDirection);
    }

    /**
     * The parent lays the child out first, then the helper runs onViewLayout, then pending offsets
     * are applied. Returning true tells CoordinatorLayout that this behavior handled the child's
     * layout.
     */
    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        // First let the parent lay it out
        layoutChild(parent, child, layoutDirection);

        // Offset the child, applying any pending offsets
        if (offsetHelper == null) {
            // Created lazily, because the child is only known once layout happens.
            offsetHelper = new MViewOffsetHelper(child);
        }
        offsetHelper.recordLayout();
        // Zero means nothing pending, so an explicit 0 requested before layout is not
        // distinguished from no request. Each pending value is cleared after use so it applies
        // only once.
        if (pendingTopAndBottomOffset != 0) {
            offsetHelper.setTopAndBottomOffset(pendingTopAndBottomOffset);
            pendingTopAndBottomOffset = 0;
        }
        if (pendingLeftAndRightOffset != 0) {
            offsetHelper.setLeftAndRightOffset(pendingLeftAndRightOffset);
            pendingLeftAndRightOffset = 0;
        }
        return true;
    }

    /**
     * Set the vertical offset for the view.
     *
     * <p>If this is called before the view is laid out, the offset will be applied once it has
     * been.</p>
     *
     * @return true if the view's offset has changed
     * @see MViewOffsetHelper#setTopAndBottomOffset(int)
     */
    public boolean setTopAndBottomOffset(int offset) {
        // Before the first layout the offset is only stored and false is returned, even though it
        // will take effect at layout.
        if (offsetHelper != null) {
            return offsetHelper.setTopAndBottomOffset(offset);
        } else {
            pendingTopAndBottomOffset = offset;
        }
        return false;
    }

    public MViewOffsetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
