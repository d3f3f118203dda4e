/*
 * Draws a seven-point line chart and keeps a background bitmap of it, then draws a touch-driven
 * selection cursor and a value readout on top each frame. Callers supply data through setYearData
 * (type 0: a fund series, an index series and a yearly rate) or setIndexData (one series). update
 * then rebuilds labels and the value range, and redraws the bitmap once onLayout has sized the
 * view. onTouchEvent moves cursorX while a finger is down. ChartAnimation interpolates animX and
 * snaps cursorX back to the nearest point on release; onDraw reads these shared fields.
 */
package com.beltezo.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import com.beltezo.trans.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.BaseApplication;
import unnamed.ContextDimensionsKt;
import unnamed.DateUtil;
import unnamed.InvestDataLoader;
import unnamed.TextMeasureUtils;

/**
 * 七日折线图控件
 */

public class InvestmentChartView extends View {
	/**
	 * Copied from getWidth/getHeight in computeLayout and used for the bitmap size, so they are 0
	 * until the first layout.
	 */
	public int viewWidth;
	public int viewHeight;

	public Context context;

	/** 当前展示的类型 **/
	public int showType = 0;

	/** 初始化 **/
	public boolean initialized = false;

	/** 是否正在触摸 **/
	public boolean touching = false;

	/** 动画 **/
	public ChartAnimation animation = null;

	/** 折线图 bitmap **/
	public Bitmap bitmap = null;
	public Canvas bitmapCanvas = null;
	public Paint bitmapPaint;

	/** 预定义的画笔 **/
	public Paint textPaint;
	public Paint whitePaint;
	public Paint negativePaint;
	public Paint positivePaint;
	public Paint indexTextPaint;
	public Paint indexStrokePaint;
	public Paint dotPaint;
	public Paint dateBgPaint;

	public Paint fundLinePaint;
	public Paint indexLinePaint;

	public Paint dashPaint;
	public Paint baselinePaint;

	/** 七日年化区域数据 **/
	public double yearRate;
	public double[] fundRates;
	public double[] indexRates;
	public String yearText;
	public String[] fundLabels;
	public String[] indexLabels;
	public String[] dateStrings;

	/** 网格区域数据 **/
	public double minValue, maxValue;
	public String[] dateLabels;
	public long[] timestamps;
	/**
	 * Horizontal gap between points, viewWidth / 8: the seven points sit at 1..7 spacings, leaving
	 * one spacing of margin on each side.
	 */
	public int pointSpacing = 0;
	public Paint gridPaint;
	/**
	 * Index 0..6 of the point whose date and value are shown; it starts at the last day and is
	 * recomputed from cursorX in drawSelection.
	 */
	public int selectedIndex;
	public double[] navValues;
	public Path curvePath;

	public int topY;
	public int chartTop;
	public int chartBottom;
	/**
	 * plotTop is placed near chartBottom and plotBottom near chartTop, so valueToY maps minValue
	 * to the lower edge and larger values draw higher.
	 */
	public float plotTop, plotBottom;
	public float labelBaseline;
	public float labelAscent;
	/**
	 * Four x positions for the type-0 header texts, filled by layoutLabels.
	 */
	public float[] labelXs;
	public float labelSize;
	/**
	 * animX is interpolated by ChartAnimation; cursorX is the selection line's x, set by touch and
	 * by the slide animation.
	 */
	public float animX, cursorX;
	public float dotRadius, ringRadius;

	public float smallTextSize;
	public float labelTextSize;
	public float mediumTextSize;
	public float largeTextSize;
	public float bigTextSize;

	public boolean percentMode = false;
	public OnTouchableListener touchListener;

