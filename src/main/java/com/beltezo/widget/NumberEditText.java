/*
 * Draws a fixed row of rounded square boxes, one per allowed character, and paints each typed
 * character centred in its own box in place of normal EditText text. initAttributes reads the box
 * count, size, gap, corner radius and colours once and builds the paints. onTextChanged copies the
 * text into inputText and invalidates, and onDraw reads that copy. Measurement always fits the row
 * exactly.
 */
package com.beltezo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.InputFilter;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.zenlanix.lib.base.R;

import unnamed.ContextDimensionsKt;

public class NumberEditText extends AppCompatEditText {
    public int textCount;
    public int divider;
    /**
     * Half the side of each square box in pixels; boxes are 2 * radius wide and tall, which is
     * 26dp with the 13dp default.
     */
    public int radius;
    public int rectAngle;
    public int bgColor;
    public int textColor;
    public Paint bgPaint;
    public Paint textPaint;
    public RectF rect = new RectF();
    public String inputText;
    public Context context;
    public int baselineOffset;

    public NumberEditText(Context context) {
        this(context, null);
    }

    public NumberEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    public final void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        this.context = context;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NumberEditText, defStyleAttr, 0);
        textCount = ta.getInteger(R.styleable.NumberEditText_number_text_count, 4);
        radius = ta.getDimensionPixelSize(R.styleable.NumberEditText_number_text_radius, ContextDimensionsKt.dipToPx(context, 13.0F));
        rectAngle = ta.getDimensionPixelSize(R.styleable.NumberEditText_number_text_rect_angle, ContextDimensionsKt.dipToPx(context, 3.0F));
        bgColor = ta.getColor(R.styleable.NumberEditText_number_text_bg_color, Color.parseColor("#FFF5F5F7"));
        textColor = ta.getColor(R.styleable.NumberEditText_number_text_color, Color.parseColor("#FF312F2C"));
        divider = ta.getDimensionPixelSize(R.styleable.NumberEditText_number_text_divider, ContextDimensionsKt.dipToPx(context, 4.0F));
        boolean hasBgColor = ta.hasValue(R.styleable.NumberEditText_number_text_bg_color);
        ta.recycle();

        // The gradient spans one box's diagonal and mirrors beyond it; it fills the boxes only
        // when no background colour attribute was given.
        LinearGradient gradient = new LinearGradient(0, 0, 2 * radius, 2 * radius, 0x1666666A, 0x16545458, Shader.TileMode.MIRROR);
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setStyle(Paint.Style.FILL);
        if (hasBgColor) {
            bgPaint.setColor(bgColor);
        } else {
            bgPaint.setShader(gradient);
        }

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextSize(getTextSize());

        // onDraw never calls the superclass, so only the boxes and characters drawn there appear.
        setBackgroundColor(Color.TRANSPARENT);
        setCursorVisible(false);
        setFocusable(true);
        setFocusableInTouchMode(true);
        // Replaces any filters set in XML and caps the text at one character per box.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(textCount)});
        baselineOffset = ContextDimensionsKt.dipToPx(this.context, 1.0F);
    }

    public String getInputNumberText() {
        return inputText;
    }

    @Override
    public void onDraw(Canvas canvas) {
        for (int index = 0; index < textCount; index++) {
            // Box i starts after i boxes and i gaps: with radius 13 and divider 4, box 2 starts at
            // 2 * 26 + 2 * 4 = 60.
            int left = (2 * radius) * index + divider * index;
            rect.set(left, 0, left + 2 * radius, 2 * radius);
            canvas.drawRoundRect(rect, rectAngle, rectAngle, bgPaint);
        }
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        for (int index = 0, length = Math.min(inputText.length(), textCount); index < length; index++) {
            String indexChar = inputText.substring(index, index + 1);
            float textWidth = textPaint.measureText(indexChar);
            // Centres the glyph on its box centre, (2i + 1) * radius + i * divider; box 1 with
            // radius 13 and divider 4 centres at 43.
            float startX = (2 * index + 1) * radius + divider * index - textWidth / 2;
            float startY = radius + fontMetrics.bottom + baselineOffset;
            canvas.drawText(indexChar, startX, startY, textPaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Parent specs are ignored: with 4 boxes, radius 13 and divider 4, the view is 4 * 26 + 3
        // * 4 = 116 wide and 26 tall.
        int measureWidth = textCount * 2 * radius + (textCount - 1) * divider;
        int measureHeight = radius * 2;
        setMeasuredDimension(measureWidth, measureHeight);
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if (selStart == selEnd) {
            // A collapsed caret is moved to the end of the text, so typing and deleting happen at
            // the last filled box.
            setSelection(getText().length());
        }
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        inputText = text.toString();
        invalidate();
    }
}
