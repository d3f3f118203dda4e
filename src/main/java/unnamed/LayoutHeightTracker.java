/*
 * Keeps a view's layout height equal to the visible window height. A global layout listener
 * recomputes that height after each layout pass; when it changes, the new value goes into the
 * view's layout params and a new layout is requested. A null view is ignored. attach keeps no
 * reference because the registered listener holds the tracker.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class LayoutHeightTracker {

    public int mLastHeight;

    public View mView;

    public ViewGroup.LayoutParams mLayoutParams;

    public LayoutHeightTracker(View view) {
        if (view != null) {
            mView = view;
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // 布局发生了重新变化
                    LayoutHeightTracker.this.updateHeight();
                }
            });
            mLayoutParams = mView.getLayoutParams();
        }
    }

    public final int getVisibleHeight() {
        Rect r = new Rect();
        mView.getWindowVisibleDisplayFrame(r);

        int[] location = new int[2];
        mView.getLocationOnScreen(location);
        // A view at the very top of the screen takes the visible frame's bottom edge; otherwise
        // the frame's top is subtracted, e.g. top 60 and bottom 1920 give 1860.
        if (location[1] == 0) {
            return r.bottom;
        }

        return r.bottom - r.top;
    }

    public final void updateHeight() {
        int nowHeight = getVisibleHeight();
        // Comparing with the last height stops requestLayout from starting an endless run of
        // layout passes that would set the same value again.
        if (nowHeight != mLastHeight) {
            mLayoutParams.height = nowHeight;
            mView.requestLayout();
            mLastHeight = nowHeight;
        }
    }

    public static void attach(View view) {
        new LayoutHeightTracker(view);
    }
}