	public InvestmentChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initPaints();
	}

	/**
	 * Static setters let the inner ChartAnimation write these fields on every animation frame.
	 */
	public static void setAnimX(InvestmentChartView view, float value) {
		view.animX = value;
	}

	public static void setCursorX(InvestmentChartView view, float value) {
		view.cursorX = value;
	}

	/**
	 * Rebuilds text labels, the y range and the x-axis dates from the current arrays; every array
	 * must hold at least seven entries. Before the first layout it stops after the text work,
	 * because the bitmap does not exist yet.
	 */
	@SuppressLint("SimpleDateFormat")
	private void update() {
		DateFormat df = null;
		Calendar cal = null;

		// Percent labels for the yearly rate and each day are only needed by the type-0 header
		// layout.
		if (showType == 0) {
			yearText = String.format(
					BaseApplication.application.getString(R.string.InvestmentChartView_res_id_0),
					yearRate) + "%";
			for (int i = 0; i < 7; i++) {
				fundLabels[i] = String.format(
						BaseApplication.application.getString(R.string.InvestmentChartView_res_id_1),
						fundRates[i]) + "%";
				indexLabels[i] = String.format(
						BaseApplication.application.getString(R.string.InvestmentChartView_res_id_2),
						indexRates[i]) + "%";
			}
		}

		// 找出坐标数据最大和最小值
		if (showType == 0) { // 七日年化类型
			// For type 0 the range starts at yearRate, so the dashed baseline drawn at that rate
			// always lies inside the plot.
			maxValue = minValue = yearRate;
			for (int i = 0; i < 7; i++) {
				if (minValue > fundRates[i])
					minValue = fundRates[i];
				if (maxValue < fundRates[i])
					maxValue = fundRates[i];
				if (minValue > indexRates[i])
					minValue = indexRates[i];
				if (maxValue < indexRates[i])
					maxValue = indexRates[i];
			}
		} else {
			// Other types scan navValues alone; if all seven values are equal, valueToY centres
			// the line.
			maxValue = minValue = navValues[0];
			for (int i = 1; i < 7; i++) {
				if (minValue > navValues[i])
					minValue = navValues[i];
				if (maxValue < navValues[i])
					maxValue = navValues[i];
			}
		}

		// 设置显示在X坐标轴上的日期
		int lastMonth = -1;
		// A new Calendar and formatter are made on each call; dateStrings keeps a full
		// year/month/day form for width measurement in layoutLabels.
		df = new SimpleDateFormat("yyyy/MM/dd");
		cal = Calendar.getInstance();
		// lastMonth starts at -1, so the first day always gets the month-and-day form, as does the
		// first day of each new month, e.g. dates 30, 31, 1, 2 give a month prefix on the first
		// and the third.
		for (int i = 0; i < 7; i++) {
			cal.setTimeInMillis(timestamps[i]);
			int month = cal.get(Calendar.MONTH);
			int day = cal.get(Calendar.DAY_OF_MONTH);
			// Calendar.MONTH is zero-based, hence month + 1 in the label.
			if (lastMonth != month) {
				lastMonth = month;
				dateLabels[i] = (month + 1)
						+ BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_132)
						+ Integer.toString(day)
						+ BaseApplication.application.getString(R.string.trans_common_res_id_369);
			} else {
				dateLabels[i] = Integer.toString(day);
			}
			dateStrings[i] = df.format(cal.getTime());
		}

		// onLayout calls refreshBitmap itself after computeLayout, so returning here only defers
		// the drawing.
		if (!initialized)
			return;

		// 重新绘制背景
		refreshBitmap();

		// 重新布局
		if (showType == 0)
			layoutLabels();
	}

	/**
	 * 创建画笔
	 */
	public final Paint createPaint(int color, float width) {
		Paint paint;

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(color);
		paint.setTextAlign(Paint.Align.LEFT);
		// width is given in dp and converted to pixels; a width of 0 keeps the Paint default
		// stroke width, used by the text and fill paints.
		if (width > 0) {
			width = ContextDimensionsKt.dimensionToPx(context, width);
			paint.setStrokeWidth(width);
		}
		return paint;
	}

	/**
	 * 执行动画，根据 touching 变量来执行动画
	 */
	public final void startSelectionAnimation() {
		// One animation object is reused; reset lets it run again from the start.
		if (animation == null)
			animation = new ChartAnimation();
		else
			animation.reset();

		// 淡入淡出
		if (touching) {
			// While touching, animX runs from its current value down to 0.
			animation.startFade(animX, 0);
		}
		// 线条移动
		else {
			// On release animX returns to topY and cursorX slides to the selected point, e.g.
			// selectedIndex 2 with spacing 100 slides to x = 300.
			animation.startSlide(animX, topY, cursorX, (selectedIndex + 1) * pointSpacing);
		}
		// Starting a View animation drives applyTransformation, which invalidates the view on each
		// frame.
		this.startAnimation(animation);
	}

	/**
	 * 绘制选中提示信息
	 */
	public final void drawSelection(Canvas canvas) {
		Paint linePaint;
		// Used each frame from onDraw; it also sets selectedIndex, which onDraw reads afterwards
		// to pick the readout.
		float x = cursorX;
		// y is half a text height above the x-label baseline, where the date marker circle is
		// drawn.
		float y = labelBaseline - labelAscent * 0.5f + 0;
		float px3;
		float py1, py2;

		float width;
		// Captures the text between the characters 月 and 日 so only that part of a month-and-day
		// label is shown under the cursor.
		Pattern p1 = Pattern.compile("\\S*月(\\S*)日");

		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(labelTextSize);

		if (showType == 0) {
			// Left of the first point or right of the last, the cursor clamps to index 0 or 6 and
			// takes that point's y.
			if (x <= pointSpacing) {
				selectedIndex = 0;
				py1 = valueToY(fundRates[0]);
			} else if (x >= viewWidth - pointSpacing) {
				selectedIndex = 6;
				py1 = valueToY(fundRates[6]);
			} else {
				if (fundRates.length >= 2) {
					// Rounds to the nearest point: x = 250 with spacing 100 gives (250 - 100) /
					// 100 + 0.5 = 2.0, so index 2.
					selectedIndex = (int) ((x - pointSpacing) / pointSpacing + 0.5f);
					if (selectedIndex >= 7)
						selectedIndex = 6;

					// index is the segment the cursor lies in, capped at 5 so index + 1 stays
					// within the seven values.
					int index = ((int) x - pointSpacing) / pointSpacing;
					if (index > 5)
						index = 5;
					float offsetX = pointSpacing * (index + 1);
					px3 = pointSpacing * (index + 2);
					py1 = valueToY(fundRates[index]);
					py2 = valueToY(fundRates[index + 1]);
					// Linear interpolation along the segment: x = 250 lies halfway between 200 and
					// 300, so py1 is halfway between the two point heights and the line meets the
					// curve.
					py1 += (x - offsetX) / (px3 - offsetX) * (py2 - py1);
				} else {
					py1 = 0;
				}
			}
		} else {
			if (x <= pointSpacing) {
				selectedIndex = 0;
				py1 = valueToY(navValues[0]);
			} else if (x >= viewWidth - pointSpacing) {
				selectedIndex = 6;
				py1 = valueToY(navValues[6]);
			} else {
				if (navValues.length >= 2) {
					selectedIndex = (int) ((x - pointSpacing) / pointSpacing + 0.5f);
					if (selectedIndex >= 7)
						selectedIndex = 6;

					int index = ((int) x - pointSpacing) / pointSpacing;
					if (index > 5)
						index = 5;
					float offsetX = pointSpacing * (index + 1);
					px3 = pointSpacing * (index + 2);
					py1 = valueToY(navValues[index]);
					py2 = valueToY(navValues[index + 1]);
					py1 += (x - offsetX) / (px3 - offsetX) * (py2 - py1);
				} else {
					py1 = 0;
				}
			}
		}

		// 绘制细竖线
		width = gridPaint.getStrokeWidth();
		// gridPaint is shared with the bitmap drawing, so its width is narrowed for the thin line
		// and restored right after.
		gridPaint.setStrokeWidth(width * 0.6f);
		canvas.drawLine(x, y, x, py1, gridPaint);
		gridPaint.setStrokeWidth(width);

		// 绘制背景
		float fx = pointSpacing * (selectedIndex + 1);
		String str = dateLabels[selectedIndex];
		Matcher m1 = p1.matcher(str);
		// The background rectangle is drawn only when the label has the month-and-day form; its
		// width is measured from the full label.
		if (m1.find()) {
			str = m1.group(1);
			width = TextMeasureUtils
					.measureTextWidth(dateLabels[selectedIndex], textPaint);
			float padding = ContextDimensionsKt.dimensionToPx(context, 2);
			float height = padding;
			canvas.drawRect(fx - width * 0.5f, labelBaseline - labelAscent
					- height, fx + width * 0.5f, labelBaseline
					+ ContextDimensionsKt.dimensionToPx(context, 2), dateBgPaint);
		}
		// 绘制圆点
		canvas.drawCircle(x, y, dotRadius, dotPaint);
		canvas.drawCircle(x, y, dotRadius, gridPaint);

		// 绘制日期文字
		canvas.drawText(str, x, labelBaseline, textPaint);

		// 绘制中心圆
		canvas.drawCircle(x, py1, ringRadius, dotPaint);
		// For type 0 the ring uses the same paint as the fund line segment, chosen by whether the
		// point sits at or above the zero line on screen.
		if (showType == 0)
			linePaint = valueToY(0) - py1 >= 0 ? fundLinePaint : indexStrokePaint;
		else
			linePaint = indexLinePaint;
		// The ring is stroked slightly thinner than the line, and the shared paint's width is
		// restored afterwards.
		width = linePaint.getStrokeWidth();
		linePaint.setStrokeWidth(width * 0.9f);
		canvas.drawCircle(x, py1, ringRadius, linePaint);
		linePaint.setStrokeWidth(width);
	}

	/**
	 * 绘制图线
	 */
	public final void drawCurve(Canvas canvas, double[] values, Paint paint) {
		// The path runs flat from x = 0 to the first point, through all seven points, then flat to
		// the right edge.
		curvePath.reset();
		curvePath.moveTo(0, valueToY(values[0]));
		for (int i = 0; i < 7; i++)
			curvePath.lineTo(pointSpacing * (i + 1), valueToY(values[i]));
		curvePath.lineTo(viewWidth, valueToY(values[6]));
		canvas.drawPath(curvePath, paint);
	}

	/**
	 * 绘制正负线
	 */
	public final void drawPosNegLines(Canvas canvas, double[] values,
			Paint posPaint, Paint negPaint) {
		// Splits the series into segments on each side of zero so each part can use its own paint;
		// drawLines reads each four floats as one segment.
		float prevX, prevY;
		float x, y;
		double prevVal = 0.0;
		prevX = 0;
		prevY = valueToY(values[0]);
		prevVal = values[0];

		ArrayList<Float> poses = new ArrayList<Float>();
		ArrayList<Float> negs = new ArrayList<Float>();
		// Each pass adds the start of the segment to the list for prevVal's sign, then ends it
		// there or splits it at zero.
		for (int i = 0; i < 7; i++) {
			x = pointSpacing * (i + 1);
			y = valueToY(values[i]);

			if (prevVal >= 0) {
				poses.add(prevX);
				poses.add(prevY);
			} else {
				negs.add(prevX);
				negs.add(prevY);
			}

			if (values[i] >= 0) {
				if (prevVal >= 0) {
					poses.add(x);
					poses.add(y);
				} else {
					float py1 = valueToY(0);
					// Where the sign changes, the segment is cut at the zero height: from (100,
					// 200) to (200, 100) with zero at y = 150, px1 = 100 + 100 / -100 * (150 -
					// 200) = 150.
					float px1 = prevX + (x - prevX) / (y - prevY) * (py1 - prevY);
					negs.add(px1);
					negs.add(py1);
					poses.add(px1);
					poses.add(py1);
					poses.add(x);
					poses.add(y);
				}
			} else {
				if (prevVal >= 0) {
					float py1 = valueToY(0);
					float px1 = prevX + (x - prevX) / (y - prevY) * (py1 - prevY);
					poses.add(px1);
					poses.add(py1);
					negs.add(px1);
					negs.add(py1);
					negs.add(x);
					negs.add(y);
				} else {
					negs.add(x);
					negs.add(y);
				}
			}

			prevX = x;
			prevY = y;
			prevVal = values[i];
		}

		// 补齐最后一段到右边界
		if (prevVal >= 0) {
			poses.add(prevX);
			poses.add(prevY);
			poses.add(1.0f * viewWidth);
			poses.add(prevY);
		} else {
			negs.add(prevX);
			negs.add(prevY);
			negs.add(1.0f * viewWidth);
			negs.add(prevY);
		}

		// Canvas.drawLines needs a float array, so the boxed lists are copied out.
		float[] floats1 = new float[poses.size()];
		for (int i = 0; i < poses.size(); i++)
			floats1[i] = poses.get(i);
		float[] floats2 = new float[negs.size()];
		for (int i = 0; i < negs.size(); i++)
			floats2[i] = negs.get(i);

		canvas.drawLines(floats1, posPaint);
		canvas.drawLines(floats2, negPaint);
	}

	/**
	 * Draws everything that depends on the data into the bitmap: for type 0 a dashed yearly-rate
	 * baseline, the dashed index curve, the sign-split fund line and two captions; otherwise one
	 * solid curve.
	 */
	public final void drawReferenceLines(Canvas canvas) {
		if (showType == 0) {
			curvePath.reset();
			curvePath.moveTo(0, valueToY(yearRate));
			curvePath.lineTo(viewWidth, valueToY(yearRate));
			canvas.drawPath(curvePath, baselinePaint);

			drawCurve(canvas, indexRates, dashPaint);
			drawPosNegLines(canvas, fundRates, fundLinePaint, indexStrokePaint);

			// 绘制title
			textPaint.setTextAlign(Paint.Align.LEFT);
			textPaint.setTextSize(smallTextSize);
			indexTextPaint.setTextSize(smallTextSize);
			String text1 = BaseApplication.application.getString(R.string.InvestmentChartView_res_id_8);
			String text2 = BaseApplication.application.getString(R.string.InvestmentChartView_res_id_9);
			float w1 = TextMeasureUtils
					.measureTextWidth(text1, textPaint);
			float w2 = TextMeasureUtils.measureTextWidth(
					text2, indexTextPaint);
			float padding = ContextDimensionsKt.dimensionToPx(context, 2);
			float y1 = valueToY(yearRate) + padding * 2;
			float y2 = valueToY(indexRates[6]) - padding * 2;
			// Captions are right-aligned by subtracting a measured width and padding from
			// viewWidth; the first is placed below the baseline, the second above the index
			// curve's last point.
			canvas.drawText("一年定存", viewWidth - w1 - padding, y1
					+ TextMeasureUtils.getFontHeight(textPaint),
					textPaint);
			canvas.drawText("示例财富指数", viewWidth - w2 - padding, y2,
					indexTextPaint);

		} else {
			drawCurve(canvas, navValues, indexLinePaint);
		}
	}

	/**
	 * 绘制income
	 */
	public final void drawDetail(Canvas canvas, int index) {
		float hpadding = ContextDimensionsKt.dimensionToPx(context, 20);
		// Clamps the index so the arrays are never read past their seventh entry.
		if (index >= 7)
			index = 6;

		if (showType == 0) {
			Paint paint;
			float baseY;

			textPaint.setTextSize(mediumTextSize);
			textPaint.setTextAlign(Paint.Align.LEFT);
			baseY = topY + TextMeasureUtils.getFontHeight(textPaint) * 0.5f;
			String text = DateUtil.formatChineseMonthDay(new Date(timestamps[index]))
					+ BaseApplication.application
							.getString(R.string.trans_common_res_id_662);
			canvas.drawText(text, hpadding, baseY, textPaint);

			// Picks the value paint by sign of the fund rate, with textPaint used for exactly
			// zero.
			if (fundRates[index] > 0)
				paint = positivePaint;
			else if (fundRates[index] < 0)
				paint = negativePaint;
			else
				paint = textPaint;
			paint.setTextSize(bigTextSize);
			paint.setTextAlign(Paint.Align.LEFT);
			paint.setFakeBoldText(true);
			// The big value's baseline is the average of topY + chartTop and the font height,
			// placing it between the header top and the chart.
			baseY = topY + chartTop + TextMeasureUtils.getFontHeight(paint);
			baseY *= 0.5f;
			canvas.drawText(String.format("%.2f%%", fundRates[index]),
					hpadding, baseY, paint);
			paint.setFakeBoldText(false);
		}
	}

	/**
	 * Draws the seven date labels centred under each point's x.
	 */
	public final void drawXLabels(Canvas canvas) {
		float x = 0;

		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(labelTextSize);

		for (int i = 0; i < 7; i++) {
			x = pointSpacing * (i + 1);
			canvas.drawText(dateLabels[i], x, labelBaseline, textPaint);
		}
	}

	/**
	 * Draws five evenly spaced value labels from chartBottom upward: min 1 and max 3 give steps of
	 * 0.5, so 1.00% to 3.00% for type 0, four decimals otherwise.
	 */
	@SuppressLint("DefaultLocale")
	public final void drawYLabels(Canvas canvas) {
		int count = 5;
		float baseX = ContextDimensionsKt.dimensionToPx(context, 1);

		// 绘制左边y轴label
		textPaint.setTextAlign(Paint.Align.LEFT);
		textPaint.setTextSize(smallTextSize);
		float baseY = chartTop + TextMeasureUtils.getFontHeight(textPaint)
				+ 0;
		// Assumes chartBottom lies below baseY, so h is positive and labels climb upward.
		float h = (chartBottom - baseY) / (count - 1);
		double v = (maxValue - minValue) / (count - 1);

		String text;
		for (int i = 0; i < count; i++) {
			if (showType == 0) {
				text = String.format("%.2f%%", minValue + v * i);
			} else {
				text = String.format("%.4f", minValue + v * i);
			}
			canvas.drawText(text, baseX, chartBottom - i * h, textPaint);
		}
	}

	/**
	 * 通过value信息，转换为y点信息
	 */
	public final float valueToY(double value) {
		// If all values are equal the range is zero, so the line is drawn at the middle of the
		// plot to avoid dividing by zero.
		if (maxValue == minValue)
			return (plotBottom - plotTop) * 0.5f + plotTop;
		else
			return (float) ((value - minValue) / (maxValue - minValue)
					* (plotBottom - plotTop) + plotTop);
	}

	/**
	 * Runs from the constructor, where showType is still 0, so the type-0 arrays below are
	 * allocated; it must run before resetData, which calls update and fills those arrays.
	 */
	public final void initPaints() {
		selectedIndex = 6;
		smallTextSize = ContextDimensionsKt.dimensionToPx(context, 9);
		labelTextSize = ContextDimensionsKt.dimensionToPx(context, 11.25f);
		mediumTextSize = ContextDimensionsKt.dimensionToPx(context, 14.625f);
		largeTextSize = ContextDimensionsKt.dimensionToPx(context, 22.5f);
		bigTextSize = ContextDimensionsKt.dimensionToPx(context, 31.5f);

		bitmapPaint = new Paint();
		positivePaint = createPaint(0xFFFF462F, 0);
		negativePaint = createPaint(0xFF37EBAA, 0);
		indexTextPaint = createPaint(0xFFC5950F, 0);
		whitePaint = createPaint(0xFFFFFFFF, 0);
		textPaint = createPaint(0xFFBCBCBC, 0);
		dotPaint = createPaint(0xFF242424, 0);
		dateBgPaint = createPaint(0xFF313332, 0);

		fundLinePaint = createPaint(0xFFFF462F, 3);
		fundLinePaint.setStyle(Paint.Style.STROKE);
		indexStrokePaint = createPaint(0xFF37EBAA, 3);
		indexStrokePaint.setStyle(Paint.Style.STROKE);

		indexLinePaint = createPaint(0xFF98C2F4, 3);
		indexLinePaint.setStyle(Paint.Style.STROKE);

		gridPaint = createPaint(0xFFBCBCBC, 1.5f);
		gridPaint.setStyle(Paint.Style.STROKE);

		// 创建虚线画笔
		float w = ContextDimensionsKt.dimensionToPx(context, 2);
		dashPaint = createPaint(0xFFC5950F, 1);
		dashPaint.setStyle(Paint.Style.STROKE);
		// Dash lengths scale with density so the dashes keep the same look on different screens.
		dashPaint.setPathEffect(new DashPathEffect(
				new float[] { w * 3, w * 3, w * 3, w * 3 }, w * 1));

		float w2 = ContextDimensionsKt.dimensionToPx(context, 1);
		baselinePaint = createPaint(0xFFBCBCBC, 1);
		baselinePaint.setStyle(Paint.Style.STROKE);
		baselinePaint.setPathEffect(new DashPathEffect(new float[] {
				w2 * 5, w2 * 5, w2 * 5, w2 * 5 }, w2 * 2));

		curvePath = new Path();
		dateLabels = new String[7];
		// Only type-0 data uses these arrays; dateLabels is needed by every type.
		if (showType == 0) {
			dateStrings = new String[7];
			labelXs = new float[4];
			fundLabels = new String[7];
			indexLabels = new String[7];
		}

		// 初始化数据
		resetData();
	}

	/**
	 * 重新设置数据
	 */
	public final void resetData() {
		// Starts with seven timestamps and zero values so the view can draw before real data is
		// set.
		timestamps = InvestDataLoader.getLast7DayTimes();

		yearRate = 0;
		this.fundRates = new double[] { 0, 0, 0, 0, 0, 0, 0 };
		this.indexRates = new double[] { 0, 0, 0, 0, 0, 0, 0 };
		this.navValues = new double[] { 0, 0, 0, 0, 0, 0, 0 };
		// update returns early here since initialized is still false.
		update();
	}

	/**
	 * 计算布局
	 */
	public final void computeLayout() {
		viewWidth = getWidth();
		viewHeight = getHeight();

		// Integer division: a width of 800 gives spacing 100 and points at 100..700.
		pointSpacing = viewWidth / 8;

		// Vertical bands as fractions of height: 340 px gives topY 30, chartTop 130 and
		// chartBottom 260.
		topY = (int) (viewHeight * 0.08823529411764706);
		chartTop = (int) (viewHeight * 0.38235294117647056);
		chartBottom = (int) (viewHeight * 0.7647058823529411);

		textPaint.setTextSize(smallTextSize);
		// Half a small-font height is kept between the plot edges and chartTop/chartBottom.
		plotTop = chartBottom - TextMeasureUtils.getFontHeight(textPaint)
				* 0.5f;
		plotBottom = chartTop + TextMeasureUtils.getFontHeight(textPaint)
				* 0.5f;

		animX = topY;
		// Places the cursor on the current selection so the first frame shows it at that point.
		cursorX = pointSpacing * (selectedIndex + 1);
		ringRadius = ContextDimensionsKt.dimensionToPx(context, 5);

		textPaint.setTextSize(labelTextSize);
		labelAscent = TextMeasureUtils.getFontHeight(textPaint);
		// The date labels sit one label height plus 10 dp below chartBottom.
		labelBaseline = chartBottom + labelAscent
				+ ContextDimensionsKt.dimensionToPx(context, 10);
		dotRadius = labelAscent + 0 - 0
				+ ContextDimensionsKt.dimensionToPx(context, 3);

		// 布局文字
		if (showType == 0)
			layoutLabels();
	}

	/**
	 * Copies the cached bitmap, then draws the selection and the readout for the selected day.
	 */
	@SuppressLint("DefaultLocale")
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// 绘制图表
		canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
		// drawSelection runs first because it updates selectedIndex for the readout below.
		drawSelection(canvas);
		if (selectedIndex >= 7)
			selectedIndex = 6;
		if (showType == 0) {
			drawDetail(canvas, selectedIndex);
		} else {
			float hpadding = ContextDimensionsKt.dimensionToPx(context, 20);
			Paint paint1 = whitePaint;
			textPaint.setTextSize(mediumTextSize);
			float h1 = TextMeasureUtils.getFontHeight(textPaint);
			paint1.setTextSize(largeTextSize);
			float h2 = TextMeasureUtils.getFontHeight(paint1);
			float sep = ContextDimensionsKt.dimensionToPx(context, 8);
			float baseY = chartTop;
			// Centres the two header lines above chartTop: chartTop 130, h1 20, h2 30 and sep 8
			// give offsetY 36, a date line at 56 and a value line at 94.
			float offsetY = (baseY - (h2 + h1 + sep)) * 0.5f;
			float baseY1 = baseY - offsetY;
			float baseY2 = h1 + offsetY;

			String text = "", text2 = "";
			textPaint.setTextAlign(Paint.Align.LEFT);
			textPaint.setTextSize(mediumTextSize);
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(timestamps[selectedIndex]);
			// In percent mode the value gets four decimals and a percent sign; otherwise types 1
			// and 2 pick their own caption and precision.
			if (percentMode) {
				text2 = String.format("%.4f%%",
						navValues[selectedIndex]);
				text = DateUtil.formatChineseMonthDay(cal.getTime())
						+ BaseApplication.application
								.getString(R.string.InvestmentChartView_res_id_5);
				canvas.drawText(text, hpadding, baseY2, textPaint);
			} else {
				if (showType == 1) {
					text = BaseApplication.application.getString(R.string.InvestmentChartView_res_id_6);
					text2 = String.format("%.4f",
							navValues[selectedIndex]);
				} else if (showType == 2) {
					text = BaseApplication.application.getString(R.string.InvestmentChartView_res_id_7);
					text2 = String.format("%.2f",
							navValues[selectedIndex]);
				}
				String date = DateUtil.formatChineseMonthDay(cal.getTime());
				canvas.drawText(date + text, hpadding, baseY2, textPaint);
			}

			paint1.setTextSize(largeTextSize);
			paint1.setFakeBoldText(true);
			canvas.drawText(text2, hpadding, baseY1, paint1);
			paint1.setFakeBoldText(false);
		}
	}

	/**
	 * Layout is the first point where the view has a size, so the geometry and bitmap are built
	 * once here and later data changes redraw through update.
	 */
	@Override
	public void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// computeLayout must precede refreshBitmap because the bitmap size comes from viewWidth
		// and viewHeight.
		if (!initialized) {
			computeLayout();
			refreshBitmap();
			initialized = true;
		}
		super.onLayout(changed, left, top, right, bottom);
	}

	/**
	 * Handles selection gestures; touches starting in the top two thirds are refused and reported
	 * to the listener as not touchable.
	 */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		float x = e.getX();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// viewHeight * 2 / 3 uses integer arithmetic before the comparison with the float y.
			if (e.getY() < viewHeight * 2 / 3) {
				if (touchListener != null)
					touchListener.onTouchableChanged(false);
				return false;
			}
			if (touchListener != null)
				touchListener.onTouchableChanged(true);
			// Jumps the cursor to the finger and starts the touch animation.
			cursorX = x;
			touching = true;

			// Any running animation is stopped first so two animations never write the same
			// fields.
			if (animation != null)
				animation.cancel();
			startSelectionAnimation();

			invalidate();
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// On release or cancel the slide animation moves the cursor back onto the nearest
			// point.
			touching = false;

			if (animation != null)
				animation.cancel();
			startSelectionAnimation();

			invalidate();
			break;

		case MotionEvent.ACTION_MOVE:
			// Moving only updates cursorX; drawSelection recomputes the selection on the next
			// draw.
			cursorX = x;
			invalidate();
			break;
		}
		// Returning true keeps move and up events coming after a down in the lower area.
		return true;
	}

	/**
	 * 层次标题文字的布局
	 */
	public final void layoutLabels() {
		float hpadding = ContextDimensionsKt.dimensionToPx(context, 6);
		float spacing = ContextDimensionsKt.dimensionToPx(context, 12);
		float avaliablePx, intervalPx = 0;
		float w1 = 0, w2 = 0, w3 = 0, w4 = 0;
		int index1 = 0, index2 = 0;

		// Two passes: the first scales the text size so the four widest labels fill the width
		// minus three 12 dp gaps, the second spreads the leftover width evenly.
		labelSize = ContextDimensionsKt.dimensionToPx(context, labelTextSize);

		// 最后x坐标
		for (int i = 0; i < 2; i++) {
			whitePaint.setTextSize(labelSize);
			w1 = TextMeasureUtils
					.measureTextWidth(dateStrings[0], whitePaint);
			w4 = TextMeasureUtils.measureTextWidth(yearText,
					whitePaint);
			// The first pass also records which fund and index labels are widest, so the second
			// pass measures only those.
			if (i == 0) {
				w2 = TextMeasureUtils.measureTextWidth(fundLabels[0],
						whitePaint);
				w3 = TextMeasureUtils.measureTextWidth(indexLabels[0],
						whitePaint);
				for (int j = 1; j < 7; j++) {
					float tmp1 = TextMeasureUtils.measureTextWidth(
							fundLabels[j], whitePaint);
					float tmp2 = TextMeasureUtils.measureTextWidth(
							indexLabels[j], whitePaint);
					if (tmp1 > w2) {
						w2 = tmp1;
						index1 = j;
					}
					if (tmp2 > w3) {
						w3 = tmp2;
						index2 = j;
					}
				}
			} else {
				w2 = TextMeasureUtils.measureTextWidth(
						fundLabels[index1], whitePaint);
				w3 = TextMeasureUtils.measureTextWidth(
						indexLabels[index2], whitePaint);
			}

			float sum = w1 + w2 + w3 + w4;

			if (i == 0) {
				avaliablePx = viewWidth - 3 * spacing - 2 * hpadding;
				// Text width grows linearly with size: if the labels total 400 px at size 10 and
				// 600 px are available, the new size is 600 / 40 = 15.
				float scale = sum / labelSize;
				labelSize = avaliablePx / scale;
			} else {
				avaliablePx = viewWidth - sum - 2 * hpadding;
				
				// 折分三个文字的间隔
				intervalPx = avaliablePx / 3;
				labelXs[0] = hpadding;
				labelXs[1] = hpadding + w1 + intervalPx;
				labelXs[2] = labelXs[1] + w2 + intervalPx;
				labelXs[3] = labelXs[2] + w3 + intervalPx;
			}
		}
	}

	/**
	 * 重新绘制折线图
	 */
	public final void refreshBitmap() {
		// The bitmap and its canvas are made once, on the first call, at the size known then.
		if (bitmap == null) {
			bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
			bitmapCanvas = new Canvas();
			bitmapCanvas.setBitmap(bitmap);
		}

		// Clears the cache with a solid fill before redrawing labels and lines.
		bitmapCanvas.drawColor(0xFF313332);
		drawXLabels(bitmapCanvas);
		drawYLabels(bitmapCanvas);
		drawReferenceLines(bitmapCanvas);
		// No invalidate is needed on the first call from onLayout, since a draw follows layout.
		if (initialized) {
			invalidate();
		}
	}

	/**
	 * 设置理财年数据
	 */
	public void setYearData(long[] timeStamps, double rate,
			double[] fundRates, double[] indexRates) {
		// The arrays are kept as given, not copied, and each must have at least seven entries;
		// showType switches to 0 before update.
		this.timestamps = timeStamps;
		this.yearRate = rate;
		this.fundRates = fundRates;
		this.indexRates = indexRates;
		this.showType = 0;
		update();
	}

	/**
	 * 设置单条曲线的数据
	 * 
	 * @param percentMode 是否是百分比数据
	 */
	public void setIndexData(long[] timestamps, double[] values,
			boolean percentMode) {
		// showType is left as it is, so setShowType should select the single-series type.
		this.timestamps = timestamps;
		this.navValues = values;
		this.percentMode = percentMode;
		update();
	}

	/**
	 * The listener is told whether a touch-down fell in the lower area.
	 */
	public void setOnTouchableListener(OnTouchableListener listener) {
		this.touchListener = listener;
	}

	/**
	 * Rebuilds labels and the bitmap for the new type with the arrays already held.
	 */
	public void setShowType(int type) {
		this.showType = type;
		update();
	}

	/**
	 * 动画处理类
	 */
	public class ChartAnimation extends Animation {
		/**
		 * Fade runs animX alone; slide also moves cursorX.
		 */
		private static final int ANIMATE_FADE = 1;
		private static final int ANIMATE_SLIDE = 2;

		public int mode;

		public float startX, startY;
		public float endX, endY;

		public ChartAnimation() {
			super();
			mode = 0;
			// Lasts 250 ms with linear timing.
			this.setDuration(250);
			this.setInterpolator(new LinearInterpolator());
		}

		public void startFade(float fromX, float toX) {
			this.startX = fromX;
			this.endX = toX;
			this.mode = ANIMATE_FADE;
		}

		@Override
		public void applyTransformation(float interpolatedTime,
				Transformation t) {
			// animX moves over the whole run.
			setAnimX(InvestmentChartView.this, startX + (endX - startX)
					* interpolatedTime);
			if (mode == ANIMATE_SLIDE) {
				// cursorX reaches its end at half the run, because the time is doubled and capped
				// at 1: at 0.25 it is halfway.
				setCursorX(InvestmentChartView.this,
						startY + (endY - startY) * Math.min(interpolatedTime * 2, 1f));
			}
			InvestmentChartView.this.invalidate();
		}

		/**
		 * Parameters ending in X drive animX and those ending in Y drive cursorX, despite the
		 * names.
		 */
		public void startSlide(float fromX, float toX, float fromY, float toY) {
			this.startX = fromX;
			this.endX = toX;
			this.startY = fromY;
			this.endY = toY;
			this.mode = ANIMATE_SLIDE;
		}
	}

	/**
	 * Lets the host learn whether the chart has taken a touch, so it can react when the chart
	 * takes a touch or declines one.
	 */
	public interface OnTouchableListener {
		/**
		 * 监听touch是否触发事件触发
		 * 
		 * @param touchable 触发状态
		 */
		void onTouchableChanged(boolean touchable);
	}
}
