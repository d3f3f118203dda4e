/*
 * Draws a thin loading line across the top of its parent whose length follows an animated, partly
 * simulated progress percentage. The first setTargetProgress() after construction or reset()
 * starts a delayed sequence from 0 to 60 to 80. When that sequence ends the view marks itself
 * completing, starts a slow trickle toward 100, checks for a finish and calls
 * ProgressListener.onComplete(). From then on a target of 80 or more cancels the trickle and
 * quickly animates to the target, and reaching 100 hides the view.
 */
package com.beltezo.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.AbsoluteLayout;

import unnamed.ContextDimensionsKt;

public class WebViewHeaderLoadProgress extends View {
    /**
     * Progress values are percentages of maxWidth; durations are in milliseconds.
     */
    private static final int INITIAL_MAX_PROGRESS = 60;
    private static final int INCREASE_MAX_PROGRESS = INITIAL_MAX_PROGRESS + 20;
    private static final int TRICKLE_MAX_PROGRESS = 100;
    private static final int INCREASE_DURATION = 325;
    private static final int DELAY_DURATION = 125;
    private static final int TRICKLE_DURATION = 30000;
    private static final int FINISH_DURATION = 100;
    private static final int START_DELAY = 350;

    private Paint paint;
    private float lineWidth;
    private float lineHeight;
    private float progress;
    private int maxWidth;
    private ValueAnimator trickleAnimator;
    private ValueAnimator finishAnimator;
    private AnimatorSet startAnimator;

    /**
     * True means loading has not started since construction or reset(); startLoading() clears it
     * so later setTargetProgress() calls do not restart the sequence.
     */
    private boolean started = true;
    /**
     * Set once the start sequence has reached 80; animateFinish() only acts after this.
     */
    private boolean completing;
    private boolean finishPending;
    private float targetProgress;
    private ProgressListener progressListener;

    private int marginTop = 0;

    public WebViewHeaderLoadProgress(Context context) {
        this(context, null);
    }

