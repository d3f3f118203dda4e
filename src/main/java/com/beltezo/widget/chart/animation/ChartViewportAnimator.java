/*
 * Contract for animating a chart's visible area from one viewport to another, with cancellation
 * and start and end callbacks.
 */
package com.beltezo.widget.chart.animation;

import com.beltezo.widget.chart.model.Viewport;

public interface ChartViewportAnimator {

    public void setAnimationListener(ChartAnimationListener listener);

    public void cancel();

    public void animateViewport(Viewport initialViewport, Viewport targetViewport);
}
