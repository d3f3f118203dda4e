package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;

import com.beltezo.widget.HeadsUpNotificationView;

/**
 * Touch listener that lets a {@link HeadsUpNotificationView} be swiped away horizontally or
 * vertically. Once a swipe has settled, {@link SwipeCallback#onSwipeSettled(View, Object, int)}
 * is invoked with the resulting state.
 * <p>
 * A swipe that is not far or fast enough animates the view back to its original position.
 * </p>
 */
public class SwipeDismissTouchListener implements View.OnTouchListener {
    /**
     * The container being swiped. Its first child moves horizontally, while the container itself
     * moves vertically and collapses its height.
     */
    public final HeadsUpNotificationView swipeView;
    public final SwipeCallback callback;
    /**
     * The token passed to the settle callback.
     */
    public final Object token;
    public final int touchSlop;
    /**
     * The minimum fling velocity, four times the system minimum.
     */
    public final int minFlingVelocity;
    public final int maxFlingVelocity;
    public final long animDuration;
    /**
     * Raw screen coordinates at ACTION_DOWN. The move and up deltas are measured from them.
     */
    public float downRawX;
    public float downRawY;
    /**
     * At most one of these two is set per gesture, because each start test requires the other to
     * be false.
     */
    public boolean horizontalSwipe;
    public boolean verticalSwipe;
    /**
     * Touch slop offset in the direction in which the swipe started.
     */
    public int swipeSlopOffset;
    /**
     * Current drag offset. It is applied to every incoming event and reset to 0 when a gesture
     * ends.
     */
    public float dragX;
    public float dragY;
    /**
     * A value below 2 means not yet measured, so onTouch reads the size again until layout gives a
     * real one.
     */
    public int viewWidth = 1;
    public int viewHeight = 1;
    /**
     * Non-null only during a gesture whose ACTION_DOWN found swiping enabled. MOVE, UP and CANCEL
     * do nothing without it.
     */
    public VelocityTracker velocityTracker;

    /**
     * Constructor.
     *
     * @param swipeView The view to make swipeable.
     * @param callback  The callback to notify about the swipe.
     */
    public SwipeDismissTouchListener(HeadsUpNotificationView swipeView, SwipeCallback callback) {
        final ViewConfiguration viewConfig = ViewConfiguration.get(swipeView.getContext());
        touchSlop = viewConfig.getScaledTouchSlop();
        // Requiring four times the system minimum means only a deliberate fling commits without
        // the half-size distance.
        minFlingVelocity = viewConfig.getScaledMinimumFlingVelocity() * 4;
        maxFlingVelocity = viewConfig.getScaledMaximumFlingVelocity();
        // The system short animation time in milliseconds, shared by every animation here.
        animDuration = swipeView.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);

