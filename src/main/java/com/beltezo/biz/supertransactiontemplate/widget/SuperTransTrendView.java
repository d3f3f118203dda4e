/*
 * Draws a seven-point line chart of period amounts, with a header value and growth rate, three
 * dashed horizontal grid lines, sparse X labels and a draggable cursor. setTendencyData takes a
 * list of DateRangeAmount entries, and calculateRelated turns it into a Y range, node values and
 * growth-rate strings that onDraw reads on every frame. onMeasure derives all pixel positions from
 * the measured size, so drawing only lines up after a measure. doAnim arms a sequence: the trend
 * line is revealed by a dash PathEffect driven through setPhase, then the cursor line grows, then
 * looping breathing circles start at the selected node. Dragging moves the cursor through mTouchX,
 * and releasing snaps it to the nearest node with a short Animation.
 */
package com.beltezo.biz.supertransactiontemplate.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.Shape;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import com.beltezo.model.AccountBookVo;
import com.beltezo.trans.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import unnamed.AccountBookManager;
import unnamed.AccountBookPeriodUtils;
import unnamed.BaseApplication;
import unnamed.ContextDimensionsKt;
import unnamed.DateRangeAmount;
import unnamed.DateUtil;
import unnamed.LogHelper;
import unnamed.MoneyFormatUtil;
import unnamed.SkinChangeable;
import unnamed.ThemeManager;

/**
 * 超级流水模板趋势视图
 */
public class SuperTransTrendView extends View implements SkinChangeable {
	private static final String TAG = "SuperTransTrendView";

	/**
	 * Also fixes the node count: mNodeValues, mGrowRates and the drawing loops are sized by it,
	 * and the node list holds one entry more than this.
	 */
	private static final int X_COORDINATE_COUNT = 7;// X轴总的坐标数目

	private static final int Y_COORDINATE_COUNT = 3;// Y轴总的坐标数目；固定为3个，两头一中间

	private static final int TEXT_COLOR_MAIN = 0xFF73580A;// 主色

	private static final int TEXT_COLOR_MINOR = 0xFFB47722;// 次色

	private static final int CURSOR_LINE_COLOR = 0xFFCA8732;// 游标线颜色

	private static final int NODE_CIRCLE_COLOR = 0xFFFAD14B;

	/**
	 * Also used as the single colour for every paint in the non-default skin.
	 */
	private static final int X_COORDINATE_SELECTED_FONT_COLOR = 0xFFFFFFFF;// X坐标被选中时的字体颜色

	private static final int BREATH_CIRCLE_COLOR = 0xFF9B4421;

	// 视图空间
	private int mWidth;

	private int mHeight;

	private int mPaddingLeft;

	private int mPaddingTop;

	private int mPaddingRight;

	private int mPaddingBottom;

	private int mTopInfoPartPadding;

	private int mTopInfoPartMarginBottom;

	/**
	 * Y just below the two header text rows; a touch that starts above it is not taken by the
	 * chart.
	 */
	private int mChartPartTop;

	/**
	 * View height minus bottom padding; the X labels and the cursor label pill share this as their
	 * bottom.
	 */
	private int mChartPartBottom;

	private int mYCoordinatePadding;

	/**
	 * Pixel y of the top grid line, where the largest value is drawn; numerically smaller than
	 * mYCoordinateMin because screen y grows downward.
	 */
	private int mYCoordinateMax;

	/**
	 * Pixel y of the bottom grid line, where the smallest value is drawn.
	 */
	private int mYCoordinateMin;

	private int mXCoordinateMarginTop;

	/**
	 * Horizontal pixel step between adjacent nodes, set in onMeasure by integer division over
	 * mXCoordinateCount - 1 gaps.
	 */
	private int mXCoordinatePerPartWidth;

	private int mXCoordinateSelectedAreaHorizontalPadding;

	private int mXCoordinateSelectedAreaVerticalPadding;

	/**
	 * Left and right edges of the cursor's label pill, written in drawCursor and read by
	 * shouldConsumeWhenMove to decide whether a drag hits the cursor.
	 */
	private float mXCoordinateSelectedAreaLeft;

	private float mXCoordinateSelectedAreaRight;

	/**
	 * Largest and smallest node amount from calculateRelated; getYAxisCoordinate maps this value
	 * range onto the pixels mYCoordinateMin..mYCoordinateMax.
	 */
	private double mYCoordinateValueMax;

	private double mYCoordinateValueMin;

	// 画笔
	private Paint mTopInfoFontPaint;// 顶部文字画笔

	private Paint mCoordinateFontPaint;// 坐标文字画笔

	private Paint mSelectedXCoordinateFontPaint;// X坐标被选中时，X坐标的文字画笔

	private Paint mSelectedXCoordinateBgPaint;// X坐标被选中时，X坐标的文字背景画笔

	private Paint mCursorLinePaint;// 游标线画笔

	private Paint mDashLinePaint;

	private Paint mTrendLinePaint;// 趋势折线画笔

	private Paint mTrendLineStrokeCirclePaint;// 趋势折线节点处描边圆画笔

	private Paint mTrendLineSelectedCirclePaint;

	private Paint mTrendLineInnerCirclePaint;// 趋势折线节点处填充圆画笔

	private Paint mTrendLineOuterCirclePaint;// 趋势折线节点处外圈描边圆画笔

	private Paint mPlaceHolderTrendLinePaint;// 占位数据趋势折线画笔

	private Paint mPlaceHolderTrendLineOuterCirclePaint;// 占位数据趋势折线节点处外圈描边圆画笔

	// 字体大小
	private int mTopInfoFontSize;// 顶部信息字体大小

	private int mCoordinateFontSize;// 坐标文字字体大小

	// 基本数据
	private float mLineNodeCircleRadius;// 节点处填充圆半径

	private float mInnerBreathCircleRadius;// 中心呼吸光圈半径

	private float mOuterBreathCircleRadius;

	private float mLineNodeCircleStrokeWidth;// 节点处描边圆线条宽度

	private int mXCoordinateCount;

	/**
	 * Recomputed from mTouchX at the start of every onDraw, so mTouchX is the real source of the
	 * selection.
	 */
	private int mCurrentXCoordinateIndex;

	/**
	 * One amount per X index, filled by calculateRelated from getNode(i).
	 */
	private double[] mNodeValues;

	/**
	 * Growth-rate text per X index, measured against the node just before it.
	 */
	private String[] mGrowRates;

	private String mLabel;

	private String mGrowLabel;// 如，百分比值下方的"比上期"

	/**
	 * Holds mXCoordinateCount + 1 entries, oldest first; entry 0 is an extra earlier period that
	 * serves only as the previous node of X index 0 (see getNode).
	 */
	private List<DateRangeAmount> mNodeParams;

	// 动画
	private boolean mTendencyLineSplashAnimDone = false;// 趋势折线是否已完成扫光动画

	private boolean mDoingTendencyLineSplashAnim = false;// 是否正在做趋势折线扫光动画

	private int mTendencyLineSplashAnimIndex = 0;// 趋势折线扫光动画的索引位置

	private boolean mCursorLineSplashAnimDone = false;// 游标线是否已完成扫光动画

	private boolean mDoingCursorLineSplashAnim = false;// 是否正在做游标线扫光动画

	private boolean mDoingCursorLineAdjustAnim = false;// 是否正在做游标线位移校正动画，如，手指按下画了一些线，手指抬起时，如果线并未处于规则的位置，此时需做校正动画

	/**
	 * Shared by both splash animations: it runs 0..mXCoordinateCount-1 for the trend line and 0..1
	 * for the cursor line, set through setPhase.
	 */
	private float mPhase = 0;// 值动画

	private Path mTrendLinePath = new Path();// 趋势折线路径

	private float mTendencyLinePathLength;// 趋势线段的长度

	/**
	 * Cursor x in pixels; onMeasure sets it to the full width, so the last node stays selected
	 * until the user touches.
	 */
	private float mTouchX;

	/**
	 * Set on ACTION_DOWN and afterwards only written to the log.
	 */
	private float mPrevTouchX;

	/**
	 * True only after a MOVE that shouldConsumeWhenMove accepted, until UP or CANCEL.
	 */
	private boolean mTouching;

	private boolean mPlaceHolderData;// 是否是占位数据

	/**
	 * Chooses between MoneyFormatUtil.formatMoneySigned and formatWhole for the header amount.
	 */
	private boolean mFormatDecimal;

	private CursorLineAdjustAnimation mCursorLineAdjustAnimation;

	/**
	 * Set by the first doAnim with real data, so later calls only redraw instead of replaying the
	 * splash.
	 */
	private boolean mHasDoneAnim;

	// 呼吸光圈
	private ShapeHolder mOuterBreathCircle;// 外圈呼吸光圈

	private ShapeHolder mInnerBreathCircle;// 内圈呼吸光圈

