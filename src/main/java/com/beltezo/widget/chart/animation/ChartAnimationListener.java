/*
 * Callback for the start and end of chart animations, using EventListener as a marker.
 */
package com.beltezo.widget.chart.animation;

import java.util.EventListener;

public interface ChartAnimationListener extends EventListener {

    public void onAnimationStart();

    public void onAnimationEnd();
}
