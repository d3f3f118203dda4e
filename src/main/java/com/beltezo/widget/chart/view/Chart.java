package com.beltezo.widget.chart.view;

import com.beltezo.widget.chart.model.Viewport;

/**
 * What the chart animators drive: the current viewport and the data animation's progress.
 */
public interface Chart {
    void setCurrentViewport(Viewport viewport);

    void onDataAnimationUpdate(float scale);

    void onDataAnimationFinished();
}
