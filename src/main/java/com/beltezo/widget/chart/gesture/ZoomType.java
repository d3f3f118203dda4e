package com.beltezo.widget.chart.gesture;

/** Which axes a zoom gesture changes. */
public enum ZoomType {
    HORIZONTAL, VERTICAL, HORIZONTAL_AND_VERTICAL
}
