/*
 * Replaces the wheel's decorations with a selection drawable resource and top and bottom fades
 * built from GRADIENT_COLORS. Each is created only when it is not already set, and the item offset
 * is reported as zero.
 */
package com.beltezo.widget.wheelview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import com.zenlanix.lib.base.R;

public class NewWheelView extends WheelView {
    /**
     * ARGB values: both ends have zero alpha, and the middle is black at alpha 0x08, so each fade
     * is faint and transparent at its ends.
     */
    public static final int[] GRADIENT_COLORS = new int[] {
            0xFFFFFF, 0x08000000, 0xFFFFFF
    };

    public NewWheelView(Context context) {
        super(context);
    }

    public NewWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewWheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initResources() {
        if (this.centerDrawable == null) {
            this.centerDrawable = getContext().getResources().getDrawable(R.drawable.new_wheel_view_item_selected);
        }

        if (this.topShadow == null) {
            this.topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    GRADIENT_COLORS);
        }

        if (this.bottomShadow == null) {
            this.bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                    GRADIENT_COLORS);
        }
    }

    @Override
    public int getItemOffset(Context context) {
        return 0;
    }
}
