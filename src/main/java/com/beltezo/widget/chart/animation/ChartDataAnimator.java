/*
 * Common type for chart data animators, exposing only a listener for start and end.
 */
package com.beltezo.widget.chart.animation;

public interface ChartDataAnimator {

    public void setAnimationListener(ChartAnimationListener listener);

}
