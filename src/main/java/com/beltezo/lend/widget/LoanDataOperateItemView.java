/*
 * A list row that paints its text straight onto the canvas: a fixed-width title column, with an
 * optional subtitle, followed by two equal columns that each show a label above a value, one in
 * the repay colour and one in the receipt colour. Setters store strings in public fields and call
 * invalidate, so the next drawContent pass renders them. The title and receipt setters also
 * rebuild the accessibility description. All sizes and colours are resolved once in initStyle
 * during construction, and each piece of text is drawn as a single-line BoringLayout that is
 * ellipsized at the end to its column width.
 */
package com.beltezo.lend.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.beltezo.trans.R;
import com.beltezo.widget.BaseDataOperateItemView;

import unnamed.BaseApplication;
import unnamed.ContextDimensionsKt;

public class LoanDataOperateItemView extends BaseDataOperateItemView {
    public String titleText = "";
    public String subTitleText = "";
    public String repayTitle = "";
    public String repayValue = "";
    public String receiptTitle = "";
    public String receiptValue = "";
    public TextPaint titlePaint2 = new TextPaint(TextPaint.ANTI_ALIAS_FLAG | TextPaint.DITHER_FLAG);
    public TextPaint subTitlePaint2 = new TextPaint(TextPaint.ANTI_ALIAS_FLAG | TextPaint.DITHER_FLAG);
    public TextPaint repayPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG | TextPaint.DITHER_FLAG);
    public TextPaint receiptPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG | TextPaint.DITHER_FLAG);

    public int minHeight;
    public int spacing;
    /**
     * Shared by every layout built here; it is refilled from the current paint right before each
     * BoringLayout.make, so it never carries another paint's metrics.
     */
    public BoringLayout.Metrics fontMetrics = new BoringLayout.Metrics();
    public int lineGap;
    public int textWidth;
    /**
     * Width of each of the two label columns, recomputed on every drawContent call.
     */
    public int centerOffset;

    public LoanDataOperateItemView(Context context) {
        this(context, null);
    }

    public LoanDataOperateItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStyle(context);
    }

    public final void initStyle(Context context) {
        Resources resources = getResources();
        // layout metrics
        lineGap = ContextDimensionsKt.dimensionToPx(context, 1.0F);
        int titleFontSize = ContextDimensionsKt.dimensionToPx(context, 15.75F);
        int infoFontSize = ContextDimensionsKt.dimensionToPx(context, 13.5F);
        int subTitleFontSize = ContextDimensionsKt.dimensionToPx(context, 11.25F);
        int titleColor = resources.getColor(com.zenlanix.lib.base.R.color.text_color_main);
        int repayColor = resources.getColor(com.beltezo.trans.R.color.text_color_payout);
        int receiptColor = resources.getColor(com.beltezo.trans.R.color.text_color_income);
        minHeight = ContextDimensionsKt.dimensionToPx(context, 49F);
        // The horizontal gap between columns equals the subtitle font size in pixels.
        spacing = subTitleFontSize;
        titlePaint2.setTextSize(titleFontSize);
        titlePaint2.setColor(titleColor);
        subTitlePaint2.setTextSize(subTitleFontSize);
        subTitlePaint2.setColor(titleColor);
        repayPaint.setTextSize(infoFontSize);
        repayPaint.setColor(repayColor);
        receiptPaint.setTextSize(infoFontSize);
        receiptPaint.setColor(receiptColor);

        // Fixed width of the title column; longer titles and subtitles are cut with an ellipsis at
        // this width.
        textWidth = ContextDimensionsKt.dimensionToPx(context, 90F);

        setMinimumHeight(minHeight);
    }

    public final void updateContentDescription() {
        // Only the title and receipt fields go into the description; updateRepay never calls this,
        // so repay text is not announced.
        setContentDescription(titleText + "," + receiptTitle + "," + receiptValue);
    }

    public void updateReceipt(String title, String value) {
        receiptTitle = title;
        receiptValue = value;
        updateContentDescription();
        invalidate();
    }

    public void updateRepay(String title, String value) {
        repayTitle = title;
        repayValue = value;
        invalidate();
    }

    public void setReceipt(String receipt) {
        // The label comes from the application context's string resources, not this view's
        // context.
        updateReceipt(BaseApplication.context.getString(R.string.lend_common_res_id_43), receipt);
    }

    public void setReceiptTextColor(int color) {
        receiptPaint.setColor(color);
        invalidate();
    }

    public void setRepay(String repay) {
        updateRepay(BaseApplication.context.getString(R.string.lend_common_res_id_42), repay);
    }

    public void setRepayTextColor(int color) {
        repayPaint.setColor(color);
        invalidate();
    }

    @Override
    public String getSubTitle() {
        return subTitleText;
    }

    @Override
    public void setSubTitle(String subTitle) {
        subTitleText = subTitle;
        invalidate();
    }

    @Override
    public String getTitle() {
        return titleText;
    }

    @Override
    public void setTitle(String title) {
        titleText = title;
        updateContentDescription();
        invalidate();
    }

    /**
     * Draws three columns: title/subtitle, repay pair and receipt pair; the two pairs share the remaining width.
     */
    @Override
    public void drawContent(Canvas canvas, int left, int right) {
        // The width left after the title column and the two gaps is split evenly, e.g. left 0,
        // right 600, spacing 30, textWidth 270 gives (600-30-270-30)/2 = 135 per column.
        centerOffset = (right - left - spacing - textWidth - spacing) / 2;

        // The translations below add up, so each pair starts where the previous column ended;
        // restoreToCount undoes all of them at once.
        int sc = canvas.save();
        canvas.translate(left, 0);
        drawTexts(canvas);
        canvas.translate(textWidth + spacing, 0);
        drawLabelPair(canvas, repayTitle, repayValue, centerOffset, repayPaint);
        // Moves past the first pair's column plus one gap to the start of the receipt column.
        canvas.translate(centerOffset + spacing, 0);
        drawLabelPair(canvas, receiptTitle, receiptValue, centerOffset, receiptPaint);
        canvas.restoreToCount(sc);
    }

    public final void drawTexts(Canvas canvas) {
        if (TextUtils.isEmpty(subTitleText)) {
            // The line height runs from ascent to descent, so it does not include the layout's
            // padding.
            float contentHeight = titlePaint2.descent() - titlePaint2.ascent();
            int sc = canvas.save();
            // With no subtitle, the title is centred vertically: its top sits at (measured height
            // - line height) / 2.
            canvas.translate(0, (getMeasuredHeight() - contentHeight) / 2f);
            titlePaint2.getFontMetricsInt(fontMetrics);
            BoringLayout.make(titleText, titlePaint2, textWidth, Layout.Alignment.ALIGN_NORMAL, 0.0f, 0.0f, fontMetrics, true,
                    TextUtils.TruncateAt.END, textWidth).draw(canvas);
            canvas.restoreToCount(sc);
        } else {
            int viewHeight = getMeasuredHeight();
            float contentHeight = titlePaint2.descent() - titlePaint2.ascent();

            // title above the center line
            int sc1 = canvas.save();
            // Places the title's top so that its bottom ends lineGap above the centre, e.g. height
            // 98, line height 20, lineGap 2 puts the top at 27 and the bottom at 47.
            canvas.translate(0, viewHeight / 2f - contentHeight - lineGap);
            titlePaint2.getFontMetricsInt(fontMetrics);
            BoringLayout.make(titleText, titlePaint2, textWidth, Layout.Alignment.ALIGN_NORMAL, 0.0f, 0.0f, fontMetrics, true,
                    TextUtils.TruncateAt.END, textWidth).draw(canvas);
            canvas.restoreToCount(sc1);

            // subtitle below the center line
            int sc2 = canvas.save();
            // The subtitle's top starts lineGap below the centre, at 51 in the same example.
            canvas.translate(0, viewHeight / 2f + lineGap);
            subTitlePaint2.getFontMetricsInt(fontMetrics);
            BoringLayout.make(subTitleText, subTitlePaint2, textWidth, Layout.Alignment.ALIGN_NORMAL,
                    0.0f, 0.0f, fontMetrics, true, TextUtils.TruncateAt.END, textWidth).draw(canvas);
            canvas.restoreToCount(sc2);
        }
    }

    /**
     * infoWidth serves as both the layout width and the ellipsis width, and one paint draws both
     * lines, so the label and the value share a colour and size.
     */
    public final void drawLabelPair(Canvas canvas, String title, String info, int infoWidth, TextPaint paint) {
        int viewHeight = getMeasuredHeight();
        float contentHeight = paint.descent() - paint.ascent();

        // label above the center line
        int sc1 = canvas.save();
        // Same placement rule as the title and subtitle: the label ends lineGap above the centre
        // and the value starts lineGap below it.
        canvas.translate(0, viewHeight / 2f - contentHeight - lineGap);
        paint.getFontMetricsInt(fontMetrics);
        BoringLayout.make(title, paint, infoWidth, Layout.Alignment.ALIGN_NORMAL, 0.0f, 0.0f, fontMetrics,
                true, TextUtils.TruncateAt.END, infoWidth).draw(canvas);
        canvas.restoreToCount(sc1);

        // value below the center line
        int sc2 = canvas.save();
        canvas.translate(0, viewHeight / 2f + lineGap);
        paint.getFontMetricsInt(fontMetrics);
        BoringLayout.make(info, paint, infoWidth, Layout.Alignment.ALIGN_NORMAL, 0.0f, 0.0f, fontMetrics, true,
                TextUtils.TruncateAt.END, infoWidth).draw(canvas);
        canvas.restoreToCount(sc2);
    }
}
