/*
 * Draws a one-row summary bar of three amounts (balance, outgoing, incoming), laid out from right
 * to left, each with a one-character colored label just to its left. Each setter stores its string
 * and requests a redraw. onLayout records the view height, which onDraw uses to center text
 * vertically. onDraw moves the canvas origin step by step to the left, so each amount or label is
 * placed relative to the one drawn before it. Each amount is middle-ellipsized to a per-cell pixel
 * width, and a null or empty amount is shown as 0.00.
 */
package com.beltezo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.BoringLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import unnamed.ContextDimensionsKt;

public class BalanceBarV12 extends View {
    public String balance;
    public String inCome;
    public String outCome;
    /**
     * Set from each layout pass; it stays 0 until the first onLayout, so a draw before that
     * centers text against a zero height.
     */
    public int height;

    public float smallGap;
    public float mediumGap;
    public final int labelGap;
    public final int valueGap;
    public final int tinyGap;

    public Paint backgroundPaint;
    public TextPaint amountPaint;
    public TextPaint labelPaint;
    public BoringLayout.Metrics fontMetrics;

    public float rightPadding;
    public float defaultTextSize;
    public int backgroundColor;
    public int amountColor;
    public float amountTextSize;

    public BalanceBarV12(Context context) {
        this(context, null);
    }

    public BalanceBarV12(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BalanceBarV12(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 侧边距
        rightPadding = ContextDimensionsKt.dimensionToPx(getContext(), 0.0F);
        defaultTextSize = ContextDimensionsKt.dimensionToPx(getContext(), 14.0F);
        // 背景颜色
        backgroundColor = getResources().getColor(com.zenlanix.lib.base.R.color.white);
        // 金额文字颜色
        amountColor = getResources().getColor(com.zenlanix.lib.base.R.color.color_c);
        // 金额文字大小
        amountTextSize = ContextDimensionsKt.dimensionToPx(getContext(), 11.0F);

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        backgroundPaint.setColor(backgroundColor);

        amountPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        amountPaint.setColor(amountColor);
        amountPaint.setTextSize(amountTextSize);
        //设置字体
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Sui-Cardniu-Bold.otf");
        amountPaint.setTypeface(typeface);

        labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        float labelTextSize = ContextDimensionsKt.dimensionToPx(getContext(), 10.0F);
        labelPaint.setTextSize(labelTextSize);

        fontMetrics = new BoringLayout.Metrics();

        smallGap = ContextDimensionsKt.dimensionToPx(getContext(), 5.0F);
        mediumGap = ContextDimensionsKt.dimensionToPx(getContext(), 9.0F);
        labelGap = ContextDimensionsKt.dimensionToPx(getContext(), 10.0F);
        valueGap = ContextDimensionsKt.dimensionToPx(getContext(), 8.0F);
        tinyGap = ContextDimensionsKt.dimensionToPx(getContext(), 2.0F);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float cellWidth;

        int width = (int) (getMeasuredWidth() - rightPadding);
        // The division is done on ints, so a 301 px width gives a 100 px cell, and the remainder
        // is dropped.
        cellWidth = width / 3;
        // The room left for one amount after its label and gaps: with a 100 px cell and gaps of
        // 10, 8 and 2 px, the amount gets 80 px.
        int vWidth = (int) (cellWidth - labelGap - valueGap - tinyGap);

        // restoreToCount at the end unwinds this save and every nested save made below, so the
        // caller gets the canvas back unchanged.
        int count = canvas.save();

        amountPaint.getFontMetricsInt(fontMetrics);
        // Centers the ascent-to-descent box in the view height: with height 40, ascent -10 and
        // descent 3, (40 + 13) / 2 - 3 = 23.5, which is truncated to 23.
        float baseline = (int) ((height + (amountPaint.descent() - amountPaint.ascent())) / 2.0F - amountPaint.descent());

        // draw balance
        String text = ellipsizeText(balance, amountPaint, vWidth);
        float textW = clampedTextWidth(vWidth, amountPaint, text);
        // Because the text is drawn at x = 0 after this move, the balance ends exactly at the
        // right edge of the usable width.
        canvas.translate(width - textW, 0);
        canvas.drawText(text, 0, baseline, amountPaint);
        // draw label
        canvas.save();
        // The label origin now sits tinyGap + labelGap left of where the amount starts. Every
        // later move is relative to this origin.
        canvas.translate(-(tinyGap + labelGap), 0);
        labelPaint.setColor(getResources().getColor(com.zenlanix.lib.base.R.color.color_h));
        // This alpha applies only to the first label; a later setColor call replaces it with that
        // color's own alpha.
        labelPaint.setAlpha(143);
        canvas.drawText("余", 0, baseline, labelPaint);

        // draw outcome
        text = ellipsizeText(outCome, amountPaint, vWidth);
        textW = clampedTextWidth(vWidth, amountPaint, text);
        canvas.save();
        // Moves left by the gap plus the amount's width, so the outgoing amount ends valueGap
        // before the previous label.
        canvas.translate(-(valueGap + textW), 0);
        canvas.drawText(text, 0, baseline, amountPaint);

        // draw label
        canvas.save();
        canvas.translate(-(tinyGap + labelGap), 0);
        labelPaint.setColor(getResources().getColor(com.zenlanix.lib.base.R.color.color_g));
        canvas.drawText("支", 0, baseline, labelPaint);

        // draw income
        text = ellipsizeText(inCome, amountPaint, vWidth);
        textW = clampedTextWidth(vWidth, amountPaint, text);
        canvas.save();
        canvas.translate(-(valueGap + textW), 0);
        canvas.drawText(text, 0, baseline, amountPaint);

        // draw label
        canvas.save();
        canvas.translate(-(tinyGap + labelGap), 0);
        labelPaint.setColor(getResources().getColor(com.zenlanix.lib.base.R.color.color_r));
        canvas.drawText("收", 0, baseline, labelPaint);

        canvas.restore();
        canvas.restoreToCount(count);
    }

    public void setBalance(String balance) {
        this.balance = balance;
        // invalidate only schedules a redraw; the new text is ellipsized and laid out in the next
        // onDraw.
        invalidate();
    }

    public void setInCome(String inCome) {
        this.inCome = inCome;
        invalidate();
    }

    public void setOutCome(String outCome) {
        this.outCome = outCome;
        invalidate();
    }

    public String getBalance() {
        return balance;
    }

    public String getInCome() {
        return inCome;
    }

    public String getOutCome() {
        return outCome;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        height = bottom - top;
    }

    /**
     * Null or empty input falls back to 0.00. Otherwise the text is cut in the middle, with an
     * ellipsis, until it fits width pixels.
     */
    public static String ellipsizeText(String rawText, TextPaint paint, int width) {
        if (TextUtils.isEmpty(rawText)) {
            return "0.00";
        }
        return TextUtils.ellipsize(rawText, paint, width, TextUtils.TruncateAt.MIDDLE).toString();
    }

    public static float clampedTextWidth(int width, TextPaint paint, String rawText) {
        // The result is capped at width, so the leftward move for each amount never exceeds its
        // cell space.
        float textW = paint.measureText(rawText);
        if (textW > width) {
            textW = width;
        }
        return textW;
    }
}
