/*
 * Adds an optional coloured strip along the left edge of the data row, painted over the row's
 * content after the parent's onDraw. A colour value of 0 turns the strip off, and setStripColor
 * requests a redraw.
 */
package com.beltezo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import unnamed.ContextDimensionsKt;

/**
 * 基本资料面板
 * 
 */
public class BaseDataWithStripItemView extends BaseDataOperateItemView {
	/** 分割条的颜色，没有条的时候，就显示白板 **/
	public int stripColor = 0;
	/** 分割条的宽度，单位 px **/
	public int stripWidth;
	/** 绘制分割条 **/
	public Paint stripPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

	public BaseDataWithStripItemView(Context context) {
		this(context, null);
	}

	public BaseDataWithStripItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BaseDataWithStripItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initStrip(context);
	}

	public final void initStrip(Context context) {
		// The strip width is converted through dimensionToPx, and the strip spans the full
		// measured height.
		stripWidth = ContextDimensionsKt.dimensionToPx(context, 3.0F);
	}

	/**
	 * 画分割条
	 */
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (stripColor != 0) {
			stripPaint.setColor(stripColor);
			// This is painted after super.onDraw, so the strip covers whatever the row drew in its
			// first stripWidth pixels.
			canvas.drawRect(0, 0, stripWidth, getMeasuredHeight(), stripPaint);
		}
	}

	/**
	 * 指定len=0，代表不画分割条
	 */
	public void setStripColor(int len) {
		this.stripColor = len;
		invalidate();
	}
}
