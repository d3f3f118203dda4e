/*
 * A custom View that draws one transaction row straight onto the canvas. It draws divider lines, a
 * left column and a right column. The left column holds a main title, or "primary->secondary" for
 * transfer types 2 and 3, with an optional subtitle below. The right column holds the amount with
 * an optional remark below. Titles either come from the public fields directly or are derived from
 * a TransactionVo by updateMainTitle and updateSubTitle, optionally through user-chosen creators.
 * onDraw measures every string, lets fitTextWidths shrink the left column so both sides fit, then
 * delegates to the draw helpers; onMeasure fixes the height to itemHeight.
 */
package com.beltezo.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.BoringLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.beltezo.book.db.model.CategoryVo;
import com.beltezo.book.db.model.TransactionVo;
import com.beltezo.widget.usertitledefined.UserTitleDefinedCreator;

import unnamed.BaseApplication;
import unnamed.ContextDimensionsKt;
import unnamed.TransHelper;

/**
 * 绘制单条流水的列表项
 */
public class NavTransItem extends View {

    /**
     * Row position flags; onDraw uses them to choose which divider lines to draw and where the
     * bottom line starts.
     */
    public boolean isFirstItem = false;
    public boolean isLastItem = false;
    /**
     * Chooses the amount paint in drawMoneyAndRemark: 0 payout, 1 income, anything else transfer
     * colour. Values 2 and 3 also enable the arrow-joined titles in hasArrowTitles.
     */
    public int transType;
    /**
     * Read by updateSubTitle to suppress the type 2/3 prefix; updateMainTitle checks the
     * transaction's own loan type instead of this field.
     */
    public int loanType;
    public long transId;
    public String primaryTitle;
    public String secondaryTitle;
    public String subTitle;
    public String money;
    public String remark;
    public boolean detailMode;
    /**
     * When non-null, each creator replaces the built-in title logic of updateMainTitle or
     * updateSubTitle.
     */
    public UserTitleDefinedCreator mainTitleCreator;
    public UserTitleDefinedCreator subTitleCreator;
    /**
     * The setters re-derive titles from this only when it is non-null.
     */
    public TransactionVo transaction;

    /**
     * Forced as the measured height and used as the reference for every vertical text position.
     */
    public int itemHeight;
    public int lineWidth;//分割线宽度
    public int leftPadding;//item左内边距
    public int rightPadding;//item右内边距
    /**
     * Set equal to lineWidth in initResources, so it serves as the unit for the 3x and 5x vertical
     * offsets of the two-line layouts.
     */
    public int spacing;//竖向排列字间距
    public int gap;//横向排列的字间距

    public int monthTextColor;//月份字体颜色
    public int minorTextColor;//次要字体颜色(子文字颜色)
    public int lineColor;
    public int payoutColor;
    public int incomeColor;
    public int transferColor;
    /**
     * All paints are configured in initResources; the three amount paints share one text size and
     * differ only in colour.
     */
    public TextPaint primaryPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    public TextPaint subTitlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    public TextPaint payoutPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    public TextPaint incomePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    public TextPaint transferPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    public TextPaint remarkPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    public Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    public BoringLayout.Metrics metrics = new BoringLayout.Metrics();

    public NavTransItem(Context context) {
        this(context, null);
    }

