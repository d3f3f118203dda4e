/*
 * Drives a chart data animation with a ValueAnimator running from 0 to 1. Each frame hands the
 * animated fraction to chart.onDataAnimationUpdate, and at the end chart.onDataAnimationFinished
 * runs before the listener is notified. The listener is never null, because a null argument is
 * replaced by a DummyChartAnimationListener.
 */
package com.beltezo.widget.chart.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;

import com.beltezo.widget.chart.view.Chart;

@SuppressLint("NewApi")
public class ChartDataAnimatorV14 implements ChartDataAnimator, Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {

    public final Chart chart;
    public ValueAnimator animator;
    public ChartAnimationListener listener = new DummyChartAnimationListener();

    public ChartDataAnimatorV14(Chart chart) {
        super();
        this.chart = chart;
        // No duration is set here, so the ValueAnimator default applies.
        animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.addListener(this);
        animator.addUpdateListener(this);
    }

    @Override
    public void setAnimationListener(ChartAnimationListener listener) {
        if (listener == null) {
            this.listener = new DummyChartAnimationListener();
        } else {
            this.listener = listener;
        }
    }

    /**
     * ValueAnimator calls onAnimationEnd after a cancel, so a cancelled animation still reaches
     * chart.onDataAnimationFinished.
     */
    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The chart's finishing step has already run by the time the listener is told of the end.
        chart.onDataAnimationFinished();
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
        chart.onDataAnimationUpdate(animation.getAnimatedFraction());
    }

}
