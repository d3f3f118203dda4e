package com.beltezo.widget.wheelview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

/**
 * The wheel in the V12 look: a plain selected-row band and transparent edges instead of dark
 * shadows.
 */
public class WheelViewV12 extends WheelView {
    public static final int[] V12_EDGE_COLORS = new int[]{0x00FFFFFF, 0x00FFFFFF, 0x00FFFFFF};

    public WheelViewV12(Context context) {
        super(context);
    }

    public WheelViewV12(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WheelViewV12(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initResources() {
        if (this.centerDrawable == null) {
            GradientDrawable band = new GradientDrawable();
            band.setColor(0x0D000000);
            this.centerDrawable = band;
        }
        if (this.topShadow == null) {
            this.topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, V12_EDGE_COLORS);
        }
        if (this.bottomShadow == null) {
            this.bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, V12_EDGE_COLORS);
        }
    }
}
