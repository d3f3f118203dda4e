package com.beltezo.widget.chart.model;

/** Shape drawn for a chart point. */
public enum ValueShape {
    CIRCLE, SQUARE, DIAMOND
}
