/*
 * Draws two single-line strings side by side with a fixed gap, each with its own color and size,
 * and cuts the left one with an ellipsis when both do not fit. The setters store the text, turning
 * null or empty into "", refresh the accessibility description and invalidate. onMeasure sizes the
 * view from the same text widths onDraw uses, and onDraw centres the line vertically using the
 * left paint's metrics.
 */
package com.beltezo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import static unnamed.ContextDimensionsKt.dimensionToPx;

public class LeftRightTextView extends View {

    public Context context;
    public TextPaint leftPaint;
    public TextPaint rightPaint;
    public String leftText;
    public String rightText;

    public int leftTextColor;
    public int leftTextSize;
    public int rightTextColor;
    public int rightTextSize;
    public float dividerWidth;

    public LeftRightTextView(Context context) {
        this(context, null);
    }

    public LeftRightTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeftRightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Also resolved against defStyleAttr, so a theme style can supply values; unset colors
        // fall back to black and sizes to dimensionToPx(context, 14).
        TypedArray a = context.obtainStyledAttributes(attrs, com.beltezo.trans.R.styleable.LeftRightTextView, defStyleAttr, 0);
        leftTextColor = a.getColor(com.beltezo.trans.R.styleable.LeftRightTextView_left_text_color, Color.BLACK);
        leftTextSize = a.getDimensionPixelSize(com.beltezo.trans.R.styleable.LeftRightTextView_left_text_size, dimensionToPx(context, 14));
        rightTextColor = a.getColor(com.beltezo.trans.R.styleable.LeftRightTextView_right_text_color, Color.BLACK);
        rightTextSize = a.getDimensionPixelSize(com.beltezo.trans.R.styleable.LeftRightTextView_right_text_size, dimensionToPx(context, 14));
        // This is the gap drawn between the two texts. Both the width measurement and onDraw
        // include it.
        dividerWidth = a.getDimensionPixelSize(com.beltezo.trans.R.styleable.LeftRightTextView_left_right_divider_width, dimensionToPx(context, 5));
        a.recycle();

        leftPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        leftPaint.setColor(leftTextColor);
        leftPaint.setTextSize(leftTextSize);

        rightPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        rightPaint.setColor(rightTextColor);
        rightPaint.setTextSize(rightTextSize);
    }

    public void setLeftText(String text) {
        // Null and empty both become "", so this side's text is never null after the call.
        if (TextUtils.isEmpty(text)) {
            this.leftText = "";
        } else {
            this.leftText = text;
        }
        updateContentDescription();
        invalidate();
    }

    public void setRightText(String text) {
        if (TextUtils.isEmpty(text)) {
            this.rightText = "";
        } else {
            this.rightText = text;
        }
        updateContentDescription();
        invalidate();
    }

    public void setLeftTextColor(int leftTextColor) {
        this.leftTextColor = leftTextColor;
        this.leftPaint.setColor(leftTextColor);
        invalidate();
    }

    public void setRightTextColor(int rightTextColor) {
        this.rightTextColor = rightTextColor;
        this.rightPaint.setColor(rightTextColor);
        invalidate();
    }

    /**
     * EXACTLY takes the spec size as is; otherwise the width is both text widths plus the gap plus
     * horizontal padding, rounded up, and AT_MOST caps it. For example, 40.2 + 30.5 + 5 = 75.7
     * rounds to 76, plus 8 + 8 padding gives 92, which an AT_MOST of 80 cuts to 80.
     */
    public final int measureWidth(int widthMeasureSpec){
        int result = 0;
        int mode;
        int size;

        mode = MeasureSpec.getMode(widthMeasureSpec);
        size = MeasureSpec.getSize(widthMeasureSpec);

        if (mode == MeasureSpec.EXACTLY){
            result = size;
        }else {
            float leftTextWidth = leftPaint.measureText(leftText);
            float rightTextWidth = rightPaint.measureText(rightText);
            result = (int) Math.ceil(leftTextWidth + rightTextWidth + dividerWidth) + getPaddingLeft() + getPaddingRight();
            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(result, size);
            }
        }

        return result;
    }

    public final int measureHeight(int measureSpec){
        int result = 0;
        int mode;
        int size;

        mode = MeasureSpec.getMode(measureSpec);
        size = MeasureSpec.getSize(measureSpec);

        if (mode == MeasureSpec.EXACTLY){
            result = size;
        }else {
            // The height is the left paint's ascent-to-descent span alone plus vertical padding;
            // the right paint's size does not change it.
            result = (int) (leftPaint.descent() - leftPaint.ascent()) + getPaddingTop() + getPaddingBottom();
            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(result, size);
            }
        }

        return result;
    }

    public final void updateContentDescription() {
        // Joined with no separator, so "A" and "B" are announced as "AB".
        setContentDescription(leftText + rightText);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int mw = getWidth();
        int mh = getHeight();
        int horizontalPadding = getPaddingLeft() + getPaddingRight();

        float rightTextWidth = rightPaint.measureText(rightText);
        float leftTextWidth = leftPaint.measureText(leftText);

        final Paint.FontMetrics fm = leftPaint.getFontMetrics();
        // Centres the text box vertically, since top is negative and bottom positive: with mh =
        // 40, top = -15 and bottom = 4 the baseline is 20 + 5.5 = 25.5. mh / 2 is integer
        // division, so an odd height loses half a pixel.
        float baseline = mh / 2 - (fm.top + fm.bottom) / 2;
        // After this translate, y = 0 in every drawText call below is the baseline.
        canvas.translate(0, baseline);

        float expectedTotalWidth = leftTextWidth + rightTextWidth + dividerWidth;
        float actualTotalWidth = mw - horizontalPadding;
        // On overflow the right text keeps its full width, flush against the right padding, and
        // only the left text is cut to what remains after the right text and the gap.
        if (expectedTotalWidth > actualTotalWidth) {
            canvas.drawText(rightText, mw - rightTextWidth - getPaddingRight(), 0, rightPaint);
            float leftActualMaxWidth = actualTotalWidth - rightTextWidth - dividerWidth;
            // With 100 px available, a 30 px right text and a 5 px gap, the left text is cut with
            // a trailing ellipsis to fit 65 px.
            String leftEllipsizeText = TextUtils.ellipsize(leftText, leftPaint, leftActualMaxWidth, TextUtils.TruncateAt.END).toString();
            canvas.drawText(leftEllipsizeText,
                    getPaddingLeft(), 0, leftPaint);
        } else {
            canvas.drawText(leftText, getPaddingLeft(), 0, leftPaint);
            // When both fit, the right text starts just after the left text and the gap, leaving
            // any spare width at the end.
            canvas.drawText(rightText, getPaddingLeft() + leftTextWidth + dividerWidth, 0, rightPaint);
        }

        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);

        setMeasuredDimension(width, height);
    }
}