	private AnimatorSet mBreathCircleAnimSet;

	/**
	 * Read only when breathing circles are created, so a skin change reaches them once they are
	 * rebuilt.
	 */
	private int mBreathCircleColor = BREATH_CIRCLE_COLOR;

	// 回调
	private OnTouchableChangedListener mOnTouchableChangedListener;

	private Context mContext;

	/**
	 * drawCursor checks for 5 and 1 to choose the label format; any other value gets the
	 * month-style format.
	 */
	private int mTimePeriod = 3;

	// 预览模式
	private boolean mIsPreviewMode;

	/**
	 * Wraps a ShapeDrawable with x, y, width, height and alpha getters and setters, so
	 * ObjectAnimator can animate those named properties by reflection; drawBreathCircle translates
	 * the canvas by x, y before drawing the shape.
	 */
	public static final class ShapeHolder {
		private float x = 0, y = 0;
		private float alpha = 1.0f;
		private int color;
		private ShapeDrawable shape;
		private Paint paint;

		public ShapeHolder(ShapeDrawable s) {
			shape = s;
		}

		public void setX(float value) {
			x = value;
		}

		public float getX() {
			return x;
		}

		public void setY(float value) {
			y = value;
		}

		public float getY() {
			return y;
		}

		/**
		 * Resizes the underlying Shape and keeps the other dimension; the oval is then drawn at
		 * this size from the translated origin.
		 */
		public void setWidth(float w) {
			Shape s = shape.getShape();
			s.resize(w, s.getHeight());
		}

		public float getWidth() {
			return shape.getShape().getWidth();
		}

		public void setHeight(float h) {
			Shape s = shape.getShape();
			s.resize(s.getWidth(), h);
		}

		public float getHeight() {
			return shape.getShape().getHeight();
		}

		/**
		 * Keeps the 0..1 value for getAlpha and gives the drawable a rounded 0..255 alpha, so 0.5
		 * becomes 128.
		 */
		public void setAlpha(float alpha) {
			this.alpha = alpha;
			shape.setAlpha((int) (alpha * 255f + .5f));
		}

		public float getAlpha() {
			return alpha;
		}

		public void setShape(ShapeDrawable shape) {
			this.shape = shape;
		}

		public ShapeDrawable getShape() {
			return shape;
		}

		public void setPaint(Paint paint) {
			this.paint = paint;
		}

		public Paint getPaint() {
			return paint;
		}

		public void setColor(int color) {
			shape.getPaint().setColor(color);
			this.color = color;
		}

		public int getColor() {
			return color;
		}
	}

	public SuperTransTrendView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public SuperTransTrendView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public SuperTransTrendView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	/**
	 * Converts fixed dp sizes to pixels, builds every paint with its default-skin colour, seeds
	 * the arrays with zeros and "-", then loads placeholder nodes and applies the current skin.
	 * The placeholder step runs calculateRelated, which replaces the seeded arrays.
	 */
	private void init() {
		mPaddingLeft = ContextDimensionsKt.dimensionToPx(mContext, 14f);
		mPaddingTop = ContextDimensionsKt.dimensionToPx(mContext, 2f);
		mPaddingRight = ContextDimensionsKt.dimensionToPx(mContext, 14f);
		mPaddingBottom = ContextDimensionsKt.dimensionToPx(mContext, 10f);
		mTopInfoPartMarginBottom = ContextDimensionsKt.dimensionToPx(mContext, 12f);
		mTopInfoPartPadding = ContextDimensionsKt.dimensionToPx(mContext, 3f);
		mYCoordinatePadding = ContextDimensionsKt.dimensionToPx(mContext, 6f);
		mXCoordinateMarginTop = ContextDimensionsKt.dimensionToPx(mContext, 8f);
		mXCoordinateSelectedAreaHorizontalPadding = ContextDimensionsKt.dimensionToPx(mContext, 4f);
		mXCoordinateSelectedAreaVerticalPadding = ContextDimensionsKt.dimensionToPx(mContext, 3f);
		mLineNodeCircleRadius = ContextDimensionsKt.dimensionToPx(mContext, 3f);
		mInnerBreathCircleRadius = ContextDimensionsKt.dimensionToPx(mContext, 9f);
		mOuterBreathCircleRadius = ContextDimensionsKt.dimensionToPx(mContext, 13f);
		mLineNodeCircleStrokeWidth = ContextDimensionsKt.dimensionToPx(mContext, 1f);
		mTopInfoFontSize = ContextDimensionsKt.dimensionToPx(mContext, 12.375f);
		mCoordinateFontSize = ContextDimensionsKt.dimensionToPx(mContext, 9f);

		mTopInfoFontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTopInfoFontPaint.setColor(TEXT_COLOR_MAIN);
		mTopInfoFontPaint.setTextAlign(Paint.Align.LEFT);
		mTopInfoFontPaint.setTextSize(mTopInfoFontSize);

		mCoordinateFontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mCoordinateFontPaint.setColor(TEXT_COLOR_MAIN);
		mCoordinateFontPaint.setTextAlign(Paint.Align.LEFT);
		mCoordinateFontPaint.setTextSize(mCoordinateFontSize);

		mSelectedXCoordinateFontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mSelectedXCoordinateFontPaint.setColor(X_COORDINATE_SELECTED_FONT_COLOR);
		mSelectedXCoordinateFontPaint.setTextAlign(Paint.Align.LEFT);
		mSelectedXCoordinateFontPaint.setTextSize(mCoordinateFontSize);

		mSelectedXCoordinateBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mSelectedXCoordinateBgPaint.setColor(CURSOR_LINE_COLOR);

		mCursorLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mCursorLinePaint.setColor(CURSOR_LINE_COLOR);
		float cursorLineStrokeWidth = ContextDimensionsKt.dimensionToPx(mContext, 1f);
		mCursorLinePaint.setStrokeWidth(cursorLineStrokeWidth);

		mDashLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mDashLinePaint.setColor(TEXT_COLOR_MINOR);
		// Alpha 25 of 255; setColorByTheme sets it again because Paint.setColor also replaces the
		// alpha.
		mDashLinePaint.setAlpha(25);
		mDashLinePaint.setStyle(Paint.Style.STROKE);
		float dashLineStrokeWidth = ContextDimensionsKt.dimensionToPx(mContext, 0.5f);
		mDashLinePaint.setStrokeWidth(dashLineStrokeWidth);
		// Dashes are 6 stroke widths long with gaps of 4, so the pattern scales with the stroke.
		mDashLinePaint.setPathEffect(new DashPathEffect(new float[] { 6 * dashLineStrokeWidth, 4 * dashLineStrokeWidth }, 0));

		mTrendLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTrendLinePaint.setColor(TEXT_COLOR_MAIN);
		mTrendLinePaint.setStyle(Paint.Style.STROKE);
		float trendLineStrokeWidth = ContextDimensionsKt.dimensionToPx(mContext, 1f);
		mTrendLinePaint.setStrokeWidth(trendLineStrokeWidth);

		mTrendLineStrokeCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTrendLineStrokeCirclePaint.setColor(NODE_CIRCLE_COLOR);
		mTrendLineStrokeCirclePaint.setStyle(Paint.Style.FILL);

		mTrendLineSelectedCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTrendLineSelectedCirclePaint.setColor(TEXT_COLOR_MAIN);
		mTrendLineSelectedCirclePaint.setStyle(Paint.Style.FILL);

		mTrendLineInnerCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTrendLineInnerCirclePaint.setColor(NODE_CIRCLE_COLOR);
		mTrendLineInnerCirclePaint.setStyle(Paint.Style.FILL);

		mTrendLineOuterCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTrendLineOuterCirclePaint.setColor(TEXT_COLOR_MAIN);
		mTrendLineOuterCirclePaint.setStyle(Paint.Style.STROKE);
		mTrendLineOuterCirclePaint.setStrokeWidth(mLineNodeCircleStrokeWidth);

		mPlaceHolderTrendLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPlaceHolderTrendLinePaint.setColor(TEXT_COLOR_MAIN);
		mPlaceHolderTrendLinePaint.setAlpha(76);
		mPlaceHolderTrendLinePaint.setStyle(Paint.Style.STROKE);
		float placeHolderTrendLineStrokeWidth = ContextDimensionsKt.dimensionToPx(mContext, 1f);
		mPlaceHolderTrendLinePaint.setStrokeWidth(placeHolderTrendLineStrokeWidth);

		mPlaceHolderTrendLineOuterCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPlaceHolderTrendLineOuterCirclePaint.setColor(TEXT_COLOR_MAIN);
		mPlaceHolderTrendLineOuterCirclePaint.setAlpha(76);
		mPlaceHolderTrendLineOuterCirclePaint.setStyle(Paint.Style.STROKE);
		mPlaceHolderTrendLineOuterCirclePaint.setStrokeWidth(mLineNodeCircleStrokeWidth);

		mXCoordinateCount = X_COORDINATE_COUNT;
		// The cursor starts on the last, most recent node.
		mCurrentXCoordinateIndex = mXCoordinateCount - 1;

		mNodeValues = new double[mXCoordinateCount];
		for (int i = 0; i < mXCoordinateCount; i++) {
			mNodeValues[i] = 0;
		}

		mGrowRates = new String[mXCoordinateCount];
		for (int i = 0; i < mXCoordinateCount; i++) {
			mGrowRates[i] = "-";
		}

		// Placeholder data also marks both splashes as done, so the placeholder chart is drawn at
		// once without animation.
		initNodes();
		setColorByTheme(ThemeManager.getInstance().isDefaultSkin());
	}

