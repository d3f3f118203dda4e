/*
 * Draws a swiped RecyclerView item's background as an item decoration that shrinks to nothing
 * after a delay. start() cancels the view's running property animation, registers the decoration
 * and posts a STEP_DELAY step. onDraw paints the clipped background every frame and asks for
 * another frame while the shrink is active. STEP_DELAY waits out startDelay and then posts
 * STEP_ANIMATION after duration, which removes the decoration and drops the view references. Steps
 * are posted as DelayedStep, whose weak reference keeps a pending post from holding the animator.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.animation.Interpolator;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

public class ItemSwipeAnimator extends RecyclerView.ItemDecoration {
    private static final int STEP_DELAY = 0;
    private static final int STEP_ANIMATION = 1;

    /**
     * Returns Long.MAX_VALUE when the clock is behind startTime, which computeProgress treats as
     * finished (0) and isActive as inactive.
     */
    public static long elapsedSince(long startTime) {
        //调整系统时间可能导致负值
        long now = System.currentTimeMillis();
        if (now >= startTime) {
            return now - startTime;
        } else {
            return Long.MAX_VALUE;
        }
    }

    public RecyclerView recyclerView;
    public RecyclerView.ViewHolder viewHolder;
    public final long itemId;
    public final boolean horizontal;
    public final long startDelay;
    public final long duration;
    public Interpolator interpolator;

    public long startTime;
    /**
     * Bit mask of pending steps (bit 1 << step), so each step has at most one runnable posted at a
     * time.
     */
    public int runningSteps = 0;

    public int translationX;
    public int translationY;

    public final Rect bounds = new Rect();
    public Drawable background;

    public ItemSwipeAnimator(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int direction, long startDelay, long duration) {
        this.recyclerView = recyclerView;
        this.viewHolder = viewHolder;
        this.itemId = viewHolder.getItemId();
        // Direction 2 or 4 counts as horizontal, and drawBackground then keeps the full width and
        // shrinks the height; for any other direction it shrinks the width.
        this.horizontal = (direction == 2 || direction == 4);
        // A fixed 50 ms is added, so startDelay 100 and duration 300 shrink the background from
        // elapsed 150 to 450.
        this.startDelay = startDelay + 50;
        this.duration = duration;

        // Adding 0.5 before the int cast rounds a non-negative translation to the nearest pixel.
        this.translationX = (int) (ViewCompat.getTranslationX(viewHolder.itemView) + 0.5f);
        this.translationY = (int) (ViewCompat.getTranslationY(viewHolder.itemView) + 0.5f);
        RecyclerViewUtils.getViewBounds(this.viewHolder.itemView, this.bounds);
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void start() {
        ViewPropertyAnimatorCompat animator = ViewCompat.animate(SwipeViewHelper.getSwipeableView(viewHolder));
        animator.cancel(); //停止可能运行中的动画

        recyclerView.addItemDecoration(this);
        this.startTime = System.currentTimeMillis();
        this.translationY = (int) (ViewCompat.getTranslationY(viewHolder.itemView) + 0.5f);
        // Captured once here, so later background changes on the view are not drawn.
        this.background = viewHolder.itemView.getBackground();

        invalidate();
        scheduleStep(STEP_DELAY, startDelay);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        long now = elapsedSince(startTime);
        float angle = computeProgress(now);

        drawBackground(c, background, angle);

        // Offsets are refreshed only while the holder still shows the same item, since a recycled
        // holder's view belongs to another row.
        if (itemId == viewHolder.getItemId()) {
            translationX = (int) (ViewCompat.getTranslationX(viewHolder.itemView) + 0.5f);
            translationY = (int) (ViewCompat.getTranslationY(viewHolder.itemView) + 0.5f);
        }

        //动画结束后没必要继续发起重绘消息
        if (isActive(now)) {
            invalidate();
        }
    }

    /**
     * Maps elapsed time to the remaining fraction: 1 before startDelay, then falling linearly to 0
     * and passed through the interpolator if one is set. With startDelay 150 and duration 300,
     * elapsed 300 gives 1 - 150/300 = 0.5; a zero duration jumps straight to 0.
     */
    public final float computeProgress(long elapsed) {
        float progress = 1f;

        if (elapsed >= startDelay) {
            if (elapsed < (startDelay + duration) && duration != 0) {
                progress = 1f - (float) (elapsed - startDelay) / duration;

                if (interpolator != null) {
                    progress = interpolator.getInterpolation(progress);
                }
            } else {
                progress = 0f;
            }
        }

        return progress;
    }

    public final void drawBackground(Canvas canvas, Drawable background, float angle) {
        float iWidth = 1, iHeight = 1;

        int tx = translationX;
        int ty = translationY;

        float angleX = horizontal ? iWidth : angle;
        float angleY = horizontal ? angle : iHeight;

        // Only the shrinking side is scaled by the fraction, so a height of 100 at 0.4 becomes 40.
        int width = (int) (angleX * bounds.width() + 0.5f);
        int height = (int) (angleY * bounds.height() + 0.5f);

        if (height != 0 && width != 0 && background != null) {

            int saveCount = canvas.save();
            canvas.clipRect(
                    bounds.left + tx,
                    bounds.top + ty,
                    bounds.left + tx + width,
                    bounds.top + ty + height);

            // Shifting back by half the lost size centers the full-size drawable on the clip, so
            // at height 40 of 100 the rows 30 to 70 of the background show.
            canvas.translate(
                    bounds.left + tx - (bounds.width() - width) / 2,
                    bounds.top + ty - (bounds.height() - height) / 2);

            background.setBounds(0, 0, bounds.width(), bounds.height());
            background.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }

    public final void endAnimation() {
        //结束动画流程
        recyclerView.removeItemDecoration(this);
        invalidate();

        recyclerView = null;
        viewHolder = null;
        translationY = 0;
        interpolator = null;
    }

    public final void scheduleStep(int step, long delay) {
        int mask = 1 << step;
        if ((runningSteps & mask) != 0) {
            return;
        }

        runningSteps |= mask;
        Runnable runnable = new DelayedStep(this, step);
        ViewCompat.postOnAnimationDelayed(recyclerView, runnable, delay);
    }

    public static class DelayedStep implements Runnable {
        public WeakReference<ItemSwipeAnimator> owner;
        public final int step;


        public DelayedStep(ItemSwipeAnimator swipeAnimator, int step) {
            this.owner = new WeakReference<>(swipeAnimator);
            this.step = step;
        }

        @Override
        public void run() {
            ItemSwipeAnimator animator = owner.get();
            // The reference is cleared after one use, so a runnable delivers its step at most
            // once.
            owner.clear();
            owner = null;

            if (animator != null) {
                animator.onStep(step);
            }
        }
    }

    public void onStep(int step) {
        long now = elapsedSince(startTime);
        int mask = 1 << step;
        // The bit is cleared first so that the step can post itself again below.
        runningSteps &= ~mask;

        switch (step) {
            case STEP_DELAY:
                // A post that fires before startDelay has passed posts again for the time that
                // remains.
                if (now < startDelay) {
                    scheduleStep(STEP_DELAY, startDelay - now);
                    break;
                }

                invalidate();
                scheduleStep(STEP_ANIMATION, duration);
                break;
            case STEP_ANIMATION:
                endAnimation();
                break;
        }
    }

    public final void invalidate() {
        ViewCompat.postInvalidateOnAnimation(recyclerView);
    }

    public final boolean isActive(long elapsed) {
        return elapsed >= startDelay && elapsed < (startDelay + duration);
    }
}
