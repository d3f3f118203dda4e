package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.touchguard.RecyclerViewTouchActionGuardManager;

/**
 * Guards a swipeable list's touches (advrecyclerview's RecyclerViewTouchActionGuardManager): while
 * enabled, a swipe is not taken for a scroll, and with interception on, scrolling waits while an
 * item animates back. Holds the call forms the lists use.
 */
public class SwipeConfig extends RecyclerViewTouchActionGuardManager {

    public void attachToRecyclerView(RecyclerView recyclerView) {
        attachRecyclerView(recyclerView);
    }

    public void setInterceptScrolling(boolean intercept) {
        setInterceptVerticalScrollingWhileAnimationRunning(intercept);
    }

    public void setInterceptVerticalScrolling(boolean intercept) {
        setInterceptVerticalScrollingWhileAnimationRunning(intercept);
    }

    public boolean isSwipeEnabled() {
        return isEnabled();
    }

    public void setSwipeEnabled(boolean enabled) {
        setEnabled(enabled);
    }

    public boolean isSwipeOnTouchEnabled() {
        return isInterceptScrollingWhileAnimationRunning();
    }

    public void setSwipeOnTouchEnabled(boolean intercept) {
        setInterceptVerticalScrollingWhileAnimationRunning(intercept);
    }

    public boolean isLongPressEnabled() {
        return isInterceptScrollingWhileAnimationRunning();
    }

    public void setLongPressEnabled(boolean intercept) {
        setInterceptVerticalScrollingWhileAnimationRunning(intercept);
    }
}