	/**
	 * Passing false only clears the flag; sizes set by an earlier true call stay in place.
	 */
	public void setPreviewMode(boolean isPreviewMode) {
		mIsPreviewMode = isPreviewMode;
		if (!isPreviewMode) {
			return;
		}

		// These values are applied only in preview mode. Layout values are read in onMeasure, so
		// they take effect at the next measure.
		mPaddingLeft = ContextDimensionsKt.dimensionToPx(mContext, 9f);
		mPaddingTop = ContextDimensionsKt.dimensionToPx(mContext, 2f);
		mPaddingRight = ContextDimensionsKt.dimensionToPx(mContext, 9f);
		mPaddingBottom = ContextDimensionsKt.dimensionToPx(mContext, 6f);
		mTopInfoPartMarginBottom = ContextDimensionsKt.dimensionToPx(mContext, 4f);
		mTopInfoPartPadding = ContextDimensionsKt.dimensionToPx(mContext, 1f);
		mYCoordinatePadding = ContextDimensionsKt.dimensionToPx(mContext, 2f);
		mXCoordinateMarginTop = ContextDimensionsKt.dimensionToPx(mContext, 6f);
		mXCoordinateSelectedAreaHorizontalPadding = ContextDimensionsKt.dimensionToPx(mContext, 3f);
		mXCoordinateSelectedAreaVerticalPadding = ContextDimensionsKt.dimensionToPx(mContext, 2f);
		mLineNodeCircleRadius = ContextDimensionsKt.dimensionToPx(mContext, 3f);
		mInnerBreathCircleRadius = ContextDimensionsKt.dimensionToPx(mContext, 9f);
		mOuterBreathCircleRadius = ContextDimensionsKt.dimensionToPx(mContext, 13f);
		mLineNodeCircleStrokeWidth = ContextDimensionsKt.dimensionToPx(mContext, 1f);
		mTopInfoFontSize = ContextDimensionsKt.dimensionToPx(mContext, 8f);
		mCoordinateFontSize = ContextDimensionsKt.dimensionToPx(mContext, 5f);

		// The text sizes are pushed into paints here because init already built them; the other
		// paints keep the stroke widths set in init.
		mTopInfoFontPaint.setTextSize(mTopInfoFontSize);
		mCoordinateFontPaint.setTextSize(mCoordinateFontSize);
		mSelectedXCoordinateFontPaint.setTextSize(mCoordinateFontSize);
	}

	@Override
	public void setIsSupportChangeSkin(boolean isSupport) {
	}

	public void setTimePeriod(int timePeriod) {
		mTimePeriod = timePeriod;
	}

	/**
	 * 初始化节点
	 */
	private void initNodes() {
		// The placeholder list is built from the current account book's periods and then marked as
		// placeholder.
		setPlaceHolderTendencyData(createPlaceHolderNodes());
		invalidate();
	}

	/**
	 * 主题换肤
	 * 
	 * @param isDefaultSkin
	 */
	@Override
	public void changeSkin(boolean isDefaultSkin) {
		// Recolours all paints; breathing circles that already exist keep their colour until they
		// are recreated.
		setColorByTheme(isDefaultSkin);
		invalidate();
	}

	/**
	 * Arms the entrance animation once for real data: clearing the two done flags makes the next
	 * drawTrendLine start the line splash, and the cursor splash follows it. Placeholder data
	 * never animates, and repeated calls only redraw.
	 */
	public void doAnim() {
		if (mPlaceHolderData) {
			return;
		}

		if (mHasDoneAnim) {
			invalidate();
			return;
		}

		mHasDoneAnim = true;

		mTendencyLineSplashAnimDone = false;
		mCursorLineSplashAnimDone = false;
		invalidate();
	}

	/**
	 * 设置颜色
	 * 
	 * @param isDefaultSkin
	 */
	private void setColorByTheme(boolean isDefaultSkin) {
		// Paint.setColor replaces the alpha too, so the three fixed alphas at the end are set
		// again after every colour change; in the non-default branch the coordinate text, cursor
		// line and label background also get extra transparency.
		if (isDefaultSkin) {
			mTopInfoFontPaint.setColor(TEXT_COLOR_MAIN);
			mCoordinateFontPaint.setColor(TEXT_COLOR_MAIN);
			mSelectedXCoordinateFontPaint.setColor(X_COORDINATE_SELECTED_FONT_COLOR);
			mSelectedXCoordinateBgPaint.setColor(CURSOR_LINE_COLOR);
			mCursorLinePaint.setColor(CURSOR_LINE_COLOR);
			mDashLinePaint.setColor(TEXT_COLOR_MINOR);
			mTrendLinePaint.setColor(TEXT_COLOR_MAIN);
			mTrendLineStrokeCirclePaint.setColor(NODE_CIRCLE_COLOR);
			mTrendLineSelectedCirclePaint.setColor(TEXT_COLOR_MAIN);
			mTrendLineInnerCirclePaint.setColor(NODE_CIRCLE_COLOR);
			mTrendLineOuterCirclePaint.setColor(TEXT_COLOR_MAIN);
			mPlaceHolderTrendLinePaint.setColor(TEXT_COLOR_MAIN);
			mPlaceHolderTrendLineOuterCirclePaint.setColor(TEXT_COLOR_MAIN);
			mBreathCircleColor = BREATH_CIRCLE_COLOR;
		} else {
			mTopInfoFontPaint.setColor(X_COORDINATE_SELECTED_FONT_COLOR);
			mCoordinateFontPaint.setColor(X_COORDINATE_SELECTED_FONT_COLOR);
			mSelectedXCoordinateFontPaint.setColor(X_COORDINATE_SELECTED_FONT_COLOR);
			mSelectedXCoordinateBgPaint.setColor(X_COORDINATE_SELECTED_FONT_COLOR);
			mCursorLinePaint.setColor(X_COORDINATE_SELECTED_FONT_COLOR);
			mDashLinePaint.setColor(X_COORDINATE_SELECTED_FONT_COLOR);
			mTrendLinePaint.setColor(X_COORDINATE_SELECTED_FONT_COLOR);
			mTrendLineStrokeCirclePaint.setColor(X_COORDINATE_SELECTED_FONT_COLOR);
			mTrendLineSelectedCirclePaint.setColor(X_COORDINATE_SELECTED_FONT_COLOR);
			mTrendLineInnerCirclePaint.setColor(X_COORDINATE_SELECTED_FONT_COLOR);
			mTrendLineOuterCirclePaint.setColor(X_COORDINATE_SELECTED_FONT_COLOR);
			mPlaceHolderTrendLinePaint.setColor(X_COORDINATE_SELECTED_FONT_COLOR);
			mPlaceHolderTrendLineOuterCirclePaint.setColor(X_COORDINATE_SELECTED_FONT_COLOR);
			mBreathCircleColor = X_COORDINATE_SELECTED_FONT_COLOR;

			// 修改透明度
			mCoordinateFontPaint.setAlpha(

			127);
			mCursorLinePaint.setAlpha(76);
			mSelectedXCoordinateBgPaint.setAlpha(76);
		}
		mDashLinePaint.setAlpha(25);
		mPlaceHolderTrendLinePaint.setAlpha(76);
		mPlaceHolderTrendLineOuterCirclePaint.setAlpha(76);
	}

	public void setOnTouchableListener(OnTouchableChangedListener listener) {
		mOnTouchableChangedListener = listener;
	}

	public void setFormatDecimal(boolean isFormatDecimal) {
		mFormatDecimal = isFormatDecimal;
	}

	/**
	 * 创建值动画的path
	 * 
	 * @param len
	 * @param section
	 * @return
	 */
	private static PathEffect createPathEffect(float len, float section) {
		// Builds a dash of len * section followed by a gap of len, so for a path of length len
		// only the first section fraction is inked. For example, len 600 and section 0.5 draw 300
		// px, then a 600 px gap that runs past the end.
		return new DashPathEffect(new float[] { len * section, len }, 0f);
	}

