/*
 * No-op listener that both animators use by default, so they can notify without null checks.
 */
package com.beltezo.widget.chart.animation;

public class DummyChartAnimationListener implements ChartAnimationListener {

    @Override
    public void onAnimationStart() {
        // Do nothing.
    }

    @Override
    public void onAnimationEnd() {
        // Do nothing.
    }
}