    public WebViewHeaderLoadProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebViewHeaderLoadProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 以marginTop为顶部偏移添加到父布局
     *
     * @param loadProgress 父布局
     */
    public void attachTo(ViewGroup loadProgress) {
        // The bar is placed at x 0 and y marginTop with a height of lineHeight, so setMarginTop()
        // must come before attachTo().
        setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) lineHeight, 0, marginTop));
        loadProgress.addView(this);
    }

    private void init(Context context) {
        // Width at 100% is the screen's short side, not the view's measured width.
        maxWidth = ContextDimensionsKt.getScreenShortSide(context);
        lineHeight = ContextDimensionsKt.dimensionToPx(context, 2.0F);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

        int defaultColor = getResources().getColor(com.zenlanix.lib.base.R.color.default_loading_progress_color);
        paint.setColor(defaultColor);
        // lineHeight is both the stroke width and the view height set in attachTo(), so the line
        // fills the view vertically.
        paint.setStrokeWidth(lineHeight);
    }

    private void cancelAnimators() {
        // Cancelling a running animator also delivers onAnimationEnd, so the trickle and finish
        // listeners still call hideWhenDone(), which hides only at progress 100.
        clearAnimation();

        if (startAnimator != null) {
            startAnimator.cancel();
        }
        if (trickleAnimator != null) {
            trickleAnimator.cancel();
        }
        if (finishAnimator != null) {
            finishAnimator.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnimators();
    }

    private void applyLineWidth(float progress) {
        // At progress 60 with maxWidth 1080 the line is 648 pixels long.
        lineWidth = (progress / 100f) * maxWidth;
        invalidate();
    }

    private void animateFinish() {
        // A target of at least 80 after the start sequence stops the running animators and queues
        // a finish; any other target leaves the trickle running.
        if (targetProgress >= 80 && completing) {
            finishPending = true;
            cancelAnimators();
        }

        if (!finishPending) {
            return;
        }

        finishPending = false;
        // Runs from the current progress to the target in 100 ms. With the trickle at 87 and a
        // target of 100, the line grows from 87 to 100 and the view hides at the end.
        finishAnimator = ValueAnimator.ofFloat(progress, targetProgress);
        finishAnimator.setDuration(FINISH_DURATION);
        finishAnimator.setInterpolator(new AccelerateInterpolator());
        finishAnimator.start();
        finishAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                progress = (Float) animator.getAnimatedValue();
                applyLineWidth(progress);
            }
        });

        finishAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                hideWhenDone();
            }
        });
    }

    private void trickle() {
        if (!completing) {
            return;
        }

        // Creeps from 80 to 100 over 30 seconds with deceleration; if never cancelled it ends at
        // 100 and hides the bar.
        trickleAnimator = ValueAnimator.ofFloat(INCREASE_MAX_PROGRESS, TRICKLE_MAX_PROGRESS);
        trickleAnimator.setInterpolator(new DecelerateInterpolator());
        trickleAnimator.setDuration(TRICKLE_DURATION);
        trickleAnimator.start();
        trickleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                progress = (Float) animator.getAnimatedValue();
                applyLineWidth(progress);
            }
        });

        trickleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                hideWhenDone();
            }
        });
    }

    private void startLoading() {
        if (!started) {
            return;
        }

        started = false;

        // The set is built once and reused after reset(), which keeps startAnimator.
        if (startAnimator == null) {
            ValueAnimator increaseAnimator = ValueAnimator.ofFloat(0, INITIAL_MAX_PROGRESS);
            increaseAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            increaseAnimator.setDuration(INCREASE_DURATION);
            increaseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    progress = (Float) animator.getAnimatedValue();
                    applyLineWidth(progress);
                }
            });

            ValueAnimator increase2Animator = ValueAnimator.ofFloat(INITIAL_MAX_PROGRESS, INCREASE_MAX_PROGRESS);
            increase2Animator.setInterpolator(new LinearInterpolator());
            increase2Animator.setDuration(DELAY_DURATION);
            increase2Animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    progress = (Float) animator.getAnimatedValue();
                    applyLineWidth(progress);
                }
            });

            startAnimator = new AnimatorSet();
            // After a 350 ms delay the bar drops to zero width, runs from 0 to 60 in 325 ms, then
            // from 60 to 80 in 125 ms.
            startAnimator.setStartDelay(START_DELAY);
            startAnimator.playSequentially(increaseAnimator, increase2Animator);
            startAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    applyLineWidth(0);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The flag limits the completion steps and onComplete() to one run per cycle.
                    if (!completing) {
                        completing = true;
                        trickle();
                        // A target of 80 or more set while the start sequence was running finishes
                        // here right away, cancelling the trickle just begun.
                        animateFinish();
                        if (progressListener != null) {
                            progressListener.onComplete();
                        }
                    }
                }
            });
        }

        startAnimator.start();
    }

    private void hideWhenDone() {
        if (progress >= 100) {
            hide();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centred on the line, so shifting down by half its height keeps it inside
        // the view's top edge.
        canvas.translate(0, lineHeight / 2);
        canvas.drawLine(0, 0, lineWidth, 0, paint);
    }

    public void hide() {
        if (getVisibility() == VISIBLE) {
            setVisibility(GONE);
        }
    }

    /**
     * Visibility is left alone, so a bar hidden at 100 needs show() before it is used again.
     */
    public void reset() {
        cancelAnimators();
        progress = 0;
        targetProgress = 0;
        lineWidth = 0;
        started = true;
        completing = false;
        finishPending = false;
    }

    public void show() {
        if (getVisibility() == GONE) {
            setVisibility(VISIBLE);
        }
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void setTargetProgress(int progress) {
        // Any value of zero or more starts loading the first time, while a negative value only
        // re-checks the finish. For example, 30 starts the sequence, and a later 100 that arrives
        // before it ends is held in targetProgress until the sequence reaches 80.
        targetProgress = progress;

        if (targetProgress >= 0) {
            startLoading();
        }

        animateFinish();
    }

    public interface ProgressListener {
        void onComplete();
    }
}
