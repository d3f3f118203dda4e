/*
 * List-item view that adds a one-pixel divider line across the bottom on top of whatever the base
 * view draws. The divider starts at an x inset and runs to the right edge.
 */
package com.beltezo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.beltezo.trans.R;

import unnamed.ContextDimensionsKt;

/**
 * 子账户列表上item的view
 */

public class SubAccountListItemView extends BaseDataOperateItemView {

    public Paint dividerPaint;
    //分割线高度
    public int dividerHeight;

    //分割线开始位置的X坐标
    public int dividerStartX;

    public SubAccountListItemView(Context context) {
        super(context);
        init(context);
    }

    public SubAccountListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SubAccountListItemView(Context context, AttributeSet attrs,
                                  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public void drawContent(Canvas canvas, int width, int cHeight) {
        // The base content is drawn first so the divider paints over it; the line sits
        // dividerHeight above the bottom edge.
        super.drawContent(canvas, width, cHeight);
        int right = getMeasuredWidth();

        int bottom = getMeasuredHeight() - dividerHeight;
        canvas.drawLine(dividerStartX, bottom, right, bottom, dividerPaint);
    }

    public final void init(Context context){

        // The stroke width below is set from this value, so the line thickness always matches the
        // inset from the bottom in drawContent.
        dividerHeight = 1;
        dividerStartX = ContextDimensionsKt.dimensionToPx(context, 52);

        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        dividerPaint.setStrokeWidth(dividerHeight);
        dividerPaint.setColor(context.getResources().getColor(R.color.cardniu_divider_color));
    }
}