        this.swipeView = swipeView;
        // Always null here, so every settle callback receives a null token.
        this.token = null;
        this.callback = callback;
        // These are often 0 before layout, in which case onTouch measures again.
        viewWidth = swipeView.getWidth();
        viewHeight = swipeView.getHeight();
    }

    /**
     * State 0 is swiped left, 1 right, 2 moved up, 3 moved down. Every state except 3 shrinks the
     * height to 1 px before settling.
     */
    public final void animateToState(final int state) {
        // A downward result settles at once, with no height animation, and resets alpha and the
        // horizontal offset.
        if (3 == state) {
            callback.onSwipeSettled(swipeView, token, state);
            swipeView.setAlpha(1f);
            swipeView.setTranslationX(0);
            return;
        }

        final ViewGroup.LayoutParams layoutParams = swipeView.getLayoutParams();
        final int originalHeight = swipeView.getHeight();
        // The height steps down from its current value to 1 px. For example, a 120 px view goes
        // from 120 to 1 over the short animation time.
        ValueAnimator animator = ValueAnimator.ofInt(originalHeight, 1).setDuration(animDuration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The callback runs first. After it, every offset, alpha and the height are reset
                // so the view can be shown again.
                callback.onSwipeSettled(swipeView, token, state);

                swipeView.setAlpha(1f);
                swipeView.getChildAt(0).setTranslationX(0f);
                swipeView.getChildAt(0).setAlpha(1f);
                swipeView.setTranslationX(0);
                swipeView.setTranslationY(0);
                // Restore the original height.
                layoutParams.height = originalHeight;
                swipeView.setLayoutParams(layoutParams);
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                layoutParams.height = (Integer) valueAnimator.getAnimatedValue();
                swipeView.setLayoutParams(layoutParams);
            }
        });

        animator.start();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Shifts the event's local x and y by the current drag offset before any other handling.
        motionEvent.offsetLocation(dragX, dragY);
        // When measured here, the width is capped at 491 px, so the half-width commit distance is
        // at most 245 px.
        if (viewWidth < 2) {
            viewWidth = swipeView.getWidth();
            // 最大宽度限制
            if (viewWidth > 491) {
                viewWidth = 491;
            }
        }
        if (viewHeight < 2) {
            viewHeight = swipeView.getHeight();
        }

        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                downRawX = motionEvent.getRawX();
                downRawY = motionEvent.getRawY();
                // The tracker exists only if swiping is enabled at touch-down. Otherwise the whole
                // gesture is ignored here.
                if (callback.isSwipeEnabled()) {
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(motionEvent);
                }
                // Returning false lets the view's own touch handling receive the down event.
                return false;
            }
            case MotionEvent.ACTION_CANCEL: {
                // Only an active gesture is animated back and reset.
                if (null != velocityTracker) {
                    swipeView.getChildAt(0).animate().translationX(0).setDuration(animDuration).setListener(null);
                    swipeView.animate()
                            .translationX(0)
                            .translationY(0)
                            .alpha(1)
                            .setDuration(animDuration)
                            .setListener(null);
                    resetGesture();
                }
                return false;
            }
            case MotionEvent.ACTION_UP: {
                if (null == velocityTracker) {
                    return false;
                }

                final float deltaX = motionEvent.getRawX() - downRawX;
                final float deltaY = motionEvent.getRawY() - downRawY;

                velocityTracker.addMovement(motionEvent);
                // Velocities are in pixels per second.
                velocityTracker.computeCurrentVelocity(1000);
                final float velocityX = velocityTracker.getXVelocity();
                final float velocityY = velocityTracker.getYVelocity();
                final float absVelocityX = Math.abs(velocityX);
                final float absVelocityY = Math.abs(velocityY);

                // If the distance of the swipe is sufficiently large, we commit to the swipe.
                boolean swipe = false;
                boolean swipeRight = false;
                // The distance rule uses the integer half of the width, so a 491 px width needs
                // |deltaX| over 245.
                if (Math.abs(deltaX) > viewWidth / 2 && horizontalSwipe) {
                    swipe = true;
                    swipeRight = deltaX > 0;
                } else if (minFlingVelocity <= absVelocityX && absVelocityX <= maxFlingVelocity
                        && absVelocityY < absVelocityX && horizontalSwipe) {
                    // If the velocity is sufficiently great, we commit to the swipe.
                    swipe = velocityX < 0 == deltaX < 0;
                    // A fling commits only if its direction matches the net displacement. The side
                    // then follows the velocity sign.
                    swipeRight = velocityTracker.getXVelocity() > 0;
                }
                boolean collapse = false;
                boolean collapseUp = false;
                // collapseUp is true for a positive deltaY, which is a downward movement on
                // screen.
                if (Math.abs(deltaY) > viewHeight / 2 && verticalSwipe) {
                    collapse = true;
                    collapseUp = deltaY > 0;
                } else if (minFlingVelocity <= absVelocityY && absVelocityY <= maxFlingVelocity
                        && absVelocityX < absVelocityY && verticalSwipe) {
                    // If the velocity is sufficiently great, we commit to the swipe.
                    collapse = velocityY < 0 == deltaY < 0;
                    collapseUp = velocityTracker.getYVelocity() > 0;
                }

                // Horizontal wins, but only one of swipe and collapse can be set, because only one
                // axis gets locked.
                if (swipe) {
                    // Once we've made the commitment to swipe away the view, we animate the
                    // content off-screen and then collapse the height of the view.
                    final boolean swipeToRight = swipeRight; // Due to anonymous class limitations.
                    // The content slides two widths off-screen while fading, then animateToState
                    // collapses the container.
                    swipeView.getChildAt(0).animate()
                            .translationX(swipeRight ? viewWidth * 2 : -viewWidth * 2)
                            .alpha(0)
                            .setDuration(animDuration)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    // Animate the view collapsing and settle once that's done.
                                    if (swipeToRight) {
                                        animateToState(1);
                                    } else {
                                        animateToState(0);
                                    }
                                }
                            });
                } else if (collapse) {
                    final boolean swipeToDown = collapseUp; // Due to anonymous class limitations.
                    // 向下滑动时保持不透明，向上滑动时淡出
                    swipeView.animate()
                            .translationY(swipeToDown ? 0 : -viewHeight * 2)
                            .alpha(swipeToDown ? 1 : 0)
                            .setDuration(animDuration)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    // A downward result settles as state 3 without collapsing. An
                                    // upward one settles as 2 after the height animation.
                                    if (swipeToDown) {
                                        animateToState(3);
                                    } else {
                                        animateToState(2);
                                    }
                                }
                            });
                } else {
                    // Restore the swipe view to its default state.
                    if (horizontalSwipe || verticalSwipe) {
                        // Animate back only if an axis was locked. A plain tap leaves the view
                        // untouched.
                        swipeView.getChildAt(0).animate()
                                .translationX(0)
                                .setDuration(animDuration)
                                .setListener(null);
                        swipeView.animate()
                                .translationX(0)
                                .translationY(0)
                                .alpha(1)
                                .setDuration(animDuration)
                                .setListener(null);
                    }
                }

                // Every gesture field is reset so the next ACTION_DOWN starts fresh. The break
                // then leads to returning false.
                resetGesture();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (null == velocityTracker) {
                    return false;
                }

                velocityTracker.addMovement(motionEvent);
                final float deltaX = motionEvent.getRawX() - downRawX;
                final float deltaY = motionEvent.getRawY() - downRawY;

                // If the user swiped more horizontally than vertically, start to drag left or right
                if (Math.abs(deltaX) > touchSlop && Math.abs(deltaY) < Math.abs(deltaX) / 2 && !verticalSwipe) {
                    // The horizontal lock needs x movement beyond touchSlop with y under half of
                    // x. For example, with slop 16, x of 20 needs y below 10.
                    horizontalSwipe = true;
                    // This keeps the translation starting near 0 instead of jumping by the slop.
                    // Slop 16 and deltaX 20 give a 4 px offset.
                    swipeSlopOffset = (deltaX > 0 ? touchSlop : -touchSlop);
                    // Stops ancestors from intercepting the rest of this gesture.
                    swipeView.getParent().requestDisallowInterceptTouchEvent(true);

                    // Cancel the swipe view's own touch handling.
                    final MotionEvent cancelEvent = MotionEvent.obtain(motionEvent);
                    cancelEvent
                            .setAction(MotionEvent.ACTION_CANCEL | (motionEvent.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
                    // A synthetic cancel makes the view drop its own pending press handling. The
                    // copy is recycled right after.
                    swipeView.onTouchEvent(cancelEvent);
                    cancelEvent.recycle();
                }
                // The same test for the vertical axis. It can't start once the horizontal axis is
                // locked.
                if (Math.abs(deltaY) > touchSlop && Math.abs(deltaX) < Math.abs(deltaY) / 2 && !horizontalSwipe) {
                    verticalSwipe = true;
                    swipeSlopOffset = (deltaY > 0 ? touchSlop : -touchSlop);
                    swipeView.getParent().requestDisallowInterceptTouchEvent(true);
                    // Cancel the swipe view's own touch handling.
                    final MotionEvent cancelEvent = MotionEvent.obtain(motionEvent);
                    cancelEvent
                            .setAction(MotionEvent.ACTION_CANCEL | (motionEvent.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
                    swipeView.onTouchEvent(cancelEvent);
                    cancelEvent.recycle();
                }

                // 可以横向滑动
                if (horizontalSwipe) {
                    // Alpha falls linearly to 0 at two widths. A width of 400 and deltaX of 200
                    // give 0.75.
                    dragX = deltaX;
                    // Offset the delta by the move threshold that the user started swipe.
                    swipeView.getChildAt(0).setTranslationX(deltaX - swipeSlopOffset);
                    // Fade the swipe view out as it's being swiped, keeping alpha within [0, 1].
                    swipeView.getChildAt(0).setAlpha(Math.max(0, Math.min(1, 1 - 1f * Math.abs(deltaX) / (viewWidth * 2))));
                    // Consuming the move keeps the view from also handling it.
                    return true;
                }
                // 已经可以垂直滑动了
                if (verticalSwipe) {
                    float newDeltaY = deltaY;
                    if (deltaY > 0) {
                        // Past 50 px down with shouldHideOnDrag true, this settles as state 3 and
                        // ends the gesture, so the callback fires once.
                        if (deltaY > 50 && callback.shouldHideOnDrag()) {
                            animateToState(3);
                            swipeView.setTranslationY(0);
                            resetGesture();
                            return true;
                        }
                        // Downward drags are damped strongly.
                        newDeltaY = (float) (deltaY * 0.05 + swipeSlopOffset);
                    }
                    // Upward drags are not damped. As a downward example, deltaY 100 with a slop
                    // offset of 16 gives 21, so the translation is 5 px.
                    dragY = newDeltaY;
                    // Offset the delta by the move threshold that the user started swipe.
                    swipeView.setTranslationY(newDeltaY - swipeSlopOffset);
                    // Fade the swipe view out as it's being swiped, keeping alpha within [0, 1].
                    swipeView.setAlpha(Math.max(0, Math.min(1, 1 - 1f * Math.abs(newDeltaY) / (viewHeight * 2))));
                    return true;
                }
                break;
            }
            default:
                // ACTION_OUTSIDE is reported as a cancel and consumed. Every other action passes
                // through.
                if (MotionEvent.ACTION_OUTSIDE == motionEvent.getActionMasked()) {
                    callback.onSwipeCancelled();
                    return true;
                } else {
                    return false;
                }
        }
        return false;
    }

    /** Ends the gesture: every gesture field is reset so the next ACTION_DOWN starts fresh. */
    private void resetGesture() {
        velocityTracker.recycle();
        velocityTracker = null;
        dragX = 0;
        dragY = 0;
        downRawX = 0;
        downRawY = 0;
        horizontalSwipe = false;
        verticalSwipe = false;
    }

    /**
     * Receives swipe results. swipeResult is 0 for left, 1 for right, 2 for up and 3 for down.
     */
    public interface SwipeCallback {
        /**
         * Invoked once a swipe on the view has settled.
         *
         * @param view         The swiped view.
         * @param token        The token associated with this view.
         * @param swipeResult  The outcome of this swipe.
         */
        void onSwipeSettled(View view, Object token, int swipeResult);

        /**
         * Invoked on a touch outside the view.
         */
        void onSwipeCancelled();

        /**
         * Read at each ACTION_DOWN. False makes that whole gesture ignored.
         */
        boolean isSwipeEnabled();

        /**
         * 下拉是否可以关闭
         */
        boolean shouldHideOnDrag();
    }
}
