/*
 * Draws income, outcome and balance amounts in three equal columns over a filled background that
 * has a small left-pointing arrow at its start. The setters store text and invalidate, and
 * onLayout records the height. onDraw builds the shape, splits the width after barStartX and
 * endPadding into thirds, and places each column's icon and text. Income is left-aligned, outcome
 * centered and balance right-aligned. Empty amounts are drawn as 0.00, and long ones are shortened
 * in the middle to fit.
 */
package com.beltezo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.text.BoringLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.zenlanix.lib.base.R;

import unnamed.ContextDimensionsKt;

/**
 * 收入、支出、余额组成的有渲染背景的三列等分bar
 */
public class TriBalanceBar extends View {

    public Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    public TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    public Path barPath = new Path();
    public Drawable incomeIcon, outcomeIcon, balanceIcon;
    public BoringLayout.Metrics fontMetrics = new BoringLayout.Metrics();
    public String income, outcome, balance;
    public float barStartX = ContextDimensionsKt.dimensionToPx(getContext(), 58);
    public float endPadding = ContextDimensionsKt.dimensionToPx(getContext(), 16);
    public float arrowWidth, arrowHeight;
    /**
     * Set in onLayout and 0 before the first layout, so onDraw's geometry depends on layout having
     * run.
     */
    public int viewHeight;
    /**
     * Width of the slot to the left of each column's text; the icon is centered in it.
     */
    public final int iconGap;
    public final int iconSize;
    public int bgColor = getResources().getColor(R.color.new_color_bg_cb3);
    public int textColor = getResources().getColor(R.color.new_color_text_c6);
    public float textSize = ContextDimensionsKt.dimensionToPx(getContext(), 12);

    public TriBalanceBar(Context context) {
        this(context, null);
    }

    public TriBalanceBar(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public TriBalanceBar(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        barPaint.setColor(bgColor);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        arrowWidth = ContextDimensionsKt.dimensionToPx(getContext(), 5);
        arrowHeight = ContextDimensionsKt.dimensionToPx(getContext(), 9);
        iconGap = ContextDimensionsKt.dimensionToPx(getContext(), 22);
        iconSize = ContextDimensionsKt.dimensionToPx(getContext(), 10);
        incomeIcon = getResources().getDrawable(com.beltezo.trans.R.drawable.icon_show_trans_in);
        outcomeIcon = getResources().getDrawable(com.beltezo.trans.R.drawable.icon_show_trans_out);
        balanceIcon = getResources().getDrawable(com.beltezo.trans.R.drawable.icon_show_trans_balance);
    }

    /**
     * 设置收入
     */
    public void setInCome(String text) {
        income = text;
        invalidate();
    }

    /**
     * 设置支出
     */
    public void setOutCome(String text) {
        outcome = text;
        invalidate();
    }

    /**
     * 设置余额
     */
    public void setBalance(String text) {
        balance = text;
        invalidate();
    }

    public String getInCome() {
        return income;
    }

    public String getOutCome() {
        return outcome;
    }

    public String getBalance() {
        return balance;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewHeight = bottom - top;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 画分类bar背景
        barPath.reset();
        // Traces the outline: the top and right edges, then the bottom back to barStartX, then up
        // the left edge. The left edge has a notch whose tip sits arrowWidth to the left at
        // mid-height, so the arrow spans arrowHeight around the vertical center.
        barPath.moveTo(barStartX, 0);
        barPath.lineTo(getMeasuredWidth(), 0);
        barPath.lineTo(getMeasuredWidth(), viewHeight);
        barPath.lineTo(barStartX, viewHeight);
        barPath.lineTo(barStartX, (viewHeight + arrowHeight) / 2);
        barPath.lineTo(barStartX - arrowWidth, viewHeight / 2);
        barPath.lineTo(barStartX, (viewHeight - arrowHeight) / 2);
        barPath.close();
        canvas.drawPath(barPath, barPaint);
        // 画收入、支出、余额三列
        int iconSectionWidth = (int) (getMeasuredWidth() - barStartX - endPadding);
        int avgSectionWidth = iconSectionWidth / 3 - iconGap;
        int iconSaveCount = canvas.save();
        canvas.translate(barStartX, 0);
        textPaint.getFontMetricsInt(fontMetrics);
        // Centers the text vertically. With height 40, ascent -11 and descent 3, the baseline is
        // (40 + 14) / 2 - 3 = 24.
        int y = (int) ((viewHeight + (textPaint.descent() - textPaint.ascent())) / 2 - textPaint.descent());
        // 收入
        String incomeText = ellipsizeText(income, textPaint, avgSectionWidth);
        incomeIcon.setBounds((iconGap - iconSize) / 2, (viewHeight - iconSize) / 2, (iconGap + iconSize) / 2, (viewHeight + iconSize) / 2);
        incomeIcon.draw(canvas);
        canvas.drawText(incomeText, iconGap, y, textPaint);
        // 支出
        String outcomeText = ellipsizeText(outcome, textPaint, avgSectionWidth);
        // The clamp keeps the offset from going negative when the text measures wider than the
        // column. The offset then centers the text and its icon together.
        float outcomeTextWidth = measureClampedWidth(avgSectionWidth, textPaint, outcomeText);
        float outcomeLeftOffset = (avgSectionWidth - outcomeTextWidth) / 2;
        float outcomeTextStartX = iconGap + outcomeLeftOffset;
        canvas.save();
        canvas.translate(iconSectionWidth / 3f, 0);
        outcomeIcon.setBounds((int) ((iconGap - iconSize) / 2f + outcomeLeftOffset), (viewHeight - iconSize) / 2, (int) ((iconGap + iconSize) / 2f + outcomeLeftOffset), (viewHeight + iconSize) / 2);
        outcomeIcon.draw(canvas);
        canvas.drawText(outcomeText, outcomeTextStartX, y, textPaint);
        canvas.restore();
        // 结余
        String balanceText = ellipsizeText(balance, textPaint, avgSectionWidth);
        float balanceTextWidth = measureClampedWidth(avgSectionWidth, textPaint, balanceText);
        // All the free width goes to the left, pushing the text flush right. The icon moves by the
        // same amount so it stays just before the text.
        float balanceTextLeftOffset = avgSectionWidth - balanceTextWidth;
        float balanceTextStartX = iconGap + balanceTextLeftOffset;
        canvas.save();
        canvas.translate(iconSectionWidth * 2 / 3f, 0);
        balanceIcon.setBounds((int) ((iconGap - iconSize) / 2f + balanceTextLeftOffset), (viewHeight - iconSize) / 2, (int) ((iconGap + iconSize) / 2f + balanceTextLeftOffset), (viewHeight + iconSize) / 2);
        balanceIcon.draw(canvas);
        canvas.drawText(balanceText, balanceTextStartX, y, textPaint);
        canvas.restore();
        canvas.restoreToCount(iconSaveCount);
    }

    // 测量文本宽度，超过给定宽度时取给定宽度
    public static float measureClampedWidth(int clampWidth, TextPaint paint, String text) {
        float width = paint.measureText(text);
        if (width > clampWidth) width = clampWidth;
        return width;
    }

    //获取省略号后的文本，为空时返回"0.00"
    public static String ellipsizeText(String text, TextPaint paint, int width) {
        if (TextUtils.isEmpty(text)) {
            return "0.00";
        }
        // Middle truncation keeps both the leading digits and the end of the amount visible.
        CharSequence ellipsizeText = TextUtils.ellipsize(text, paint, width, TextUtils.TruncateAt.MIDDLE);
        return ellipsizeText.toString();
    }
}
