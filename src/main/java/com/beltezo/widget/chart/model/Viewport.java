package com.beltezo.widget.chart.model;

/**
 * The chart's visible or maximum window in data units: left/right on x, top above bottom on y.
 */
public class Viewport {
    public float left;
    public float top;
    public float right;
    public float bottom;

    public Viewport() {
    }

    public Viewport(float left, float top, float right, float bottom) {
        set(left, top, right, bottom);
    }

    public Viewport(Viewport v) {
        set(v);
    }

    public final float width() {
        return right - left;
    }

    /** Top lies above bottom, so the height is top - bottom. */
    public final float height() {
        return top - bottom;
    }

    public void set(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public void set(Viewport src) {
        set(src.left, src.top, src.right, src.bottom);
    }

    public void copyFrom(Viewport src) {
        set(src);
    }
}
