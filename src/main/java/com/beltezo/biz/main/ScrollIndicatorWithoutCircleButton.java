package com.beltezo.biz.main;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.beltezo.R;

import unnamed.ContextDimensionsKt;

/**
 * Indicator variant with no circle: a larger 20 x 20 icon, a line drawn only when drawButton is
 * true, and a red dot ringed in white beside the icon's top-right corner.
 */
public class ScrollIndicatorWithoutCircleButton extends ScrollIndicatorButton {

    public ScrollIndicatorWithoutCircleButton(Context context) {
        super(context);
    }

    public ScrollIndicatorWithoutCircleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollIndicatorWithoutCircleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void drawIndicatorLine(float indicatorLineY, Canvas canvas) {
        // 只画线
        if (drawButton) {
            canvas.drawLine(0, indicatorLineY, getRight(), indicatorLineY, indicatorPaint);
        }
    }

    @Override
    public void loadIndicatorResources(Resources res, Context context) {
        arrowDrawable = res.getDrawable(R.drawable.main_nav_arrow_new);

        iconWidth = ContextDimensionsKt.dimensionToPx(context, 20);
        // bottomOffset and circleSize are left at 0, so the line's centre lies on the bottom edge.
        iconHeight = ContextDimensionsKt.dimensionToPx(context, 20);
    }

    @Override
    public void drawRedPoint(Canvas canvas, Context context) {
        Rect r = arrowDrawable.getBounds();
        // 小红点的左边要紧贴红色图标的右边，但小红点不应该覆盖在红色图标上方，因此需要在小红点下面铺一层白色背景，即半径比红点大1的白色圆
        float x = r.right + redPointRadius + ContextDimensionsKt.dimensionToPx(context, 2);
        // Starts half the icon height above its top, then moves down by the radius plus 2 units.
        // For example, top 20, height 20, radius 5 and 4 give y = 20 - 10 + 5 + 4 = 19.
        float y = r.top - r.height() / 2 + redPointRadius + ContextDimensionsKt.dimensionToPx(context, 2);

        // 画白色底的圆
        redPointPaint.setColor(Color.WHITE);
        canvas.drawCircle(x, y, redPointRadius + redPointBorderWidth, redPointPaint);

        // 画红点
        redPointPaint.setColor(getResources().getColor(com.zenlanix.lib.base.R.color.new_color_red_point));
        canvas.drawCircle(x, y, redPointRadius, redPointPaint);
    }

}
