package com.beltezo.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.beltezo.R;

import unnamed.BaseApplication;
import unnamed.ContextDimensionsKt;

/**
 * A fixed-size diagram: two boxes on top, joined by lines and an arrow to a box below. All sizes
 * are dp values converted by dimensionToPx in initSizes.
 */
public class MergeAccountSummary extends View {
	public int totalWidth;
	public int totalHeight;
	/**
	 * The titles are read once when the class loads, so BaseApplication.application must already
	 * be set, and later resource changes are not picked up.
	 */
	public static final String rightTitle = BaseApplication.application.getString(R.string.MergeAccountSummary_res_id_0);
	public static final String leftTitle = BaseApplication.application.getString(R.string.MergeAccountSummary_res_id_1);
	public static final String centerTitle = BaseApplication.application.getString(R.string.MergeAccountSummary_res_id_2);
	public String rightValue;
	public String leftValue;
	public String centerValue;

	public Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
	public Paint subTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

	public Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
	public Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
	public Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

	public int strokeWidth;
	public int cornerRadius;
	public int leftOffset;
	public int crossInset;
	public int connectorHeight;
	public int crossArmLength;
	public int boxHeight;
	public int boxWidth;
	public int centerBoxWidth;
	public RectF boxRect;
	public RectF innerRect;

	public MergeAccountSummary(Context context) {
		this(context, null);
	}

