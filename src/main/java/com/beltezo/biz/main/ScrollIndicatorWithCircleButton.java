package com.beltezo.biz.main;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.beltezo.R;

import unnamed.ContextDimensionsKt;

/**
 * Indicator variant that draws a centred circle behind the icon and a full-width line. Its red dot
 * sits in the circle's top-right corner.
 */
public class ScrollIndicatorWithCircleButton extends ScrollIndicatorButton {

    public ScrollIndicatorWithCircleButton(Context context) {
        super(context);
    }

    public ScrollIndicatorWithCircleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollIndicatorWithCircleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void drawIndicatorLine(float indicatorLineY, Canvas canvas) {
        // 画圆
        circleDrawable.setBounds(createCenteredRect(circleSize));
        circleDrawable.draw(canvas);

        // 画线
        canvas.drawLine(0, indicatorLineY, getRight(), indicatorLineY, indicatorPaint);
    }

    @Override
    public void loadIndicatorResources(Resources res, Context context) {
        circleDrawable = res.getDrawable(R.drawable.main_nav_circle);
        arrowDrawable = res.getDrawable(R.drawable.main_nav_arrow);

        iconWidth = ContextDimensionsKt.dimensionToPx(context, 15);
        iconHeight = ContextDimensionsKt.dimensionToPx(context, 13);
        bottomOffset = ContextDimensionsKt.dimensionToPx(context, 3);
        // Sizes are converted to pixels once at construction. The circle (35) is larger than the
        // 15 x 13 icon, so the icon sits inside it.
        circleSize = ContextDimensionsKt.dimensionToPx(context, 35);
    }

    @Override
    public void drawRedPoint(Canvas canvas, Context context) {
        Rect r = circleDrawable.getBounds();
        // Offsetting by the radius from the right and top puts the dot inside the corner of the
        // circle's bounding square, touching both edges.
        float x = r.right - redPointRadius;
        float y = r.top + redPointRadius;
        canvas.drawCircle(x, y, redPointRadius, redPointPaint);
    }

}
