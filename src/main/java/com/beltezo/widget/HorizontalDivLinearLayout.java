package com.beltezo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A horizontal row of tabs with a thin vertical divider between neighbouring visible children.
 */
public class HorizontalDivLinearLayout extends LinearLayout {
    private final Paint dividerPaint = new Paint();

    public HorizontalDivLinearLayout(Context context) {
        this(context, null);
    }

    public HorizontalDivLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        dividerPaint.setColor(0x1F000000);
        dividerPaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density / 2));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        float inset = getHeight() / 4f;
        View previous = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != VISIBLE) {
                continue;
            }
            if (previous != null) {
                float x = child.getLeft();
                canvas.drawLine(x, inset, x, getHeight() - inset, dividerPaint);
            }
            previous = child;
        }
    }
}