	/**
	 * Called with true when the chart takes a gesture and with false when it hands the gesture
	 * back.
	 */
	public interface OnTouchableChangedListener {
		void onTouchableChanged(boolean isTouchable);
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Order matters: calculateCurIndex must run first because every later step reads
		// mCurrentXCoordinateIndex, and the cursor is drawn last so it lies over the line.
		super.onDraw(canvas);

		calculateCurIndex();

		drawTopPartInfo(canvas);

		drawXCoordinate(canvas);

		drawYCoordinate(canvas);// Y坐标线-include text

		drawTrendLine(canvas);// 画趋势折线 同时画节点处的圆

		drawCursor(canvas);
	}

	/**
	 * 计算当前的X坐标索引
	 */
	private void calculateCurIndex() {
		// Clamps to the ends and otherwise rounds to the nearest node step. For example, with
		// mPaddingLeft 42, step 104 and mTouchX 200: (200 - 42) / 104 = 1.52, plus 0.5 truncates
		// to index 2.
		if (mTouchX <= mPaddingLeft) {
			mCurrentXCoordinateIndex = 0;
		} else if (mTouchX >= mWidth - mPaddingRight) {
			mCurrentXCoordinateIndex = mXCoordinateCount - 1;
		} else {
			mCurrentXCoordinateIndex = (int) ((mTouchX - mPaddingLeft) / mXCoordinatePerPartWidth + 0.5);
		}
	}

	/**
	 * 画呼吸光圈
	 * 
	 * @param canvas
	 */
	private void drawBreathCircle(Canvas canvas) {
		// No breathing circles while the cursor line is still growing.
		if (mDoingCursorLineSplashAnim) {
			return;
		}

		// The canvas is moved to the holder's x, y because the oval is drawn from its own origin;
		// moving back restores the canvas for later drawing.
		ShapeHolder innerBreathCircle = mInnerBreathCircle;
		if (innerBreathCircle != null) {
			canvas.translate(innerBreathCircle.getX(), innerBreathCircle.getY());
			innerBreathCircle.getShape().draw(canvas);
			canvas.translate(-innerBreathCircle.getX(), -innerBreathCircle.getY());
		} else {
			// Created lazily at the selected node with radius 0, so this first draw shows nothing
			// and the breathing animator then grows it. The inner circle starts at alpha 0.5, the
			// outer at 0.3.
			mInnerBreathCircle = createBreathCircle(0, (mPaddingLeft + (int) mLineNodeCircleRadius) + mXCoordinatePerPartWidth * mCurrentXCoordinateIndex,
					(int) getYAxisCoordinate(mNodeValues[mCurrentXCoordinateIndex]), mBreathCircleColor, 0.5f);
			mInnerBreathCircle.getShape().draw(canvas);
		}
		ShapeHolder outerBreathCircle = mOuterBreathCircle;
		if (outerBreathCircle != null) {
			canvas.translate(outerBreathCircle.getX(), outerBreathCircle.getY());
			outerBreathCircle.getShape().draw(canvas);
			canvas.translate(-outerBreathCircle.getX(), -outerBreathCircle.getY());
		} else {
			mOuterBreathCircle = createBreathCircle(0, (mPaddingLeft + (int) mLineNodeCircleRadius) + mXCoordinatePerPartWidth * mCurrentXCoordinateIndex,
					(int) getYAxisCoordinate(mNodeValues[mCurrentXCoordinateIndex]), mBreathCircleColor, 0.3f);
			mOuterBreathCircle.getShape().draw(canvas);
		}

		// Only one animator set runs at a time; touch, new data and detach cancel it and null the
		// circles so they are rebuilt at the new node.
		if (mBreathCircleAnimSet == null) {
			startBreathCircleAnim();
		}
	}

	/**
	 * 创建呼吸光圈
	 * 
	 * @param radius
	 * @param x
	 * @param y
	 * @param color
	 * @param alpha
	 * @return
	 */
	private ShapeHolder createBreathCircle(float radius, int x, int y, int color, float alpha) {
		// The holder's x, y becomes the oval's top-left after translation; radius 0 gives an empty
		// shape.
		OvalShape circle = new OvalShape();
		circle.resize(2f * radius, 2f * radius);
		ShapeDrawable drawable = new ShapeDrawable(circle);
		ShapeHolder shapeHolder = new ShapeHolder(drawable);
		shapeHolder.setX(x);
		shapeHolder.setY(y);
		Paint drawablePaint = drawable.getPaint();
		shapeHolder.setPaint(drawablePaint);
		shapeHolder.setAlpha(alpha);
		shapeHolder.setColor(color);
		return shapeHolder;
	}