    public NavTransItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so initResources runs exactly once per instance.
     */
    public NavTransItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initResources(context);
    }

    /**
     * Pixel sizes come from ContextDimensionsKt.dimensionToPx and colours from the view's own
     * Resources; these must be set before the first measure or draw.
     */
    public final void initResources(Context context) {
        final Resources res = getResources();

        itemHeight = ContextDimensionsKt.dimensionToPx(context, 53.0f);
        lineWidth = ContextDimensionsKt.dimensionToPx(context, 1.0f);
        leftPadding = ContextDimensionsKt.dimensionToPx(context, 28f);
        rightPadding = ContextDimensionsKt.dimensionToPx(context, 15.0f);
        int transTextSize = ContextDimensionsKt.dimensionToPx(context, 15.75f);
        int trimMinorTextSize = ContextDimensionsKt.dimensionToPx(context, 14.625f);
        int minorTextSize = ContextDimensionsKt.dimensionToPx(context, 12.375f);
        spacing = lineWidth;
        gap = ContextDimensionsKt.dimensionToPx(context, 2.0f);

        monthTextColor = res.getColor(com.beltezo.trans.R.color.account_trans_item_moth_text);
        minorTextColor = res.getColor(com.beltezo.trans.R.color.account_trans_text_color_minor);
        lineColor = res.getColor(com.beltezo.trans.R.color.new_common_item_line_bg);
        payoutColor = res.getColor(com.beltezo.trans.R.color.account_trans_text_color_payout);
        incomeColor = res.getColor(com.beltezo.trans.R.color.account_trans_text_color_income);
        transferColor = res.getColor(com.beltezo.trans.R.color.text_color_transfer);

        // The title uses the middle text size, while subtitle and remark share the smallest size
        // and the minor colour.
        primaryPaint.setColor(monthTextColor);
        primaryPaint.setTextSize(trimMinorTextSize);
        subTitlePaint.setColor(minorTextColor);
        subTitlePaint.setTextSize(minorTextSize);
        payoutPaint.setColor(payoutColor);
        payoutPaint.setTextSize(transTextSize);
        incomePaint.setColor(incomeColor);
        incomePaint.setTextSize(transTextSize);
        transferPaint.setColor(transferColor);
        transferPaint.setTextSize(transTextSize);
        remarkPaint.setColor(minorTextColor);
        remarkPaint.setTextSize(minorTextSize);
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(lineWidth);
    }

    /**
     * Both titles must be non-empty and transType must be 2 or 3; onDraw and both title drawers
     * use this same test, so measuring and drawing stay consistent.
     */
    public final boolean hasArrowTitles() {
        if (TextUtils.isEmpty(primaryTitle) || TextUtils.isEmpty(secondaryTitle)) {
            return false;
        }

        if (transType == 2 || transType == 3) {
            return true;
        }
        return false;
    }

    public int getLoanType() {
        return loanType;
    }

    public String getMoney() {
        return money;
    }

    public long getTransId() {
        return transId;
    }

    public int getTransType() {
        return transType;
    }

    /**
     * Builds the small line under the title. With a creator, its text is used unless it equals one
     * of seven resource strings, which blank it. Without one, the memo gets an optional prefix.
     * For example, type 8 outside detail mode with memo "lunch" and account "Cash" gives "Cash
     * lunch"; an empty memo gives "Cash " with a trailing space.
     */
    public final void updateSubTitle(TransactionVo transactionVo, boolean detailMode) {
        if (subTitleCreator != null) {
            subTitle = subTitleCreator.createTitle(transactionVo, detailMode);

            // subTitle is the receiver of none of these calls, so a null result from the creator
            // simply matches nothing and stays null.
            if (BaseApplication.INSTANCE.getString(com.beltezo.book.R.string.trans_common_res_id_236).equals(subTitle)
                    || BaseApplication.INSTANCE.getString(com.beltezo.book.R.string.trans_common_res_id_267).equals(subTitle)
                    || BaseApplication.INSTANCE.getString(com.beltezo.trans.R.string.trans_common_res_id_408).equals(subTitle)
                    || BaseApplication.INSTANCE.getString(com.beltezo.book.R.string.trans_common_res_id_168).equals(subTitle)
                    || BaseApplication.INSTANCE.getString(com.beltezo.trans.R.string.trans_common_res_id_409).equals(subTitle)
                    || BaseApplication.INSTANCE.getString(com.beltezo.trans.R.string.trans_common_res_id_410).equals(subTitle)
                    || BaseApplication.INSTANCE.getString(com.beltezo.trans.R.string.trans_common_res_id_411).equals(subTitle)) {
                subTitle = "";
            }
            // Skips the memo-and-prefix path entirely when a creator exists.
            return;
        }

        // A null or empty memo becomes "", so the later concatenation never produces the text
        // "null".
        subTitle = transactionVo.getMemo();
        if (TextUtils.isEmpty(subTitle)) {
            subTitle = "";
        }

        String prefix = "";
        switch (transactionVo.getType()) {
            case 8:
            case 9:
            case 10:
                // Account-name prefixes appear only in list mode; in detail mode types 8 to 10
                // keep the bare memo.
                if (!detailMode) {
                    prefix = transactionVo.getAccountVo().getName();
                }
                break;
            case 2:
                prefix = detailMode ?
                        BaseApplication.INSTANCE.getString(com.beltezo.trans.R.string.trans_common_res_id_567) :
                        BaseApplication.INSTANCE.getString(com.beltezo.trans.R.string.trans_common_res_id_568);
                // Uses this view's loanType field, so it must be set before calling this for the
                // prefix to be dropped correctly.
                if (TransHelper.isNonZeroType(loanType)) {
                    prefix = "";
                }
                break;
            case 3:
                prefix = detailMode ?
                        BaseApplication.INSTANCE.getString(com.beltezo.trans.R.string.trans_common_res_id_616) :
                        BaseApplication.INSTANCE.getString(com.beltezo.trans.R.string.trans_common_res_id_568);
                if (TransHelper.isNonZeroType(loanType)) {
                    prefix = "";
                }
                break;
            default:
                break;
        }

        if (!TextUtils.isEmpty(prefix)) {
            subTitle = prefix + " " + subTitle;
        }
    }

    /**
     * Sets primaryTitle and, for transfers, secondaryTitle. The creator path overwrites
     * secondaryTitle only for DefaultCreator.CATEGORY. The built-in path clears it only for loans.
     * Every other branch, including unknown types, leaves earlier values in place.
     */
    public final void updateMainTitle(TransactionVo transactionVo, boolean detailMode) {
        if (mainTitleCreator != null) {
            primaryTitle = mainTitleCreator.createTitle(transactionVo, detailMode);
            if (mainTitleCreator instanceof UserTitleDefinedCreator.DefaultCreator) {
                UserTitleDefinedCreator.DefaultCreator defaultCreator = (UserTitleDefinedCreator.DefaultCreator) mainTitleCreator;
                switch (defaultCreator) {
                    case CATEGORY:
                        secondaryTitle = UserTitleDefinedCreator.DefaultCreator.CATEGORY.createOtherTitle(transactionVo);
                        break;
                    default:
                        break;
                }
            }
            return;
        }

        // A non-zero loan type on the transaction takes priority over its type, giving a label
        // with no second title.
        if (TransHelper.isNonZeroType(transactionVo.getLoanType())) {
            primaryTitle = TransHelper.typeLabel(transactionVo.getLoanType());
            secondaryTitle = "";
        } else {
            switch (transactionVo.getType()) {
                case 0:
                case 1:
                    primaryTitle = CategoryVo.getCategoryName(transactionVo.getCategoryVo());
                    break;
                case 2:
                case 3:
                    // Types 2 and 3 fill both titles from the two accounts, which is what
                    // hasArrowTitles needs to draw "from->to".
                    primaryTitle = transactionVo.getAccountVo().getName();
                    secondaryTitle = transactionVo.getAnotherInAccountVo().getName();
                    break;
                case 8:
                    primaryTitle = BaseApplication.INSTANCE.getString(com.beltezo.book.R.string.trans_common_res_id_8);
                    break;
                case 9:
                    primaryTitle = BaseApplication.INSTANCE.getString(com.beltezo.book.R.string.trans_common_res_id_9);
                    break;
                case 10:
                    primaryTitle = BaseApplication.INSTANCE.getString(com.beltezo.book.R.string.trans_common_res_id_10);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Full measured width; the top divider is drawn at y=0 and the bottom one at y=itemHeight.
        final int endX = getMeasuredWidth();

        //draw split line
        if (!isFirstItem) {
            canvas.drawLine(0, 0, endX, 0, linePaint);
            canvas.drawLine(0, itemHeight, endX, itemHeight, linePaint);
        } else {
            if (isLastItem) {
                canvas.drawLine(0, itemHeight, endX, itemHeight, linePaint);
            } else {
                canvas.drawLine(leftPadding, itemHeight, endX, itemHeight, linePaint);
            }
        }


        // Natural text widths; each stays 0 when its string is empty.
        float primaryTitleWidth = 0;
        float secondaryTitleWidth = 0;
        float subTitleWidth = 0;
        float money2Width = 0;
        float money3Width = 0;

        final int startX = this.leftPadding;
        final int endX2 = endX - rightPadding;

        if (!TextUtils.isEmpty(primaryTitle)) {
            primaryTitleWidth = primaryPaint.measureText(primaryTitle);
        }
        if (hasArrowTitles()) {
            // The secondary width includes the arrow, so leftWidth covers the whole
            // "primary->secondary" line.
            secondaryTitleWidth = primaryPaint.measureText("->" + this.secondaryTitle);
        }
        if (!TextUtils.isEmpty(subTitle)) {
            subTitleWidth = subTitlePaint.measureText(subTitle);
        }
        if (!TextUtils.isEmpty(money)) {
            // Measured with payoutPaint even when another amount paint draws it; they share the
            // text size, so the width matches.
            money2Width = payoutPaint.measureText(money);
        }
        if (!TextUtils.isEmpty(remark)) {
            money3Width = remarkPaint.measureText(remark);
        }

        // Each column is as wide as its widest line: the title line or subtitle on the left, the
        // amount or remark on the right.
        float leftWidth = primaryTitleWidth + secondaryTitleWidth;
        leftWidth = Math.max(leftWidth, subTitleWidth);
        float rightWidth = Math.max(money2Width, Math.max(0, money3Width));

        // fitTextWidths always returns two values, so the right width is never reduced. For
        // example, a 300 px span with left 250, right 80 and gap 6 gives 336 >= 300, so left
        // becomes 214.
        float[] ret = fitTextWidths(endX2 - startX, leftWidth, rightWidth);
        if (ret.length >= 2) {
            leftWidth = ret[0];
            rightWidth = ret[1];
        }

        // With no subtitle the title is centred on one line; otherwise title and subtitle share
        // the row.
        if (TextUtils.isEmpty(subTitle)) {
            drawMainTitle(canvas, startX, (int) leftWidth);
        } else {
            drawMainAndSubTitle(canvas, startX, (int) leftWidth);
        }

        drawMoneyAndRemark(canvas, endX2, (int) rightWidth);
    }

    /**
     * Shrinks the left width when both sides plus the gap don't fit into the available width.
     */
    public final float[] fitTextWidths(int measureWidth, float leftWidth, float widthRight) {
        float[] ret = new float[2];

        // Only the left side gives up space; if the right width plus gap alone exceeds
        // measureWidth, the result is negative.
        if ((leftWidth + widthRight + gap) >= measureWidth) {
            leftWidth = measureWidth - widthRight - gap;
        }

        ret[0] = leftWidth;
        ret[1] = widthRight;

        return ret;
    }

    /**
     * Splits the available width between the two titles shown around the arrow.
     */
    public final float[] splitTextWidths(int measureWidth, float leftWidth, float secondLeftWidth) {
        float[] ret = new float[2];
        // measureWidth / 2 is integer division before the float assignment, so 201 yields 100.0.
        float hmW = measureWidth / 2;

        // The shorter title keeps its full width and the other takes the rest; if both exceed
        // half, each gets half. For width 200: (150, 60) becomes (140, 60), (60, 150) becomes (60,
        // 140), and (120, 120) becomes (100, 100). Pairs that already fit are returned unchanged.
        if (leftWidth + secondLeftWidth >= measureWidth) {
            if (secondLeftWidth < hmW) {
                leftWidth = measureWidth - secondLeftWidth;
            } else if (leftWidth < hmW) {
                secondLeftWidth = measureWidth - leftWidth;
            } else {
                leftWidth = hmW;
                secondLeftWidth = hmW;
            }
        }

        ret[0] = leftWidth;
        ret[1] = secondLeftWidth;

        return ret;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width follows the parent's spec, while the EXACTLY spec makes getDefaultSize return
        // itemHeight whatever height the parent offers.
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = itemHeight;
        setMeasuredDimension(width, getDefaultSize(height, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)));
    }

    /**
     * The second argument is the available width; it is copied into translateX after the
     * horizontal translate. All canvas changes are undone by the final restoreToCount.
     */
    public final void drawMainTitle(Canvas canvas, int translateX, int translateWidth) {
        final int saveCount = canvas.save();
        canvas.translate(translateX, 0);
        translateX = translateWidth;

        final Paint.FontMetrics fontMetrics = primaryPaint.getFontMetrics();
        // Centres the text box on the row. For example, itemHeight 106 with top -30 and bottom 8
        // gives a baseline of 53 + 11 = 64.
        float startY = itemHeight / 2 - (fontMetrics.top + fontMetrics.bottom) / 2;
        //centerVertical
        canvas.translate(0, startY);
        if (hasArrowTitles()) {
            String templateStr = "->";
            float templateWidth = primaryPaint.measureText(templateStr);

            // The arrow's width is subtracted first, so the two middle-ellipsized titles plus "->"
            // fill the column.
            float[] ret = splitTextWidths((int) (translateX - templateWidth), primaryPaint.measureText(this.primaryTitle),
                    primaryPaint.measureText(this.secondaryTitle));

            String primaryTitle = TextUtils.ellipsize(this.primaryTitle, primaryPaint, ret[0], TextUtils.TruncateAt.MIDDLE).toString();
            String secondaryTitle = TextUtils.ellipsize(this.secondaryTitle, primaryPaint, ret[1], TextUtils.TruncateAt.MIDDLE).toString();

            final int saveCount1 = canvas.getSaveCount();
            canvas.drawText(primaryTitle, 0, 0, primaryPaint);
            // Each piece advances the origin by its drawn width, so the arrow and second title
            // follow the ellipsized text rather than the full one.
            canvas.translate(primaryPaint.measureText(primaryTitle), 0);
            canvas.drawText(templateStr, 0, 0, primaryPaint);
            canvas.translate(templateWidth, 0);
            canvas.drawText(secondaryTitle, 0, 0, primaryPaint);
            canvas.restoreToCount(saveCount1);
        } else {
            if (!TextUtils.isEmpty(primaryTitle)) {
                // A single title is cut at the end to fit the column.
                canvas.drawText(TextUtils.ellipsize(primaryTitle, primaryPaint, translateX, TextUtils.TruncateAt.END).toString(), 0, 0, primaryPaint);
            }
        }

        canvas.restoreToCount(saveCount);
    }

    public final void drawMainAndSubTitle(Canvas canvas, int translateX, int translateWidth) {
        final int saveCount = canvas.save();
        canvas.translate(translateX, 0);

        // The title baseline sits 3 spacing units above the middle, leaving the lower half for the
        // subtitle.
        int startY = itemHeight / 2 - spacing * 3;
        canvas.translate(0, startY);
        if (hasArrowTitles()) {
            String templateStr = "->";
            float templateWidth = primaryPaint.measureText(templateStr);

            float[] ret = splitTextWidths((int) (translateWidth - templateWidth), primaryPaint.measureText(this.primaryTitle),
                    primaryPaint.measureText(this.secondaryTitle));

            String primaryTitle = TextUtils.ellipsize(this.primaryTitle, primaryPaint, ret[0], TextUtils.TruncateAt.MIDDLE).toString();
            String secondaryTitle = TextUtils.ellipsize(this.secondaryTitle, primaryPaint, ret[1], TextUtils.TruncateAt.MIDDLE).toString();

            canvas.drawText(primaryTitle, 0, 0, primaryPaint);
            canvas.translate(primaryPaint.measureText(primaryTitle), 0);
            canvas.drawText(templateStr, 0, 0, primaryPaint);
            canvas.translate(templateWidth, 0);
            canvas.drawText(secondaryTitle, 0, 0, primaryPaint);
        } else {
            if (!TextUtils.isEmpty(primaryTitle)) {
                canvas.drawText(TextUtils.ellipsize(primaryTitle, primaryPaint, translateWidth, TextUtils.TruncateAt.END).toString(), 0, 0, primaryPaint);
            }
        }
        // Restoring here lets the subtitle translate start again from the row's origin instead of
        // from the title's shifted origin.
        canvas.restoreToCount(saveCount);

        Paint.FontMetrics fontMetrics2 = subTitlePaint.getFontMetrics();
        final int saveCount2 = canvas.save();
        // The subtitle baseline is the middle plus 5 spacing units minus the full (top + bottom)
        // of its font. For example, 53 + 10 - (-25 + 7) = 81 with spacing 2.
        canvas.translate(translateX, itemHeight / 2 + spacing * 5 - (fontMetrics2.top + fontMetrics2.bottom));//下移
        if (!TextUtils.isEmpty(subTitle)) {
            canvas.drawText(TextUtils.ellipsize(subTitle, subTitlePaint, translateWidth, TextUtils.TruncateAt.END).toString(), 0, 0, subTitlePaint);
        }
        canvas.restoreToCount(saveCount2);
    }

    /**
     * translateX is the right edge of the content. Text is right-aligned by starting it at that
     * edge minus its width, capped at translateMaxWidth; neither string is ellipsized.
     */
    public final void drawMoneyAndRemark(Canvas canvas, int translateX, int translateMaxWidth) {
        if (!TextUtils.isEmpty(money)) {
            TextPaint drawPaint;
            switch (transType) {
                case 0:
                    drawPaint = payoutPaint;
                    break;
                case 1:
                    drawPaint = incomePaint;
                    break;
                default:
                    drawPaint = transferPaint;
                    break;
            }
            float width = drawPaint.measureText(money);

            width = Math.min(width, translateMaxWidth);
            int saveCount = canvas.save();
            Paint.FontMetrics fontMetrics = drawPaint.getFontMetrics();
            // Alone, the amount is centred like a single title; with a remark, its baseline
            // matches the title's upper line at 3 spacing units above the middle.
            if (TextUtils.isEmpty(remark)) {//居中
                canvas.translate(translateX - width, itemHeight / 2 - (fontMetrics.top + fontMetrics.bottom) / 2);
            } else {
                canvas.translate(translateX - width, itemHeight / 2 - spacing * 3);
            }
            canvas.drawText(money, 0, 0, drawPaint);
            canvas.restoreToCount(saveCount);
        }

        if (!TextUtils.isEmpty(remark)) {
            float width = remarkPaint.measureText(remark);

            width = Math.min(width, translateMaxWidth);
            int saveCount = canvas.save();
            Paint.FontMetrics fontMetrics = remarkPaint.getFontMetrics();
            // The remark sits 3 spacing units below the middle, shifted by its own font extent so
            // it clears the amount above.
            canvas.translate(translateX - width, itemHeight / 2 + spacing * 3 - (fontMetrics.top + fontMetrics.bottom));//下移
            canvas.drawText(remark, 0, 0, remarkPaint);
            canvas.restoreToCount(saveCount);
        }
    }

    /**
     * Passing null makes updateMainTitle fall back to its built-in rules. Without a transaction
     * the creator is only stored and nothing is redrawn.
     */
    public void setMainTitleCreator(UserTitleDefinedCreator creator) {
        this.mainTitleCreator = creator;
        if (transaction == null) {
            return;
        }
        updateMainTitle(transaction, detailMode);
        invalidate();
    }

    /**
     * Same contract as setMainTitleCreator, but for the subtitle line.
     */
    public void setSubTitleCreator(UserTitleDefinedCreator creator) {
        this.subTitleCreator = creator;
        if (transaction == null) {
            return;
        }
        updateSubTitle(transaction, detailMode);
        invalidate();
    }
}