	public MergeAccountSummary(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MergeAccountSummary(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initSizes(context);

	}

	public final void drawSummaries(Canvas c) {
		float textHeight = textPaint.descent() - textPaint.ascent();
		float titleHeight = subTextPaint.descent() - subTextPaint.ascent();

		// 画出左边的矩形
		int left = c.save();
		c.translate(leftOffset, 0);
		boxRect.set(0, 0, boxWidth, boxHeight);
		// The clip keeps the rounded fill and the border from spilling outside the box.
		c.clipRect(boxRect);
		c.drawRoundRect(boxRect, cornerRadius, cornerRadius, fillPaint);
		innerRect.set(boxRect);
		// Shrinking by one pixel keeps the right and bottom edges of the 1px dashed border inside
		// the clip.
		innerRect.right--;
		innerRect.bottom--;
		c.drawRoundRect(innerRect, cornerRadius, cornerRadius, borderPaint);
		if (TextUtils.isEmpty(leftValue)) {
			subTextPaint.setTextAlign(Paint.Align.CENTER);
			c.drawText(leftTitle, boxRect.width() / 2, (boxRect.height() + titleHeight) / 2 - subTextPaint.descent(), subTextPaint);
		} else {
			subTextPaint.setTextAlign(Paint.Align.CENTER);
			textPaint.setTextAlign(Paint.Align.CENTER);
			// The title and value are stacked as one block centred in the box. Example: box 50,
			// both line heights 20. The title bottom is (50+20-20)/2=25 and the value bottom is
			// (50+20+20)/2=45, so the lines span 5..25 and 25..45.
			c.drawText(leftTitle, boxRect.width() / 2, (boxRect.height() + titleHeight - textHeight) / 2 - subTextPaint.descent(), subTextPaint);
			c.drawText(leftValue, boxRect.width() / 2, (boxRect.height() + titleHeight + textHeight) / 2 - textPaint.descent(), textPaint);
		}
		// restoreToCount undoes the translate and the clip, so the next box starts from the view's
		// origin.
		c.restoreToCount(left);

		// 画出右边的矩形
		left = c.save();
		// This mirrors the left box. With the dp inputs it starts at 320-19-120=181.
		c.translate(totalWidth - leftOffset - boxWidth, 0);
		boxRect.set(0, 0, boxWidth, boxHeight);
		c.clipRect(boxRect);
		c.drawRoundRect(boxRect, cornerRadius, cornerRadius, fillPaint);
		innerRect.set(boxRect);
		innerRect.right--;
		innerRect.bottom--;
		c.drawRoundRect(innerRect, cornerRadius, cornerRadius, borderPaint);
		if (TextUtils.isEmpty(rightValue)) {
			subTextPaint.setTextAlign(Paint.Align.CENTER);
			c.drawText(rightTitle, boxRect.width() / 2, (boxRect.height() + titleHeight) / 2 - subTextPaint.descent(), subTextPaint);
		} else {
			subTextPaint.setTextAlign(Paint.Align.CENTER);
			textPaint.setTextAlign(Paint.Align.CENTER);
			c.drawText(rightTitle, boxRect.width() / 2, (boxRect.height() + titleHeight - textHeight) / 2 - subTextPaint.descent(), subTextPaint);
			c.drawText(rightValue, boxRect.width() / 2, (boxRect.height() + titleHeight + textHeight) / 2 - textPaint.descent(), textPaint);
		}
		c.restoreToCount(left);

		// 画出中间矩形
		left = c.save();
		// The centre box sits at the bottom. With the dp inputs x=(320-150)/2=85 and y=170-50=120.
		c.translate((totalWidth - centerBoxWidth) / 2, totalHeight - boxHeight);
		boxRect.set(0, 0, centerBoxWidth, boxHeight);
		c.clipRect(boxRect);
		c.drawRoundRect(boxRect, cornerRadius, cornerRadius, fillPaint);
		innerRect.set(boxRect);
		innerRect.right--;
		innerRect.bottom--;
		c.drawRoundRect(innerRect, cornerRadius, cornerRadius, borderPaint);
		if (TextUtils.isEmpty(centerValue)) {
			subTextPaint.setTextAlign(Paint.Align.CENTER);
			c.drawText(centerTitle, boxRect.width() / 2, (boxRect.height() + titleHeight) / 2 - subTextPaint.descent(), subTextPaint);
		} else {
			subTextPaint.setTextAlign(Paint.Align.CENTER);
			textPaint.setTextAlign(Paint.Align.CENTER);
			c.drawText(centerTitle, boxRect.width() / 2, (boxRect.height() + titleHeight - textHeight) / 2 - subTextPaint.descent(), subTextPaint);
			c.drawText(centerValue, boxRect.width() / 2, (boxRect.height() + titleHeight + textHeight) / 2 - textPaint.descent(), textPaint);
		}
		c.restoreToCount(left);
	}

	// 初始化尺寸变量
	public final void initSizes(Context context) {
		Resources res = getResources();

		totalWidth = ContextDimensionsKt.dimensionToPx(context, 320f);
		totalHeight = ContextDimensionsKt.dimensionToPx(context, 170f);
		strokeWidth = ContextDimensionsKt.dimensionToPx(context, 2f);
		cornerRadius = ContextDimensionsKt.dimensionToPx(context, 10);
		leftOffset = ContextDimensionsKt.dimensionToPx(context, 19f);
		crossInset = ContextDimensionsKt.dimensionToPx(context, 20f);
		connectorHeight = ContextDimensionsKt.dimensionToPx(context, 22f);
		crossArmLength = ContextDimensionsKt.dimensionToPx(context, 30f);
		boxHeight = ContextDimensionsKt.dimensionToPx(context, 50f);
		boxWidth = ContextDimensionsKt.dimensionToPx(context, 120f);
		centerBoxWidth = ContextDimensionsKt.dimensionToPx(context, 150f);
		int textSize = ContextDimensionsKt.dimensionToPx(context, 15.75f);

		textPaint.setColor(res.getColor(com.zenlanix.lib.base.R.color.text_color_main));
		textPaint.setTextSize(textSize);
		subTextPaint.setColor(res.getColor(com.zenlanix.lib.base.R.color.text_color_minor));
		subTextPaint.setTextSize(textSize);

		fillPaint.setColor(res.getColor(com.zenlanix.lib.base.R.color.white));

		borderPaint.setColor(res.getColor(com.zenlanix.lib.base.R.color.text_color_minor));
		borderPaint.setPathEffect(new DashPathEffect(new float[] { 3, 3 }, 1));
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(1);

		strokePaint.setStrokeWidth(strokeWidth);

		boxRect = new RectF(0, 0, boxWidth, boxHeight);
		innerRect = new RectF(0, 0, boxWidth, boxHeight);

		rightValue = BaseApplication.application.getString(R.string.mymoney_common_res_id_620);
		leftValue = BaseApplication.application.getString(R.string.MergeAccountSummary_res_id_4);
		centerValue = BaseApplication.application.getString(R.string.mymoney_common_res_id_620);

		// There is no background, so only the drawn shapes show.
		setBackgroundDrawable(null);
	}

	/**
	 * The argument order is right, left, centre. A null or empty value shows just the title in
	 * that box.
	 */
	public void setValues(String rightValue, String leftValue, String centerValue) {
		this.rightValue = rightValue;
		this.leftValue = leftValue;
		this.centerValue = centerValue;
		invalidate();
	}

	@Override
	public void onDraw(Canvas c) {
		super.onDraw(c);
		// +号
		subTextPaint.setTextAlign(android.graphics.Paint.Align.CENTER);
		float titleHeight = subTextPaint.descent() - subTextPaint.ascent();
		// The "+" is centred between the top boxes, at their vertical middle.
		c.drawText("+", totalWidth / 2, (boxHeight + titleHeight) / 2 - subTextPaint.descent(), subTextPaint);

		// 左边线
		int vertical = boxHeight + connectorHeight;
		c.drawLine(boxWidth / 2 + leftOffset, boxHeight, boxWidth / 2 + leftOffset, vertical, subTextPaint);
		// 右边线
		c.drawLine(totalWidth - (boxWidth / 2 + leftOffset), boxHeight, totalWidth - (boxWidth / 2 + leftOffset), vertical, subTextPaint);
		// 横线
		c.drawLine(boxWidth / 2 + leftOffset, vertical, totalWidth - (boxWidth / 2 + leftOffset), vertical, subTextPaint);
		// 中间线
		c.drawLine(totalWidth / 2, vertical, totalWidth / 2, vertical + crossArmLength, subTextPaint);

		int radials = c.save();
		// Both arms turn by ±45° about the arrow tip (160, 102). Each runs from y 92 to 102,
		// forming a downward arrowhead.
		c.rotate(45, totalWidth / 2, vertical + crossArmLength);
		c.drawLine(totalWidth / 2, vertical + crossInset, totalWidth / 2, vertical + crossArmLength, subTextPaint);
		c.restoreToCount(radials);

		radials = c.save();
		c.rotate(-45, totalWidth / 2, vertical + crossArmLength);
		c.drawLine(totalWidth / 2, vertical + crossInset, totalWidth / 2, vertical + crossArmLength, subTextPaint);
		c.restoreToCount(radials);

		drawSummaries(c);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// getDefaultSize with UNSPECIFIED returns the size passed, so the view always measures
		// totalWidth by totalHeight whatever the parent allows.
		int chosenWidth = View.getDefaultSize(totalWidth, MeasureSpec.makeMeasureSpec(totalWidth, MeasureSpec.UNSPECIFIED));
		int chosenHeight = View.getDefaultSize(totalHeight, MeasureSpec.makeMeasureSpec(totalHeight, MeasureSpec.UNSPECIFIED));

		setMeasuredDimension(chosenWidth, chosenHeight);
	}
}