	/**
	 * @param canvas
	 */
	private void drawXCoordinate(Canvas canvas) {
		// All X labels share one baseline, so their descenders end at mChartPartBottom.
		float textEndY = mChartPartBottom - mCoordinateFontPaint.getFontMetrics().descent;

		// With seven nodes only indices 1, 3 and 5 get labels here; the cursor pill draws its own
		// label.
		for (int i = 0; i < mXCoordinateCount; i++) {
			if (i % 2 == 0) {
				// 只画奇数索引的X坐标
				continue;
			}

			DateRangeAmount params = getNode(i);
			String xCoordinateContent;
			// Prefers a supplied label; otherwise it shows the end date's zero-based month plus
			// one, followed by a string resource.
			if (!TextUtils.isEmpty(params.getXCoordinate())) {
				xCoordinateContent = params.getXCoordinate();
			} else {
				Date date = params.getEndDate();
				if (date != null) {
					xCoordinateContent = String.valueOf(DateUtil.getMonth(date) + 1) + BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_132);
				} else {
					xCoordinateContent = "";
				}
			}

			float textStartX = mPaddingLeft + mXCoordinatePerPartWidth * i - getTextWidth(xCoordinateContent, mCoordinateFontPaint) / 2f;
			LogHelper.logDebug(TAG, "drawXCoordinate: " + xCoordinateContent + "-" + textStartX + "-" + textEndY);
			canvas.drawText(xCoordinateContent, textStartX, textEndY, mCoordinateFontPaint);
		}
	}

	/**
	 * 画Y坐标虚线及文字
	 */
	private void drawYCoordinate(Canvas canvas) {
		// With a flat range (all values equal) only the middle line gets a label, holding that
		// single value, to match getYAxisCoordinate, which puts every point on the middle line.
		// mTrendLinePath is reused as scratch and reset at the end; drawTrendLine rebuilds it
		// anyway.
		if (Double.valueOf(mYCoordinateValueMin).equals(mYCoordinateValueMax)) {
			float pathYStart;
			String yCoordinateContent;

			// max
			pathYStart = mYCoordinateMax;
			mTrendLinePath.reset();
			mTrendLinePath.moveTo(0, pathYStart);
			mTrendLinePath.lineTo(mWidth, pathYStart);
			canvas.drawPath(mTrendLinePath, mDashLinePaint);

			// middle
			pathYStart = (mYCoordinateMax + mYCoordinateMin) / 2;
			mTrendLinePath.reset();
			mTrendLinePath.moveTo(0, pathYStart);
			mTrendLinePath.lineTo(mWidth, pathYStart);
			canvas.drawPath(mTrendLinePath, mDashLinePaint);
			yCoordinateContent = formatYAxisNumber(mYCoordinateValueMin, false);
			canvas.drawText(yCoordinateContent, mPaddingLeft, pathYStart - mYCoordinatePadding, mCoordinateFontPaint);

			// min
			pathYStart = mYCoordinateMin;
			mTrendLinePath.reset();
			mTrendLinePath.moveTo(0, pathYStart);
			mTrendLinePath.lineTo(mWidth, pathYStart);
			canvas.drawPath(mTrendLinePath, mDashLinePaint);
			mTrendLinePath.reset();// 置空
		} else {
			float yCoordinateStart;
			float pathYStart;
			String yCoordinateContent;

			// max
			pathYStart = mYCoordinateMax;
			mTrendLinePath.reset();
			mTrendLinePath.moveTo(0, pathYStart);
			mTrendLinePath.lineTo(mWidth, pathYStart);
			canvas.drawPath(mTrendLinePath, mDashLinePaint);
			yCoordinateStart = pathYStart - mYCoordinatePadding;
			// The top label rounds to the nearest thousand while the others truncate, so 12,600
			// shows as "13 k" at the top but "12 k" lower down.
			yCoordinateContent = formatYAxisNumber(mYCoordinateValueMax, true);
			canvas.drawText(yCoordinateContent, mPaddingLeft, yCoordinateStart, mCoordinateFontPaint);

			// middle
			pathYStart = (mYCoordinateMax + mYCoordinateMin) / 2;
			yCoordinateContent = formatYAxisNumber((mYCoordinateValueMax + mYCoordinateValueMin) / 2f, false);
			mTrendLinePath.reset();
			mTrendLinePath.moveTo(0, pathYStart);
			mTrendLinePath.lineTo(mWidth, pathYStart);
			canvas.drawPath(mTrendLinePath, mDashLinePaint);
			yCoordinateStart = pathYStart - mYCoordinatePadding;
			canvas.drawText(yCoordinateContent, mPaddingLeft, yCoordinateStart, mCoordinateFontPaint);

			// min
			pathYStart = mYCoordinateMin;
			mTrendLinePath.reset();
			mTrendLinePath.moveTo(0, pathYStart);
			mTrendLinePath.lineTo(mWidth, pathYStart);
			canvas.drawPath(mTrendLinePath, mDashLinePaint);
			yCoordinateStart = pathYStart - mYCoordinatePadding;
			yCoordinateContent = formatYAxisNumber(mYCoordinateValueMin, false);
			canvas.drawText(yCoordinateContent, mPaddingLeft, yCoordinateStart, mCoordinateFontPaint);
			mTrendLinePath.reset();// 置空
		}
	}

	/**
	 * Below 1000 in absolute value the integer part is shown (12.9 gives "12", -7.8 gives "-7").
	 * Otherwise thousands are shown with " k", truncated or rounded by Math.round: 2,500 gives "2
	 * k" or "3 k", and -2,500 keeps its sign through prefix, giving "-2 k" or "-3 k".
	 */
	private String formatYAxisNumber(double number, boolean roundUp) {
		String prefix = "";
		String subfix = "";
		double tmp;

		tmp = Math.abs(number);
		if (tmp < 1000) {
			subfix = String.valueOf((int) number);
		} else {
			tmp = tmp / 1000;
			tmp = !roundUp ? (int) tmp : Math.round(tmp);
			prefix = number < 0 ? "-" : "";
			subfix = String.valueOf((int) tmp + " k");
		}

		return prefix + subfix;
	}

	/**
	 * 画趋势折线&节点
	 * 
	 * @param canvas
	 */
	private void drawTrendLine(Canvas canvas) {
		// Node x adds mLineNodeCircleRadius to the padding, so the first circle's left edge lands
		// exactly on mPaddingLeft.
		mTrendLinePath.reset();

		for (int i = 0; i < mXCoordinateCount; i++) {
			float x = mPaddingLeft + mLineNodeCircleRadius + mXCoordinatePerPartWidth * i;
			float y = getYAxisCoordinate(mNodeValues[i]);

			// value
			if (i == 0) {
				mTrendLinePath.moveTo(x, y);
			} else {
				mTrendLinePath.lineTo(x, y);
			}
		}

		// On the first draw after doAnim this measures the full path length for the dash effect,
		// starts the splash animator and skips drawing this frame; setPhase then invalidates on
		// every step.
		if (!mTendencyLineSplashAnimDone) {
			if (!mDoingTendencyLineSplashAnim) {// start
				mDoingTendencyLineSplashAnim = true;
				mTendencyLinePathLength = new PathMeasure(mTrendLinePath, false).getLength();
				startTrendLineSplashAnim();
				return;
			}
		} else {
			// Clears the dash effect left by the splash so the whole line is drawn.
			mTrendLinePaint.setPathEffect(null);
		}

		if (mPlaceHolderData) {
			canvas.drawPath(mTrendLinePath, mPlaceHolderTrendLinePaint);
		} else {
			canvas.drawPath(mTrendLinePath, mTrendLinePaint);
		}
		// During the splash only the nodes up to the current reveal index get circles.
		int maxDrawingCount = !mTendencyLineSplashAnimDone ? mTendencyLineSplashAnimIndex + 1 : mXCoordinateCount;

		for (int i = 0; i < maxDrawingCount; i++) {
			// The last node's circle is held back until the cursor splash finishes.
			if (i == mXCoordinateCount - 1) {
				if (!mCursorLineSplashAnimDone) {
					break;
				}
			}

			float x = mPaddingLeft + mLineNodeCircleRadius + mXCoordinatePerPartWidth * i;
			float y = getYAxisCoordinate(mNodeValues[i]);

			// Internal fill circle
			float radius = mLineNodeCircleRadius;
			// The stroke radius is inset by half the stroke width so the outline's outer edge
			// matches the fill radius.
			float strokeRadius = mLineNodeCircleRadius - mLineNodeCircleStrokeWidth / 2f;
			// The node the reveal has just reached is drawn 1 dp larger.
			if (mDoingTendencyLineSplashAnim && i == mTendencyLineSplashAnimIndex) {
				radius += ContextDimensionsKt.dimensionToPx(mContext, 1f);
				strokeRadius = radius - mLineNodeCircleStrokeWidth / 2f;
			}

			canvas.drawCircle(x, y, radius, mTrendLineInnerCirclePaint); // Internal fill circle

			if (mPlaceHolderData) {
				canvas.drawCircle(x, y, strokeRadius, mPlaceHolderTrendLineOuterCirclePaint);
			} else {
				canvas.drawCircle(x, y, strokeRadius, mTrendLineOuterCirclePaint);
			}
		}
	}

	/**
	 * 画提示框
	 * 
	 * @param canvas
	 */
	private void drawCursor(Canvas canvas) {
		// Nothing is drawn until the trend line splash ends, which also delays the cursor splash
		// and the breathing circles.
		if (mDoingTendencyLineSplashAnim) {
			return;
		}

		float cursorX;
		String xCoordinateContent;

		// At rest the cursor snaps to the node position; while dragging or snapping back it
		// follows mTouchX.
		if (!mTouching && !mDoingCursorLineAdjustAnim) {
			cursorX = mPaddingLeft + mLineNodeCircleRadius + mXCoordinatePerPartWidth * mCurrentXCoordinateIndex;
		} else {
			cursorX = mTouchX;
		}

		DateRangeAmount params = getNode(mCurrentXCoordinateIndex);
		if (params.getEndDate() != null) {
			Date date = params.getEndDate();
			// Label formats: the last node uses "M.d" plus a string resource; period 5 uses the
			// begin date's year plus a resource; period 1 uses "M.d" this year and "yyyy.M.d"
			// otherwise; any other period uses "yyyy.MM", replaced by "M.d" for dates in the
			// current year.
			if (mCurrentXCoordinateIndex == mXCoordinateCount - 1) {// 当前节点
				xCoordinateContent = DateUtil.formatDate2(date, "M.d") + BaseApplication.application.getString(R.string.trans_common_res_id_184);
			} else {
				int currentYear = DateUtil.getCurrentYear();
				int year = DateUtil.getYear(date);
				if (mTimePeriod == 5) {// 年
					int yearOfDate = DateUtil.getYear(params.getBeginDate());
					xCoordinateContent = String.valueOf(yearOfDate) + BaseApplication.application.getString(R.string.SelectTime_res_id_5);
				} else if (mTimePeriod == 1) {
					if (year == currentYear) {
						xCoordinateContent = DateUtil.formatDate2(date, "M.d");
					} else {
						xCoordinateContent = DateUtil.formatDate2(date, "yyyy.M.d");
					}
				} else {
					xCoordinateContent = DateUtil.formatDate2(date, "yyyy.MM");
					if (year == currentYear) {
						xCoordinateContent = DateUtil.formatDate2(date, "M.d");
					}
				}
			}
		} else if (!TextUtils.isEmpty(params.getXCoordinate())) {
			xCoordinateContent = params.getXCoordinate();
		} else {
			xCoordinateContent = "";
		}

		float textWidth = getTextWidth(xCoordinateContent, mSelectedXCoordinateFontPaint);

		// 修正
		float offsetXForMax, offsetXForMin;
		// Shifts the label inward when half its width would pass an edge. For example, with width
		// 720, cursorX 700, text 60 and padding 12: 20 < 30, so the offset is (int)(30 - 20 + 12)
		// = 22, the start is 700 - 30 - 22 = 648, and the pill's right edge is 648 + 60 + 12 =
		// 720.
		offsetXForMax = (int) (mWidth - cursorX) < textWidth / 2f ? (int) (textWidth / 2f - (int) (mWidth - cursorX) + mXCoordinateSelectedAreaHorizontalPadding) : 0;
		offsetXForMin = (int) cursorX < textWidth / 2f ? (int) (textWidth / 2f - (int) cursorX + mXCoordinateSelectedAreaHorizontalPadding) : 0;

		float textStartX = cursorX - textWidth / 2f + offsetXForMin - offsetXForMax;
		float textEndY = mChartPartBottom - mSelectedXCoordinateFontPaint.getFontMetrics().descent;

		// These bounds are also the horizontal hit area for drags in shouldConsumeWhenMove, so a
		// later MOVE is tested against the pill as last drawn.
		mXCoordinateSelectedAreaLeft = textStartX - mXCoordinateSelectedAreaHorizontalPadding;
		mXCoordinateSelectedAreaRight = mXCoordinateSelectedAreaLeft + textWidth + mXCoordinateSelectedAreaHorizontalPadding * 2;

		// The pill height is the text's ascent-to-descent span plus vertical padding on both
		// sides; a corner radius of half that height makes the ends round.
		float textSelectedBgHeight = mSelectedXCoordinateFontPaint.descent() - mSelectedXCoordinateFontPaint.ascent();
		float rectf_top = textEndY + mSelectedXCoordinateFontPaint.getFontMetrics().descent - textSelectedBgHeight - mXCoordinateSelectedAreaVerticalPadding;
		float rectf_bottom = textEndY + mSelectedXCoordinateFontPaint.getFontMetrics().descent + mXCoordinateSelectedAreaVerticalPadding;

		RectF rectf = new RectF(mXCoordinateSelectedAreaLeft, rectf_top, mXCoordinateSelectedAreaRight, rectf_bottom);
		float roundRadius = (rectf_bottom - rectf_top) / 2f;
		canvas.drawRoundRect(rectf, roundRadius, roundRadius, mSelectedXCoordinateBgPaint);
		LogHelper.logDebug(TAG, "drawCursor: " + xCoordinateContent + "-" + textStartX + "-" + textEndY);
		canvas.drawText(xCoordinateContent, textStartX, textEndY, mSelectedXCoordinateFontPaint);

		drawCursorLine(canvas);

		// The breathing circles, ring and filled dot appear only at rest, not during a drag or a
		// snap-back.
		if (!mTouching && !mDoingCursorLineAdjustAnim) {
			float cursorY = getYAxisCoordinate(mNodeValues[mCurrentXCoordinateIndex]);
			drawBreathCircle(canvas);
			drawStrokeCircle(canvas, cursorX, cursorY);
			canvas.drawCircle(cursorX, cursorY, mLineNodeCircleRadius - mLineNodeCircleStrokeWidth, mTrendLineSelectedCirclePaint);
		}
	}

	/**
	 * 画游标线，触摸时画随手指滑动的线，触摸屏幕松开手指时做校正动画，或者初始化时，做扫光动画
	 */
	private void drawCursorLine(Canvas canvas) {
		// Uses the same snapped-or-following x rule as drawCursor.
		float cursorX;
		float cursorStartY, cursorEndY;

		if (!mTouching && !mDoingCursorLineAdjustAnim) {
			cursorX = mPaddingLeft + mLineNodeCircleRadius + mXCoordinatePerPartWidth * mCurrentXCoordinateIndex;
		} else {
			cursorX = mTouchX;
		}

		// The first call starts the 0..1 animator and draws nothing; later calls extend the line
		// up toward mYCoordinateMax and down toward mYCoordinateMin by mPhase. For example, with
		// the node at y 250, the top at 100 and phase 0.5, the upper half reaches 175.
		if (!mCursorLineSplashAnimDone) {// 还未完成扫光动画
			if (!mDoingCursorLineSplashAnim) {// start
				mDoingCursorLineSplashAnim = true;
				startCursorLineSplashAnim();
			} else {// do the anim
				cursorStartY = getYAxisCoordinate(mNodeValues[mCurrentXCoordinateIndex]);
				cursorEndY = cursorStartY - (cursorStartY - mYCoordinateMax) * mPhase;
				canvas.drawLine(cursorX, cursorStartY, cursorX, cursorEndY, mCursorLinePaint);
				cursorEndY = cursorStartY + (mYCoordinateMin - cursorStartY) * mPhase;
				canvas.drawLine(cursorX, cursorStartY, cursorX, cursorEndY, mCursorLinePaint);
			}
		} else {// 已完成扫光动画
			// Once grown, the line runs from the top grid line down to just above the label pill.
			cursorStartY = mYCoordinateMax;
			cursorEndY = mChartPartBottom - getTextHeight(mSelectedXCoordinateFontPaint) - mXCoordinateSelectedAreaVerticalPadding;
			canvas.drawLine(cursorX, cursorStartY, cursorX, cursorEndY, mCursorLinePaint);
		}
	}

	/**
	 * 顶部信息 数值&增长率
	 * 
	 * @param canvas
	 */
	private void drawTopPartInfo(Canvas canvas) {
		// Left column: the selected amount, then mLabel one text line lower. Right half: the
		// growth rate and its caption.
		String topDateInfoContent;
		String topGrowRateInfoContent;
		float topXStart, topYStart;

		float textHeight = getTextHeight(mTopInfoFontPaint);

		topXStart = mPaddingLeft;
		topYStart = mPaddingTop - mTopInfoFontPaint.getFontMetrics().ascent;

		if (mFormatDecimal) {
			topDateInfoContent = MoneyFormatUtil.formatMoneySigned(mNodeValues[mCurrentXCoordinateIndex]);
		} else {
			topDateInfoContent = MoneyFormatUtil.formatWhole(mNodeValues[mCurrentXCoordinateIndex]);
		}
		canvas.drawText(topDateInfoContent, topXStart, topYStart, mTopInfoFontPaint);

		topYStart = mPaddingTop + textHeight + mTopInfoPartPadding - mTopInfoFontPaint.getFontMetrics().ascent;
		if (!TextUtils.isEmpty(mLabel)) {
			canvas.drawText(mLabel, topXStart, topYStart, mTopInfoFontPaint);
		}

		// Growth is hidden when both range ends are zero or the previous node's amount is zero;
		// for index 0 the previous node is the extra entry 0 of mNodeParams.
		if (mYCoordinateValueMax != 0 || mYCoordinateValueMin != 0) {
			if (BigDecimal.ZERO.compareTo(getNode(mCurrentXCoordinateIndex - 1).getAmount()) != 0) {
				// Falls back to a built-in caption when none has been set.
				if (TextUtils.isEmpty(mGrowLabel)) {
					mGrowLabel = "比上期";
				}

				topGrowRateInfoContent = mGrowRates[mCurrentXCoordinateIndex];
				topYStart = mPaddingTop - mTopInfoFontPaint.getFontMetrics().ascent;
				topXStart = mWidth / 2;
				canvas.drawText(topGrowRateInfoContent, topXStart, topYStart, mTopInfoFontPaint);
				topYStart = mPaddingTop + textHeight + mTopInfoPartPadding - mTopInfoFontPaint.getFontMetrics().ascent;
				topXStart = mWidth / 2;
				canvas.drawText(mGrowLabel, topXStart, topYStart, mTopInfoFontPaint);
			}
		}
	}

	private void drawStrokeCircle(Canvas canvas, float x, float y) {
		// Skipped while the cursor line is still growing.
		if (mDoingCursorLineSplashAnim) {
			return;
		}

		canvas.drawCircle(x, y, mLineNodeCircleRadius, mTrendLineStrokeCirclePaint);
	}

	private float getTextHeight(Paint paint) {
		// Ascent is negative in FontMetrics, so descent - ascent is the full line height.
		Paint.FontMetrics fontMetrics = paint.getFontMetrics();
		return fontMetrics.descent - fontMetrics.ascent;
	}

	private float getTextWidth(String text, Paint paint) {
		return paint.measureText(text);
	}

	private float getYAxisCoordinate(double value) {
		// Linear map from the value range to the pixel range, with larger values higher up. For
		// example, with values 0..100, mYCoordinateMin 300, mYCoordinateMax 100 and value 25: 300
		// - 0.25 * 200 = 250. A flat range returns the midpoint, which also keeps the division
		// from running with a zero denominator.
		if (mYCoordinateValueMax == mYCoordinateValueMin) {
			return (mYCoordinateMax + mYCoordinateMin) / 2;
		} else {
			return (float) (mYCoordinateMin - (value - mYCoordinateValueMin) / (mYCoordinateValueMax - mYCoordinateValueMin) * (mYCoordinateMin - mYCoordinateMax));
		}
	}

	private DateRangeAmount getNode(int axisIndex) {
		// X index i maps to list entry i + 1, so -1 reaches entry 0, the extra previous period. An
		// index past the end is logged and returns DateRangeAmount.createInvalid() instead of
		// throwing; a list of 8 covers -1..6.
		if (axisIndex + 1 < mNodeParams.size()) {
			return mNodeParams.get(axisIndex + 1);
		} else {
			LogHelper.logDetailed("", "trans", TAG, "getNode() : can not get node!? : mNodeParams'size = " + mNodeParams.size() + ", axisIndex = " + axisIndex);
			return DateRangeAmount.createInvalid();
		}
	}

	@Override
	public void onDetachedFromWindow() {
		// The breathing animators repeat forever, so they are cancelled here; nulling the circles
		// makes drawBreathCircle rebuild them on the next draw.
		if (mBreathCircleAnimSet != null) {
			mBreathCircleAnimSet.cancel();
			mBreathCircleAnimSet = null;
		}
		mInnerBreathCircle = null;
		mOuterBreathCircle = null;
		super.onDetachedFromWindow();
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		mWidth = getMeasuredWidth();
		mHeight = getMeasuredHeight();

		// Reset to the right edge, which calculateCurIndex clamps to the last node.
		mTouchX = mWidth;

		float textHeight = getTextHeight(mTopInfoFontPaint);
		// The chart top lies below two header text rows, their gap and a margin; the top grid line
		// leaves one coordinate text height plus padding above it for its label, and the bottom
		// grid line leaves room below it for the X labels.
		mChartPartTop = mPaddingTop + 2 * (int) textHeight + mTopInfoPartPadding + mTopInfoPartMarginBottom;
		textHeight = getTextHeight(mCoordinateFontPaint);
		mChartPartBottom = mHeight - mPaddingBottom;
		mYCoordinateMax = mChartPartTop + (int) textHeight + mYCoordinatePadding;
		mYCoordinateMin = mChartPartBottom - (int) textHeight - mXCoordinateMarginTop;

		// For example, with width 720, paddings of 42 each and radius 9: (720 - 84 - 9) / 6 = 104
		// after integer division.
		mXCoordinatePerPartWidth = (mWidth - mPaddingLeft - mPaddingRight - (int) mLineNodeCircleRadius) / (mXCoordinateCount - 1);
	}

	/**
	 * 该视图担负整个图表的功能
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Preview charts never take touch.
		if (mIsPreviewMode) {
			return false;
		}

		final float curX = event.getX();
		float curY = event.getY();
		ViewGroup parentViewGroup = (ViewGroup) getParent();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			LogHelper.logDebug(TAG, "down");
			// Returning false on ACTION_DOWN means the rest of this gesture is not delivered to
			// this view.
			if (mDoingCursorLineAdjustAnim) {
				// 如果正在做校正动画，不管，交予父
				if (mOnTouchableChangedListener != null)
					mOnTouchableChangedListener.onTouchableChanged(true);
				return false;
			} else if (curY < mChartPartTop) {
				if (mOnTouchableChangedListener != null)
					mOnTouchableChangedListener.onTouchableChanged(false);
				return false;
			} else {
				// 阻止parent拦截
				if (parentViewGroup != null) {
					// Keeps the parent from taking over the drag; UP, CANCEL and a refused MOVE
					// release this again.
					parentViewGroup.requestDisallowInterceptTouchEvent(true);
				}
				if (mOnTouchableChangedListener != null) {
					mOnTouchableChangedListener.onTouchableChanged(true);
				}
				// Stops any snap-back and the breathing circles, dropping the circles so they are
				// recreated at whichever node the cursor settles on.
				if (mCursorLineAdjustAnimation != null) {
					mCursorLineAdjustAnimation.cancel();
				}
				if (mBreathCircleAnimSet != null) {
					mBreathCircleAnimSet.cancel();
					mBreathCircleAnimSet = null;
				}
				mOuterBreathCircle = null;
				mInnerBreathCircle = null;
				mPrevTouchX = curX;
				break;
			}
		case MotionEvent.ACTION_UP:
			LogHelper.logDebug(TAG, "up");

			// Release snaps from the finger position to the nearest node.
			mTouching = false;
			mTouchX = curX;
			startCursorLineAdjustAnim();

			if (parentViewGroup != null) {
				parentViewGroup.requestDisallowInterceptTouchEvent(false);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			LogHelper.logDebug(TAG, "move : curX = " + curX + ", mPrevTouchX = " + mPrevTouchX);

			// A drag is kept only below the chart bottom, or inside the cursor's column between
			// the top grid line and the chart bottom; otherwise the gesture goes to the parent.
			if (!shouldConsumeWhenMove(curX, curY)) {
				// 交给parent
				if (parentViewGroup != null) {
					parentViewGroup.requestDisallowInterceptTouchEvent(false);
				}
				if (mOnTouchableChangedListener != null)
					mOnTouchableChangedListener.onTouchableChanged(false);
				return false;
			} else {
				mTouching = true;
				mTouchX = curX;
				invalidate();
				break;
			}
		case MotionEvent.ACTION_CANCEL:
			LogHelper.logDebug(TAG, "cancel : mTouching = " + mTouching);

			// Snaps back only if a drag had started; a cancelled plain press just redraws.
			if (mTouching) {
				mTouchX = curX;
				startCursorLineAdjustAnim();
			} else {
				invalidate();
			}
			mTouching = false;
			// down 那里已经对父做了处理，此处直接setFalse
			if (parentViewGroup != null) {
				parentViewGroup.requestDisallowInterceptTouchEvent(false);
			}
			break;
		}

		// Accepted events report true so the view keeps receiving the gesture.
		return true;
	}

	/**
	 * Uses the pill edges from the last drawCursor, so the hit column follows the cursor as it is
	 * redrawn.
	 */
	private boolean shouldConsumeWhenMove(float x, float y) {
		if (y > mChartPartBottom) {
			return true;
		} else {
			RectF rect = new RectF();
			rect.left = mXCoordinateSelectedAreaLeft;
			rect.top = mYCoordinateMax;
			rect.right = mXCoordinateSelectedAreaRight;
			rect.bottom = mChartPartBottom;
			if (rect.contains(x, y)) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * 用户不触摸屏幕时，做光标位置校正，也可理解为磁力吸附动画 TranslateAnimation
	 */
	public final class CursorLineAdjustAnimation extends Animation {
		/**
		 * Runs for 150 ms with a linear interpolator, after the 100 ms start offset set in
		 * startCursorLineAdjustAnim.
		 */
		private static final long DURATION = 150;

		private float curX;

		private float destX;

		private CursorLineAdjustAnimation() {
			setDuration(DURATION);
			setInterpolator(new LinearInterpolator());
		}

		public void setPosition(float curX, float destX) {
			this.curX = curX;
			this.destX = destX;
		}

		@Override
		public void applyTransformation(float interpolatedTime, Transformation t) {
			// Used as a timer only: the Transformation is left untouched, so the view itself does
			// not move. mTouchX moves linearly, so from 200 to 250 it is 225 at half time, and the
			// flag is cleared on the last frame so onDraw switches back to the snapped node
			// position.
			if (interpolatedTime == 1.0f) {
				mDoingCursorLineAdjustAnim = false;
			}

			mTouchX = curX + (destX - curX) * interpolatedTime;
			invalidate();
		}
	}

	private void calculateRelated() {
		// Reads X indices 0..6 through getNode, so the Y range covers only the visible nodes and
		// not the extra entry 0.
		mYCoordinateValueMin = getNode(0).getAmount().doubleValue();
		mYCoordinateValueMax = getNode(0).getAmount().doubleValue();
		for (int i = 1; i < mXCoordinateCount; i++) {
			mYCoordinateValueMin = Math.min(getNode(i).getAmount().doubleValue(), mYCoordinateValueMin);
			mYCoordinateValueMax = Math.max(getNode(i).getAmount().doubleValue(), mYCoordinateValueMax);
		}

		mNodeValues = new double[mXCoordinateCount];
		mGrowRates = new String[mXCoordinateCount];
		for (int i = 0; i < mXCoordinateCount; i++) {
			mNodeValues[i] = getNode(i).getAmount().doubleValue();
			String growRate;
			BigDecimal beginV = getNode(i - 1).getAmount();
			BigDecimal endV = getNode(i).getAmount();

			// compareTo returning 0 means equal to zero regardless of scale, so 0.00 counts as
			// zero.
			if (beginV.compareTo(BigDecimal.ZERO) == BigDecimal.ZERO.intValue()) {
				if (endV.compareTo(BigDecimal.ZERO) == BigDecimal.ZERO.intValue()) {
					growRate = "0%";
				} else {
					growRate = "-";
				}
			} else {
				// The change is taken relative to the previous amount's absolute value and rounded
				// half up to 4 decimals before scaling. For example, 200 to 250 gives 50 / 200 =
				// 0.2500, shown as "+25.00%"; -100 to -50 gives 50 / 100 = 0.5, shown as
				// "+50.00%".
				double rate = endV.subtract(beginV).divide(beginV.abs(), 4, BigDecimal.ROUND_HALF_UP).doubleValue() * 100;

				growRate = (rate >= 0 ? "+" : "") + String.format("%.2f", rate) + "%";
			}
			mGrowRates[i] = growRate;
		}
	}

	public void setTendencyData(List<DateRangeAmount> nodeParams) {
		// Expects mXCoordinateCount + 1 entries, oldest first; with fewer, getNode returns invalid
		// entries for the missing indices. The method neither invalidates nor resets the splash
		// flags, so the new data shows on the next redraw or doAnim.
		if (nodeParams == null) {
			throw new IllegalArgumentException("nodeParams is null");
		}

		mPlaceHolderData = false;

		mNodeParams = nodeParams;
		// An empty list is replaced by placeholder periods, but mPlaceHolderData stays false here.
		if (mNodeParams.size() == 0) {
			mNodeParams = createPlaceHolderNodes();
		}

		resetRelated();
		calculateRelated();
	}

	private void resetRelated() {
		// Stops the breathing animation and drops the circles so they are rebuilt at the new
		// node's position.
		if (mBreathCircleAnimSet != null) {
			mBreathCircleAnimSet.cancel();
			mBreathCircleAnimSet = null;
		}

		mInnerBreathCircle = null;
		mOuterBreathCircle = null;
	}

	private void setPlaceHolderTendencyData(List<DateRangeAmount> nodeParams) {
		setTendencyData(nodeParams);
		// The flags are set after setTendencyData because it clears mPlaceHolderData.
		mPlaceHolderData = true;
		mTendencyLineSplashAnimDone = true;
		mCursorLineSplashAnimDone = true;
	}

	private List<DateRangeAmount> createPlaceHolderNodes() {
		// Builds X_COORDINATE_COUNT + 1 ranges: the current book period from its start to now,
		// then each earlier period inserted at the front, so the list ends with the current one.
		// Each step derives the earlier start and end from the later ones.
		List<DateRangeAmount> nodeParams = new ArrayList<DateRangeAmount>(X_COORDINATE_COUNT + 1);
		// Create placeholder nodes

		AccountBookVo book = AccountBookManager.getInstance().getCurrentBook();
		Calendar cal = Calendar.getInstance();
		long startTime = AccountBookPeriodUtils.getCurrentPeriodStart(book);
		long endTime = cal.getTimeInMillis();
		for (int i = 0; i < X_COORDINATE_COUNT + 1; i++) {
			if (0 == i) {
				DateRangeAmount current = new DateRangeAmount(new Date(startTime), new Date(endTime));
				nodeParams.add(current);
			} else {
				// 在后一个周期start和end的基础上计算前一个周期的start和end
				startTime = AccountBookPeriodUtils.getPreviousPeriodStart(book, startTime);
				endTime = AccountBookPeriodUtils.getPreviousPeriodEnd(book, endTime);
				DateRangeAmount current = new DateRangeAmount(new Date(startTime), new Date(endTime));
				nodeParams.add(0, current);
			}
		}
		return nodeParams;
	}

	/**
	 * 游标线扫光，拉长动画
	 */
	private void startCursorLineSplashAnim() {
		// The property name "phase" makes ObjectAnimator call setPhase by reflection; the
		// final-frame check marks the cursor splash done.
		ObjectAnimator anim = ObjectAnimator.ofFloat(this, "phase", new float[] { 0, 1f });
		anim.setDuration(500);
		anim.addUpdateListener(new AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				if (animation.getAnimatedFraction() == 1f) {
					mCursorLineSplashAnimDone = true;
					mDoingCursorLineSplashAnim = false;
				}
			}
		});
		anim.start();
	}

	/**
	 * 趋势折线扫光动画，利用PathEffect实现
	 */
	private void startTrendLineSplashAnim() {
		// Phase runs 0..6, and its integer part is the index of the node the reveal has reached;
		// setPhase turns it into a 0..1 fraction with arg / 6f, which matches mXCoordinateCount -
		// 1.
		ObjectAnimator anim = ObjectAnimator.ofFloat(this, "phase", new float[] { 0, mXCoordinateCount - 1 });
		anim.setDuration(1300);
		anim.addUpdateListener(new AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// Only the final frame's value reaches 6, so done is set once, at the end.
				mTendencyLineSplashAnimIndex = (int) ((Float) animation.getAnimatedValue()).floatValue();
				if (mTendencyLineSplashAnimIndex == mXCoordinateCount - 1) {
					mTendencyLineSplashAnimDone = true;
					mDoingTendencyLineSplashAnim = false;
				}
			}
		});
		anim.start();
	}

	/**
	 * 呼吸光圈动画，图表动画未扫完，不会开启。
	 */
	private void startBreathCircleAnim() {
		// Breathing circle - inner

		// 大小
		float finalWidth = mInnerBreathCircleRadius * 2;
		// Needs both holders to exist; drawBreathCircle creates them just before calling this.
		// Each oval grows from 0 to twice its radius while its top-left moves up and left by the
		// radius, which keeps it centred on the node, and fades from its starting alpha to 0,
		// repeating every 1800 ms.
		float finalHeight = mInnerBreathCircleRadius * 2;
		PropertyValuesHolder pvhWidth = PropertyValuesHolder.ofFloat("width", new float[] { 0f, finalWidth });
		PropertyValuesHolder pvhHeight = PropertyValuesHolder.ofFloat("height", new float[] { 0f, finalHeight });

		// 位移
		float startX = mInnerBreathCircle.getX();
		float startY = mInnerBreathCircle.getY();
		float endX = startX - mInnerBreathCircleRadius;
		float endY = startY - mInnerBreathCircleRadius;
		PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("x", new float[] { startX, endX });
		PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("y", new float[] { startY, endY });

		// 透明度变化
		PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofFloat("alpha", new float[] { mInnerBreathCircle.getAlpha(), 0f });

		final ValueAnimator breathCircleAnim = ObjectAnimator.ofPropertyValuesHolder(mInnerBreathCircle, pvhWidth, pvhHeight, pvhX, pvhY, pvhAlpha).setDuration(1800);
		breathCircleAnim.setRepeatCount(ObjectAnimator.INFINITE);
		// Only the inner animator invalidates; both run in the same set, so one redraw per frame
		// also covers the outer circle.
		breathCircleAnim.addUpdateListener(new AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				invalidate();
			}
		});

		// Breathing circle - outer
		finalWidth = mOuterBreathCircleRadius * 2;
		finalHeight = mOuterBreathCircleRadius * 2;
		PropertyValuesHolder pvhWidth2 = PropertyValuesHolder.ofFloat("width", new float[] { 0f, finalWidth });
		PropertyValuesHolder pvhHeight2 = PropertyValuesHolder.ofFloat("height", new float[] { 0f, finalHeight });
		startX = mOuterBreathCircle.getX();
		startY = mOuterBreathCircle.getY();
		endX = startX - mOuterBreathCircleRadius;
		endY = startY - mOuterBreathCircleRadius;
		PropertyValuesHolder pvhX2 = PropertyValuesHolder.ofFloat("x", new float[] { startX, endX });
		PropertyValuesHolder pvhY2 = PropertyValuesHolder.ofFloat("y", new float[] { startY, endY });
		PropertyValuesHolder pvhAlpha2 = PropertyValuesHolder.ofFloat("alpha", new float[] { mOuterBreathCircle.getAlpha(), 0f });
		final ValueAnimator breathCircleAnim2 = ObjectAnimator.ofPropertyValuesHolder(mOuterBreathCircle, pvhWidth2, pvhHeight2, pvhX2, pvhY2, pvhAlpha2).setDuration(1800);
		breathCircleAnim2.setRepeatCount(ObjectAnimator.INFINITE);

		mBreathCircleAnimSet = new AnimatorSet();
		mBreathCircleAnimSet.playTogether(breathCircleAnim, breathCircleAnim2);
		mBreathCircleAnimSet.start();
	}

	/**
	 * 磁力吸附校正动画
	 */
	private void startCursorLineAdjustAnim() {
		// Reuses one Animation; cancel and reset let it restart cleanly in the middle of a run.
		if (mCursorLineAdjustAnimation == null) {
			mCursorLineAdjustAnimation = new CursorLineAdjustAnimation();
		} else {
			mCursorLineAdjustAnimation.cancel();
			mCursorLineAdjustAnimation.reset();
		}
		mDoingCursorLineAdjustAnim = true;
		// Picks the node nearest the release point, then animates from there to that node's x. For
		// example, a release at 200 with padding 42 and step 104 gives index 2 and a target of 42
		// + 208 = 250.
		calculateCurIndex();
		mCursorLineAdjustAnimation.setPosition(mTouchX, mPaddingLeft + mXCoordinatePerPartWidth * mCurrentXCoordinateIndex);
		mCursorLineAdjustAnimation.setStartOffset(100);// 延迟一段时间开始
		startAnimation(mCursorLineAdjustAnimation);
	}

	public void setPhase(float arg) {
		// Public so ObjectAnimator can find it for the "phase" property. Only the trend splash
		// uses the dash effect; the cursor splash reads mPhase in drawCursorLine.
		if (mDoingTendencyLineSplashAnim) {
			mTrendLinePaint.setPathEffect(createPathEffect(mTendencyLinePathLength, arg / 6f));
		}
		mPhase = arg;
		invalidate();
	}

	public void setLabel(String label) {
		// Drawn under the header amount; it appears at the next invalidate.
		mLabel = label;
	}
}
