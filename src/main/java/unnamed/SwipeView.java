/*
 * Declares the contract for a list item that swipes over a back view. Callers bind data, pass
 * touch events in, query open and animation state, and configure it through setup and setOffsets.
 */
package unnamed;

import com.scwang.smartrefresh.layout.api.RefreshKernel;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * Swipe View protocol.
 */
public interface SwipeView
{
    boolean isAnimating();

    void bindData( ViewFilter vh );

    @NonNull
    View getView();

    @NonNull
    View getBackView();

    void setSwipeEnabled( boolean enabled );

    void handleTouch( MotionEvent event );

    ValueAnimator.AnimatorUpdateListener createUpdateListener( int direction );

    boolean isOpen();

    void setup( RefreshKernel src,
                View view,
                View originalContainer );

    void setOffsets( int reverseOffset,
                     int swipeEdge,
                     int fixedOffset );
}
