/*
 * Animates a chart's visible area from one Viewport to another over 300 ms. animateViewport loads
 * the start and target into this object's own fields and starts a ValueAnimator from 0 to 1. Each
 * frame interpolates every edge by the animated fraction into currentViewport and passes it to
 * chart.setCurrentViewport, and the end passes the target. The same currentViewport object is
 * refilled and passed on every frame.
 */
package com.beltezo.widget.chart.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;

import com.beltezo.widget.chart.model.Viewport;
import com.beltezo.widget.chart.view.Chart;

@SuppressLint("NewApi")
public class ChartViewportAnimatorV14 implements ChartViewportAnimator, Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {

    public final Chart chart;
    public ValueAnimator animator;
    public Viewport startViewport = new Viewport();
    public Viewport targetViewport = new Viewport();
    public Viewport currentViewport = new Viewport();
    /**
     * Replaced by a no-op listener when null is passed, so the callbacks can call it directly.
     */
    public ChartAnimationListener listener = new DummyChartAnimationListener();

    public ChartViewportAnimatorV14(Chart chart) {
        super();
        this.chart = chart;
        animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.addListener(this);
        animator.addUpdateListener(this);
        // Set again in animateViewport before every start.
        animator.setDuration(300);
    }

    @Override
    public void setAnimationListener(ChartAnimationListener listener) {
        if (listener == null) {
            this.listener = new DummyChartAnimationListener();
        } else {
            this.listener = listener;
        }
    }

    @Override
    public void cancel() {
        // ValueAnimator calls onAnimationEnd after a cancel, so cancelling still sets the chart to
        // the target viewport.
        animator.cancel();
    }

    @Override
    public void animateViewport(Viewport initialViewport, Viewport targetViewport) {
        // The caller's references are not kept; only this object's own startViewport and
        // targetViewport are updated through copyFrom.
        startViewport.copyFrom(initialViewport);
        this.targetViewport.copyFrom(targetViewport);
        animator.setDuration(300);
        animator.start();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Ending on the target rather than the last interpolated frame leaves the chart exactly at
        // the target.
        chart.setCurrentViewport(targetViewport);
        listener.onAnimationEnd();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationStart(Animator animation) {
        listener.onAnimationStart();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        final float scale = animation.getAnimatedFraction();
        // Example: left going from 0 to 10 at fraction 0.5 gives left 5; top, right and bottom
        // follow the same formula.
        currentViewport.set(
                startViewport.left + (targetViewport.left - startViewport.left) * scale,
                startViewport.top + (targetViewport.top - startViewport.top) * scale,
                startViewport.right + (targetViewport.right - startViewport.right) * scale,
                startViewport.bottom + (targetViewport.bottom - startViewport.bottom) * scale);
        chart.setCurrentViewport(currentViewport);
    }

}
