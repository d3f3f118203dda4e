/*
 * Draws a plus sign centred over a background drawable. The stroke colour, width and background
 * are set once in the constructor, and onDraw derives each arm's position from the measured size.
 */
package com.beltezo.bbs.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.beltezo.bbs.R;

import unnamed.ContextDimensionsKt;

public class AddPicView extends View {
    public Paint linePaint;

    public AddPicView(Context context) {
        this(context, null);
    }

    public AddPicView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        linePaint.setColor(ContextCompat.getColor(context, com.zenlanix.lib.base.R.color.new_color_line_cl5));
        linePaint.setStrokeWidth(ContextDimensionsKt.dimensionToPx(context, 2.0f));
        setBackgroundResource(R.drawable.forum_thread_pic_add_bg);
    }

    @Override public void onDraw(Canvas canvas) {
        // 绘制居中的加号
        super.onDraw(canvas);
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        // The vertical arm runs from 29% to 71% of the height (0.58/2 = 0.29, and 0.5 + 0.21 =
        // 0.71), so on a 100 px view it spans y 29 to 71 at x 50.
        canvas.drawLine(measuredWidth / 2f,
            measuredHeight * 0.58f / 2,
            measuredWidth / 2f,
            measuredHeight / 2f + measuredHeight * 0.42f / 2, linePaint);

        // The horizontal arm uses the same 42% span across the width: on 100 px it runs from x 29
        // to 71 at y 50.
        canvas.drawLine(measuredWidth * 0.58f / 2,
            measuredHeight / 2f,
            measuredWidth * 0.42f + measuredWidth * 0.58f / 2,
            measuredHeight / 2f, linePaint);
    }
}
