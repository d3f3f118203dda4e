/*
 * Item decoration that shifts a selected list item in step with the movement of another item,
 * itemHolder. Each onDraw while attached turns itemHolder's offset from startX or startY into a
 * fraction of the selected item's size, smooths it across frames, and translates the selected view
 * along the list's orientation. setSelectedHolder swaps the selected item and animates the old one
 * back to rest; reset detaches the decoration and clears holders, positions and progress. update
 * supplies the start position.
 */
package unnamed;

import android.animation.TimeInterpolator;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SwipeDecoration extends SwipeDecorationBase {
    /** Translation interpolator */
    public Interpolator interpolator;
    /** Item's initial x */
    public int startX;
    /** Item's initial y */
    public int startY;
    /** Current item configuration */
    public ItemAnimationInfo config;
    /** Whether the last progress is first frame */
    public boolean firstFrame;
    /** Animated progress */
    public float smoothedProgress;
    /** Real time action progress */
    public float progress;
    /** Selected item holder */
    public RecyclerView.ViewHolder swipedHolder;
    /** Saves item decoration insets temporarily */
    public final Rect viewMargins = new Rect();
    /** Saves view margins temporarily */
    public final Rect viewInsets = new Rect();
    /** Parent insets */
    public final Rect parentInsets = new Rect();
    /** Is currently attached to parent view */
    public boolean attached;

    /**
     * Constructs a new swipe item decoration.
     * @param recyclerView The recycler view
     * @param holder Decoration's initial item view holder
     * @param config Item's configuration
     */
    public SwipeDecoration(RecyclerView recyclerView, RecyclerView.ViewHolder holder, ItemAnimationInfo config) {
        // parentInsets is measured once here, and applyTranslation reuses it with config's stored
        // size instead of measuring each frame.
        super(recyclerView, holder);

        this.config = config;
        RecyclerViewUtils.getItemDecorationInsets(this.recyclerView.getLayoutManager(), itemHolder.itemView, parentInsets);
    }

    /**
     * Exponential smoothing, 30% new and 70% old, snapping to the target within 0.01: from 0
     * toward 1 it gives 0.3, 0.51, 0.657 and reaches 1 on the thirteenth call, when the gap 0.7^13
     * drops below 0.01.
     */
    public static float smooth(float smoothedProgress, float progress) {
        float newProgress = 0.3f * progress + 0.7f * smoothedProgress;

        if (Math.abs(newProgress - progress) < 0.01f) {
            newProgress = progress;
        }

        return newProgress;
    }

    /**
     * Offsets are divided by the selected view's size plus its decoration insets and margins, read
     * into the reused viewMargins and viewInsets rects; a zero size gives 0 instead of dividing by
     * zero.
     */
    public final float calculateProgress(RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder swipedItem) {
        View targetView = swipedItem.itemView;
        int fromPosition = viewHolder.getLayoutPosition();
        int toPosition = swipedItem.getLayoutPosition();

        RecyclerViewUtils.getItemDecorationInsets(recyclerView.getLayoutManager(), targetView, viewMargins);
        RecyclerViewUtils.getMarginsOf(targetView, viewInsets);

        int containerHeight = targetView.getHeight() + viewInsets.top + viewInsets.bottom + viewMargins.top + viewMargins.bottom;
        int containerWidth = targetView.getWidth() + viewInsets.left + viewInsets.right + viewMargins.left + viewMargins.right;
        float progress;
        float swipedProgress;

        progress = (float) (viewHolder.itemView.getLeft() - startX);

        if (containerWidth != 0) {
            progress /= (float) containerWidth;
        } else {
            progress = 0;
        }

        swipedProgress = (float) (viewHolder.itemView.getTop() - startY);

        if (containerHeight != 0) {
            swipedProgress /= (float) containerHeight;
        } else {
            swipedProgress = 0;
        }

        int orientation = RecyclerViewUtils.getOrientationOf(recyclerView);

        // Vertical: fromPosition 5, toPosition 4 and a top 30 below startY in a 120 tall container
        // give 0.25; fromPosition 3 and a top 60 above startY give 1 - 0.5 = 0.5. Horizontal adds
        // 1 when fromPosition <= toPosition, other layouts give 0, and the result is clamped to
        // 0..1.
        if (orientation == LinearLayoutManager.VERTICAL) {
            progress = (fromPosition > toPosition)? swipedProgress : 1 + swipedProgress;
        } else if (orientation == LinearLayoutManager.HORIZONTAL) {
            progress += (fromPosition <= toPosition)? 1 : 0;
        } else {
            progress = 0;
        }

        return Math.min(Math.max(progress, 0), 1);
    }

    /**
     * Static and stateless, so one listener serves every instance: when the animation ends it
     * detaches itself from the view's animator and pins translation at 0.
     */
    public static final ViewPropertyAnimatorListener resetListener = new ViewPropertyAnimatorListener() {
        @Override
        public void onAnimationStart(View view) {

        }

        @Override
        public void onAnimationEnd(View view) {
            ViewCompat.animate(view).setListener(null);
            ViewCompat.setTranslationX(view, 0);
            ViewCompat.setTranslationY(view, 0);
        }

        @Override
        public void onAnimationCancel(View view) {

        }
    };

    /**
     * Resets the decoration's state.
     * @param animated Whether should animate the reset operation or not
     */
    public void reset(boolean animated) {
        // Removing the decoration first stops onDraw from running against the fields cleared
        // below.
        if (attached) {
            recyclerView.removeItemDecoration(this);
        }

        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();

        if (itemAnimator != null) {
            itemAnimator.endAnimations();
        }

        recyclerView.stopScroll();

        RecyclerView.ViewHolder toReset = swipedHolder;

        // The selected view gets the last smoothed translation once more before animateToDefault
        // is called with the animated flag.
        if (toReset != null) {
            applyTranslation(itemHolder, toReset, smoothedProgress);
            animateToDefault(swipedHolder.itemView, 1, 1, 0, 1, animated);
            swipedHolder = null;
        }

        itemHolder = null;
        startX = 0;
        startY = 0;
        smoothedProgress = 0;
        progress = 0;
        attached = false;
        config = null;
    }

    /**
     * Clears the selected holder when it is the view holder being recycled.
     *
     * @param holder The view holder to be recycled
     */
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Dropping the selection animates the recycled view's translation back to 0 before it is
        // reused.
        if (swipedHolder == holder) {
            setSelectedHolder(null);
        }
    }

    /**
     * Sets the new selected item view holder, animating the previous one back to its position.
     * @param newHolder New view holder to use (can be null)
     */
    public void setSelectedHolder(RecyclerView.ViewHolder newHolder) {
        if (swipedHolder == newHolder) {
            return;
        }

        // The previous view's running animation is cancelled, then it returns to translation 0
        // over 10 ms, and resetListener zeroes it again at the end.
        if (swipedHolder != null) {
            ViewPropertyAnimatorCompat animator = ViewCompat.animate(swipedHolder.itemView);
            animator.cancel();
            animator
                    .setDuration(10)
                    .translationX(0)
                    .translationY(0)
                    .setListener(resetListener)
                    .start();
        }

        swipedHolder = newHolder;

        if (swipedHolder != null) {
            /* Delete selected item possible animation */
            ViewCompat.animate(swipedHolder.itemView).cancel();
        }

        // The next onDraw takes the raw progress without smoothing, so the new item does not ease
        // from the previous item's value.
        firstFrame = true;
    }

    /**
     * Sets the translation interpolator.
     * @param interpolator An interpolator
     */
    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    /**
     * Attaches this decoration to the recycler view.
     */
    public void attach() {
        if (attached) {
            return;
        }

        // Index 0 places this decoration first in the RecyclerView's list; the attached flag
        // prevents a second add.
        recyclerView.addItemDecoration(this, 0);

        attached = true;
    }

    /**
     * Horizontal, 200 wide, progress 0.25: fromPosition > toPosition gives translationX 50,
     * otherwise (0.25 - 1) * 200 = -150; vertical does the same with height and other orientations
     * leave the view alone. A null interpolator uses progress unchanged.
     */
    public final void applyTranslation(RecyclerView.ViewHolder target, RecyclerView.ViewHolder swiped, float progress) {
        View targetView = swiped.itemView;
        int fromPosition = target.getLayoutPosition();
        int toPosition = swiped.getLayoutPosition();
        int containerHeight = config.height + config.viewBounds.top + config.viewBounds.bottom + parentInsets.top + parentInsets.bottom;
        int containerWidth = config.width + config.viewBounds.left + config.viewBounds.right + parentInsets.left + parentInsets.right;
        float newProgress = progress;
        /* Interpolate smoothed progress */
        TimeInterpolator currentInterpolator = interpolator;

        if (currentInterpolator != null) {
            newProgress = currentInterpolator.getInterpolation(progress);
        }

        int orientation = RecyclerViewUtils.getOrientationOf(recyclerView);

        switch (orientation) {
        case LinearLayoutManager.HORIZONTAL:
            if (fromPosition > toPosition) {
                ViewCompat.setTranslationX(targetView, newProgress * containerWidth);
            } else {
                ViewCompat.setTranslationX(targetView, (newProgress - 1) * containerWidth);
            }

            break;
        case LinearLayoutManager.VERTICAL:
            if (fromPosition > toPosition) {
                ViewCompat.setTranslationY(targetView, newProgress * containerHeight);
            } else {
                ViewCompat.setTranslationY(targetView, (newProgress - 1) * containerHeight);
            }

            break;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.ViewHolder fromHolder = itemHolder;
        RecyclerView.ViewHolder targetHolder = swipedHolder;

        if (fromHolder != null && targetHolder != null) {
            // Nothing moves while itemHolder shows an item other than the one config describes.
            if (fromHolder.getItemId() != config.itemId) {
                return;
            }

            progress = calculateProgress(fromHolder, targetHolder);

            // The first frame after a selection uses the raw value so smoothing starts from the
            // real position.
            if (firstFrame) {
                firstFrame = false;
                smoothedProgress = progress;
            } else {
                smoothedProgress = smooth(smoothedProgress, progress);
            }

            applyTranslation(fromHolder, targetHolder, smoothedProgress);
        }
    }

    /**
     * Updates the item's initial position.
     * @param startX Initial x
     * @param startY Initial y
     */
    public void update(int startX, int startY) {
        // Baselines that calculateProgress subtracts from itemHolder's left and top.
        this.startX = startX;
        this.startY = startY;
    }
}
