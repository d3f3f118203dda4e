/*
 * Draws a fixed seven-column line chart with an info area on top, dashed value guides, date labels
 * underneath and a movable cursor that picks one point. Data arrives through setTendencyData, or
 * as zero-valued placeholder nodes at construction, and calculateRelated copies it into
 * mPrimaryData with its min and max. measure() splits the height into an info band, a chart band
 * and an X-axis band. Each onDraw first maps mTouchX to mCurIndex, then draws the axes, the info
 * text, the line and the cursor. A dash-effect splash reveals the line, the cursor line then grows
 * out of the selected point, and afterwards two breathing rings loop around that point; dragging
 * moves the cursor and releasing snaps it to the nearest column.
 */
package com.beltezo.biz.investment.newer.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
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

import com.beltezo.trans.R;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import unnamed.AppContextHolder;
import unnamed.CollectionUtils;
import unnamed.DateUtil;
import unnamed.ContextDimensionsKt;
import unnamed.Logger2;
import unnamed.SkinChangeable;
import unnamed.TextMeasureUtils;
import unnamed.ThemeManager;

/**
 * 趋势图
 */
public class InvestTendencyChartView extends View implements SkinChangeable {
    // region Constant Information
    private static final String TAG = "InvestTendencyChartView";

    /**
     * mXAxisCount starts from this value and is never reassigned. Only node indices 0 to 6 are
     * read; extra nodes are ignored, and missing ones come back from getNode as zero-valued nodes.
     */
    private static final int DEFAULT_X_AXIS_COUNT = 7; // 默认有多少条点
    private static final int AXIS_FONT_COLOR = 0xffb47722; // 坐标字体颜色
    private static final int AXIS_SELECTED_FONT_COLOR = 0xffffffff;// 操作选中的坐标字体颜色
    private static final int DASH_LINE_COLOR = 0xff712000; // 虚线颜色
    private static final int CURSOR_LINE_COLOR = 0xffca8732; // 游标颜色
    private static final int TENDENCY_LINE_COLOR = 0xff9b4421; // 趋势线颜色
    private static final int CIRCLE_BG_COLOR = 0xfffad14b; // 趋势线circle中心坐标填充的颜色
    private static final int INFO_FONT_COLOR = 0xff73580a; // 信息字体颜色
    private static final int BREATH_CIRCLE_COLOR = 0xff9b4421;// 呼吸circle的颜色

    // 初始化字体高度相对View上边界的padding（单位：dip）
    private static final float PADDING_TOP = 2f;
    // 初始化字体左边padding（单位：dip）
    private static final float PADDING_LEFT = 14f;
    // 初始化字体右边padding（单位：dip）
    private static final float PADDING_RIGHT = 17f;
    // 初始化字体底部padding（单位：dip）
    private static final float PADDING_BOTTOM = 10f;
    /**
     * The layout constants in dip are converted to pixels once in init() and kept in the mPadding
     * and mMargin fields below.
     */
    private static final float CHART_PART_MARGIN_TOP = 12f; // 信息部分与绘图部分的距离（信息部分底部到绘图部分顶部的距离）（单位：dip）
    private static final float CHART_PART_MARGIN_BOTTOM = 3f; // 绘图部分底部与X轴部分顶部的距离（绘图部分底部到X轴部分顶部的距离）（单位：dip）
    private static final float X_AXIS_SELECTED_TEXT_HORIZONTAL_PADDING = 4f;// X轴被选中的坐标左右padding（单位：dip）
    private static final float COMMON_MARGIN = 4f; // 一些通用间距（单位：dip）
    private static final float Y_AXIS_VALUE_MARGIN = 6f; // Y轴上刻度文字到刻度间距（单位：dip）

    /**
     * Both axis paints use this size, so plain and highlighted X labels measure the same height.
     */
    private static final float AXIS_FONT_TEXT_SIZE = 9f;// X轴坐标字体大小（单位：dip）
    private static final float INFO_FONT_TEXT_SIZE = 12.375f;// 信息字体大小（单位：dip）

    /**
     * The drawn point radius. Each breath ring radius is this value plus a fixed dip offset, set
     * in init().
     */
    private static final float TENDENCY_CHART_LINE_CIRCLE_RADIUS = 3f;// 趋势线上点的半径（单位：dip）

    // 呼吸圈的初始透明度
    private static final float INITIAL_OUTER_BREATH_CIRCLE_ALPHA = 0.3f;
    /**
     * Each ring starts at its initial alpha, and startBreathCircleAnim fades it to zero on every
     * cycle.
     */
    private static final float INITIAL_INNER_BREATH_CIRCLE_ALPHA = 0.5f;

    // 坐标被选中时坐标背景上部和底部的间距（单位：dip）
    private static final float AXIS_SELECTED_TEXT_BG_VERTICAL_PADDING = 3f;

    /**
     * 大盘走势
     */
    public static final int SHOW_TYPE_OVERVIEW = 0;
    /**
     * 股票投资，用于 {@link #setShowType(int)}
     */
    public static final int SHOW_TYPE_STOCK = 1;
    /**
     * 非货币基金投资，用于 {@link #setShowType(int)}
     */
    public static final int SHOW_TYPE_NON_MONEY_FUND = 2;
    /**
     * 货币基金投资，用于 {@link #setShowType(int)}
     */
    public static final int SHOW_TYPE_MONEY_FUND = 3;

    public static final int SHOW_TYPE_UNKNOWN = -1;

    // endregion

    // region Nodes and Related
    private Context mContext;
    /**
     * Pixel values of the dip constants, filled in by init() before any measuring or drawing.
     */
    private int mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom;
    private int mChartPartMarginTop, mChartPartMarginBottom;
    private int mXAxisSelectedTextHorizontalPadding, mXAxisSelectedTextBgVerticalPadding;
    private int mCommonMargin, mYAxisValueMargin;

    /**
     * The measured size in pixels, refreshed on every onMeasure. Every band boundary below is
     * derived from it.
     */
    private int mWidth, mHeight;
    private float mInfoFontHeight;

    /**
     * The info band holds two text lines: the value on the first baseline and the date label on
     * the second.
     */
    private int mInfoPartTop, mInfoPartBottom;
    private int mInfoLabelBaseline, mInfoDescBaseline;

    /**
     * Font height of the axis paint, which is descent minus ascent. It sizes the X-axis band and
     * leaves space above the top dashed line for the max-value label.
     */
    private float mAxisFontHeight;
    private int mChartPartTop, mChartPartBottom;
    private int mXAxisCount = DEFAULT_X_AXIS_COUNT; // 点的个数
    /**
     * Horizontal extent of the highlighted cursor label, including its padding. drawCursor writes
     * it on every frame and shouldConsumeWhenMove reads it as the draggable strip.
     */
    private float mXAxisSelectedAreaLeft;
    private float mXAxisSelectedAreaRight;

    // region ChartNode
    private List<ChartNode> mNodeParams;
    // endregion

    // region private parameter
    private int mXAxisPartTop, mXAxisPartBottom;
    /**
     * Pixel distance between neighbouring point columns. It comes from an integer division, so the
     * leftover pixels stay at the right edge.
     */
    private int mXAxisPartWidth;

    // 整个View最大最小值的坐标
    private float mYAxisCordMax;
    /**
     * Despite the names, mYAxisCordMax is the pixel y of the largest value and is the smaller
     * screen y, while mYAxisCordMin is the pixel y of the smallest value at the chart bottom.
     */
    private float mYAxisCordMin;
    /**
     * Extra gap in pixels between the top of the X-axis band and the label text, 4 dip from
     * init().
     */
    private int mXAxisPartPaddingTop;
    /**
     * drawPrimaryInfoText rebuilds this label from mShowType and the selected date on every frame.
     */
    private String mPrimaryInfoLabel;//信息部分顶部说明文字
    // endregion

    private float mInnerBreathCircleRadius; // 内部的呼吸圈半径
    /**
     * The outer ring ends this far from the point centre once its expansion completes.
     */
    private float mOuterBreathCircleRadius; // 外部的呼吸圈半径
    /**
     * drawChartLine subtracts half of this from the radius of the outer ring, so the stroke's
     * outer edge lands on the point radius.
     */
    private float mTendencyLineOuterCircleStrokeWidth; // 默认趋势线OuterCircle画笔宽度
    private float mTendencyLineStrokeCircleStrokeWidth; // 默认趋势线strokeCircle画笔宽度

    /**
     * Each paint is created in init() and recoloured by setColorByTheme. Paints that draw dashed
     * or translucent lines get their alpha restored there as well.
     */
    private Paint mInfoFontPaint/*信息字体画笔*/,
            mAxisFontPaint/*轴字体画笔*/,
            mAxisSelectedFontPaint/*轴字体选中字体画笔*/,
            mAxisSelectedBgPaint/*轴选中背景画笔*/,
            mCursorLinePaint/*游标线画笔*/,
            mDashLinePaint,/*虚线画笔*/ mTendencyLinePaint/*趋势线画笔*/,
            mTendencyLineOuterCirclePaint/*趋势线上外部circle的画笔*/,
            mTendencyLineInnerCirclePaint, /*趋势线上内部circle的画笔*/
            mTendencyLineSelectedCirclePaint,/*趋势线上点被选中的画笔*/
            mTendencyLineStrokeCirclePaint;/*趋势线上轮廓的画笔*/

    /**
     * Read only when a breath ring is created, so a skin change affects the rings once they are
     * recreated after a reset or a touch.
     */
    private int mBreathCircleColor = BREATH_CIRCLE_COLOR; // 呼吸圈的颜色
    /**
     * Created lazily by drawBreathCircle at the selected point and cleared on a reset or a touch
     * down, so the next idle draw recreates the rings at the new position.
     */
    private BreathCircle mInnerBreathCircle; // 内部的呼吸圈
    private BreathCircle mOuterBreathCircle; // 外部的呼吸圈
    /**
     * Non-null while the ring animators loop. drawBreathCircle starts it only when it is null.
     */
    private AnimatorSet mBreathCircleAnimSet;  // 控制呼吸圈的animator集合

    // 保存正在绘制的坐标的index
    private int mCurIndex;

    // touch event param
    private boolean mTouching; // 是否正在move
    /**
     * Pixel x that selects the point. calculateCurIndex turns it into mCurIndex on each draw, and
     * the cursor follows it directly while dragging and during the snap animation.
     */
    private float mTouchX;
    /**
     * Saved on touch down and only logged during moves.
     */
    private float mPrevTouchX;
    /**
     * Scratch path shared by drawYAxis, which builds the dashed guides with it, and drawChartLine,
     * which builds the line. Each user resets it before building, so the draw order inside onDraw
     * can stay as it is.
     */
    private Path mTendencyLinePath = new Path(); // 趋势线的路径，
    /**
     * Length of the full polyline, measured when the splash starts. createPathEffect scales its
     * dash from this length.
     */
    private float mTendencyLinePathLength; // 趋势线的path的长度
    private CursorLineAdjustAnimation mCursorLineAdjustAnimation; // 调整游标位置的anim
    /**
     * True from startCursorLineAdjustAnim until the snap animation reaches its end. While it is
     * set, the cursor follows mTouchX and new touch-downs are refused.
     */
    private boolean mDoingCursorLineAdjustAnim = false; // 是否正在进行游标位置调整的动画中
    private Paint mPlaceHolderTendencyLinePaint/*占位时画笔*/,
            mPlaceHolderTendencyLineOuterCirclePaint;/*占位时外面圆圈圈色画笔*/

    /**
     * The splash sequence is ordered by these flags. The line splash runs first and keeps
     * drawCursor out. When it ends, drawCursorLine starts the cursor splash, and only after that
     * do the breath rings and the stroke disc appear.
     */
    private boolean mTendencyLineSplashAnimDone = false; // 趋势线动画标记位
    /**
     * Set by drawChartLine when it starts the line splash, and cleared by the animator listener
     * once the last index is reached.
     */
    private boolean mDoingTendencyLineSplashAnim = false;// 是否正在进行趋势线动画
    private int mTendencyLineSplashAnimIndex = 0;  // 趋势线动画的index
    /**
     * Also keeps the last point's circles out of drawChartLine until the cursor line has finished
     * growing.
     */
    private boolean mCursorLineSplashAnimDone = false; // 游标线动画flag
    // endregion

    // region Animation Related Property
    private boolean mDoingCursorLineSplashAnim = false; // 是否正在进行游标线的动画
    /**
     * Pixel radius of every point. pointX also offsets the columns by it, so the first point's
     * circle is not clipped at the left padding.
     */
    private float mTendencyLineCircleRadius; // 趋势线上点的半径
    // endregion

    private boolean mHasDoneAnim;
    /**
     * Written by both splash animators through setPhase. It runs from 0 to 6 during the line
     * splash and from 0 to 1 during the cursor splash; drawCursorLine scales its line lengths by
     * it.
     */
    private float mPhase = 0.0f;

    // region extra info
    private int mShowType = SHOW_TYPE_OVERVIEW;
    private String[] mMonthOverMonths;// 本月与上个月的对比
    /**
     * One value per column, always of length mXAxisCount. calculateRelated replaces it whenever
     * new data is set.
     */
    private double[] mPrimaryData; // 信息部分的第一个主要信息，代表当前indext下是收益率或指数
    /**
     * Range of the current values. When min equals max, for example with placeholder zeros, every
     * point is drawn at mid-height and only one Y label is shown.
     */
    private double mMinValueY = 0f; // 坐标Y轴上的最小值
    private double mMaxValueY = 0f; // 坐标Y轴上的最大值
    private OnTouchableListener mOnTouchableChangedListener;// 可触摸时标记位变化监听（未使用）
    private OnSurplusAmountChangedListener mOnSurplusAmountChangedListener; // 金额变化监听（未使用）
    // endregion
    private boolean mPlaceHolderData = false;//是否占位数据

    /**
     * Code-only construction goes through the attribute constructor with no attributes.
     */
    public InvestTendencyChartView(Context context) {
        this(context, null);
    }

    /**
     * The context is stored before init() because each dimension conversion in init() uses it.
     */
    public InvestTendencyChartView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        init();
    }

    /**
     * Converts the sizes, builds the paints, fills the default arrays, selects the last column,
     * installs placeholder data and applies the current skin. setColorByTheme must stay last
     * because it touches every paint.
     */
    private void init() {
        mPaddingLeft = ContextDimensionsKt.dimensionToPx(mContext, PADDING_LEFT);
        mPaddingTop = ContextDimensionsKt.dimensionToPx(mContext, PADDING_TOP);
        mPaddingRight = ContextDimensionsKt.dimensionToPx(mContext, PADDING_RIGHT);
        mPaddingBottom = ContextDimensionsKt.dimensionToPx(mContext, PADDING_BOTTOM);
        mChartPartMarginTop = ContextDimensionsKt.dimensionToPx(mContext, CHART_PART_MARGIN_TOP);
        mChartPartMarginBottom = ContextDimensionsKt.dimensionToPx(mContext, CHART_PART_MARGIN_BOTTOM);
        mXAxisPartPaddingTop = ContextDimensionsKt.dimensionToPx(mContext, 4f);
        mXAxisSelectedTextHorizontalPadding = ContextDimensionsKt.dimensionToPx(mContext, X_AXIS_SELECTED_TEXT_HORIZONTAL_PADDING);
        mXAxisSelectedTextBgVerticalPadding = ContextDimensionsKt.dimensionToPx(mContext, AXIS_SELECTED_TEXT_BG_VERTICAL_PADDING);
        mCommonMargin = ContextDimensionsKt.dimensionToPx(mContext, COMMON_MARGIN);
        mYAxisValueMargin = ContextDimensionsKt.dimensionToPx(mContext, Y_AXIS_VALUE_MARGIN);

        mInfoFontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mInfoFontPaint.setColor(INFO_FONT_COLOR);
        mInfoFontPaint.setTextAlign(Paint.Align.LEFT);
        mInfoFontPaint.setTextSize(ContextDimensionsKt.dimensionToPx(mContext, INFO_FONT_TEXT_SIZE));

        mAxisFontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mAxisFontPaint.setColor(AXIS_FONT_COLOR);
        mAxisFontPaint.setTextAlign(Paint.Align.LEFT);
        mAxisFontPaint.setTextSize(ContextDimensionsKt.dimensionToPx(mContext, AXIS_FONT_TEXT_SIZE));

        mAxisSelectedFontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mAxisSelectedFontPaint.setColor(AXIS_SELECTED_FONT_COLOR);
        mAxisSelectedFontPaint.setTextAlign(Paint.Align.LEFT);
        mAxisSelectedFontPaint.setTextSize(ContextDimensionsKt.dimensionToPx(mContext, AXIS_FONT_TEXT_SIZE));

        mAxisSelectedBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mAxisSelectedBgPaint.setColor(CURSOR_LINE_COLOR);

        mCursorLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCursorLinePaint.setColor(CURSOR_LINE_COLOR);
        mCursorLinePaint.setStrokeWidth(ContextDimensionsKt.dimensionToPx(mContext, 1f));

        mDashLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDashLinePaint.setColor(DASH_LINE_COLOR);
        // 25 of 255 is roughly a tenth of full opacity. setColorByTheme applies it again, because
        // setColor overwrites the alpha.
        mDashLinePaint.setAlpha(25);
        mDashLinePaint.setStyle(Paint.Style.STROKE);
        float dashLineWidth = ContextDimensionsKt.dimensionToPx(mContext, 0.5f);
        mDashLinePaint.setStrokeWidth(dashLineWidth);
        // 虚线 : 实线为6个dashline的宽度，实空为4个dashline的宽度
        mDashLinePaint.setPathEffect(new DashPathEffect(new float[] { dashLineWidth * 6, dashLineWidth * 4 }, 0f));

        mTendencyLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTendencyLinePaint.setColor(TENDENCY_LINE_COLOR);
        mTendencyLinePaint.setStyle(Paint.Style.STROKE);
        mTendencyLinePaint.setStrokeWidth(ContextDimensionsKt.dimensionToPx(mContext, 1f));

        mPlaceHolderTendencyLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPlaceHolderTendencyLinePaint.setColor(TENDENCY_LINE_COLOR);
        // 76 of 255 is the 30% opacity used for the line when placeholder data is shown.
        mPlaceHolderTendencyLinePaint.setAlpha(76);  // 30%
        mPlaceHolderTendencyLinePaint.setStyle(Paint.Style.STROKE);
        mPlaceHolderTendencyLinePaint.setStrokeWidth(ContextDimensionsKt.dimensionToPx(mContext, 1f));

        // The same width is used for the placeholder outer ring, so both outer rings have the same
        // radius.
        mTendencyLineOuterCircleStrokeWidth = ContextDimensionsKt.dimensionToPx(mContext, 1f);
        mTendencyLineOuterCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTendencyLineOuterCirclePaint.setColor(TENDENCY_LINE_COLOR);
        mTendencyLineOuterCirclePaint.setStyle(Paint.Style.STROKE);
        mTendencyLineOuterCirclePaint.setStrokeWidth(mTendencyLineOuterCircleStrokeWidth);

        mPlaceHolderTendencyLineOuterCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPlaceHolderTendencyLineOuterCirclePaint.setColor(TENDENCY_LINE_COLOR);
        mPlaceHolderTendencyLineOuterCirclePaint.setAlpha(76); // 30%
        mPlaceHolderTendencyLineOuterCirclePaint.setStyle(Paint.Style.STROKE);
        mPlaceHolderTendencyLineOuterCirclePaint.setStrokeWidth(mTendencyLineOuterCircleStrokeWidth);

        // Filled disc drawn first at each point. The outer ring stroke is then drawn over its
        // edge.
        mTendencyLineInnerCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTendencyLineInnerCirclePaint.setColor(CIRCLE_BG_COLOR);
        mTendencyLineInnerCirclePaint.setStyle(Paint.Style.FILL);

        mTendencyLineSelectedCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTendencyLineSelectedCirclePaint.setColor(TENDENCY_LINE_COLOR);
        mTendencyLineSelectedCirclePaint.setStyle(Paint.Style.FILL);

        // Filled rather than stroked. drawStrokeCircle paints a full disc at the point radius, and
        // the selected fill drawn over it is smaller by mTendencyLineStrokeCircleStrokeWidth,
        // which leaves a visible ring.
        mTendencyLineStrokeCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTendencyLineStrokeCirclePaint.setColor(CIRCLE_BG_COLOR);
        mTendencyLineStrokeCirclePaint.setStyle(Paint.Style.FILL);
        mTendencyLineStrokeCircleStrokeWidth = ContextDimensionsKt.dimensionToPx(mContext, 1f);

        // The rings grow from zero to these radii. For example, a 6 px point radius with offsets
        // of 12 px and 20 px gives 18 px and 26 px.
        mTendencyLineCircleRadius = ContextDimensionsKt.dimensionToPx(mContext, TENDENCY_CHART_LINE_CIRCLE_RADIUS);
        mInnerBreathCircleRadius = mTendencyLineCircleRadius + ContextDimensionsKt.dimensionToPx(mContext, 6f);
        mOuterBreathCircleRadius = mTendencyLineCircleRadius + ContextDimensionsKt.dimensionToPx(mContext, 10f);

        // Zeroed default values. calculateRelated replaces this array when initNodes installs the
        // placeholder nodes below.
        mPrimaryData = new double[mXAxisCount];
        for (int i = 0; i < mPrimaryData.length; i++) {
            mPrimaryData[i] = 0;
        }

        mMonthOverMonths = new String[mXAxisCount];
        for (int i = 0; i < mMonthOverMonths.length; i++) {
            mMonthOverMonths[i] = "-";
        }

        // Starts on the newest point. measure() then places mTouchX on this column so that
        // calculateCurIndex keeps it selected.
        mCurIndex = mXAxisCount - 1;

        // Needs mXAxisCount and mPrimaryData to be in place, because calculateRelated indexes into
        // them.
        initNodes();
        // Called only after every paint exists, because it recolours all of them.
        setColorByTheme(ThemeManager.getInstance().isDefaultSkin());
    }

    /**
     * 设定曲线图的类型
     * 
     * @param type 取值于 {@link #mShowType},包括{@link #SHOW_TYPE_OVERVIEW},SHOW_TYPE_STOCK,...
     */
    public void setShowType(int type) {
        // Only stores the type and does not redraw. The new formats and labels appear on the next
        // draw.
        this.mShowType = type;
    }

    /**
     * 初始化结点数据
     */
    private void initNodes() {
        // Installs seven zero-valued dated nodes and marks both splash animations as done, so
        // placeholder data is drawn statically.
        setPlaceHolderTendencyData(createPlaceHolderNodes());
        InvestTendencyChartView.this.invalidate();
    }

    public void setOnTouchableListener(OnTouchableListener listener) {
    }

    /**
     * Stops the looping ring animators and drops both rings. Called from onDetachedFromWindow; a
     * later idle draw recreates the rings.
     */
    public void destroy() {
        resetRelated();
    }

    /**
     * 执行趋势线与游标线的入场动画，占位数据时不执行
     */
    public void doAnim() {
        // Placeholder data never animates, and its done flags stay true as set by
        // setPlaceHolderTendencyData.
        if (mPlaceHolderData) {
            return;
        }

        // mHasDoneAnim is not reset by setTendencyData, so only the first call after real data has
        // been set replays the splash; later calls only redraw.
        if (mHasDoneAnim) {
            invalidate();
            return;
        }

        // Clearing both done flags makes the next onDraw enter the splash branch in drawChartLine,
        // which starts the line animator.
        mHasDoneAnim = true;
        mTendencyLineSplashAnimDone = false;
        mCursorLineSplashAnimDone = false;
        invalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getMeasuredWidth and getMeasuredHeight are valid only after super.onMeasure, so
        // measure() must run after it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measure();
    }

    /**
     * Lays out three vertical bands: info at the top, chart in the middle and X-axis labels at the
     * bottom. It also re-anchors mTouchX on the selected column.
     */
    private void measure() {
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();

        mInfoFontHeight = getTextHeight(mInfoFontPaint);
        mAxisFontHeight = getTextHeight(mAxisFontPaint);

        mInfoPartTop = mPaddingTop;
        // Example: a top padding of 4, an info font height of 17.4 (cast to 17) and a margin of 8
        // give an info bottom of 4 + 34 + 8 = 46.
        mInfoPartBottom = mInfoPartTop + ((int) mInfoFontHeight) * 2 + mCommonMargin;
        float infoLabelMargin = ContextDimensionsKt.dimensionToPx(mContext, 3f);
        // The ascent is negative, so subtracting it puts the first baseline one ascent below the
        // band top. The label baseline sits one font height plus 3 dip lower than that.
        mInfoLabelBaseline = (int) (mInfoPartTop + mInfoFontHeight + infoLabelMargin - mInfoFontPaint.getFontMetrics().ascent);
        mInfoDescBaseline = (int) (mInfoPartTop - mInfoFontPaint.getFontMetrics().ascent);

        // The band sits above the bottom padding and holds one axis font height plus the top gap
        // of mXAxisPartPaddingTop.
        mXAxisPartTop = mHeight - mPaddingBottom - ((int) mAxisFontHeight) - mXAxisPartPaddingTop;
        mXAxisPartBottom = mHeight - mPaddingBottom;
        // Six gaps share the width left after both paddings and one point radius. Example: width
        // 1080, left 42, radius 9, right 51 gives (1080 - 42 - 9 - 51) / 6 = 163.
        mXAxisPartWidth = (mWidth - mPaddingLeft - ((int) mTendencyLineCircleRadius) - mPaddingRight) / (mXAxisCount - 1);

        // Placing the touch position on the current point's column keeps calculateCurIndex() on the
        // selected point across relayouts. Initially that is the last point, the newest value.
        mTouchX = pointX(mCurIndex);

        // The chart band runs from below the info band to above the X-axis band.
        mChartPartTop = mInfoPartBottom + mChartPartMarginTop;
        mChartPartBottom = mXAxisPartTop - mChartPartMarginBottom;
        // The top value line sits one axis font height plus a margin below the chart top, which
        // leaves space for the max label drawn above it.
        mYAxisCordMax = mChartPartTop + mAxisFontHeight + mCommonMargin;
        mYAxisCordMin = mChartPartBottom;
    }

    /** X of point index: its column start, one point radius in from the left padding. */
    private float pointX(int index) {
        // Example: left padding 42, radius 9, column 163, index 2 gives 42 + 9 + 326 = 377.
        return mPaddingLeft + mTendencyLineCircleRadius + mXAxisPartWidth * index;
    }

    /**
     * Reads exactly mXAxisCount nodes through getNode, so short lists are padded with zero values.
     * It records the min, max and per-column values that drive the whole Y mapping.
     */
    private void calculateRelated() {
        mPrimaryData = new double[mXAxisCount];
        // Min and max start from node 0 rather than from zero, so an all-negative series keeps its
        // true range. Example: 1.2, 0.8, 1.5 gives min 0.8 and max 1.5.
        mMinValueY = ChartNode.getValue(getNode(0)).doubleValue();
        mMaxValueY = ChartNode.getValue(getNode(0)).doubleValue();

        for (int i = 0; i < mXAxisCount; i++) {
            ChartNode node = getNode(i);

            mMinValueY = Math.min(ChartNode.getValue(node).doubleValue(), mMinValueY);
            mMaxValueY = Math.max(ChartNode.getValue(node).doubleValue(), mMaxValueY);

            mPrimaryData[i] = ChartNode.getValue(getNode(i)).doubleValue();
        }
    }

    /**
     * 停止呼吸圈动画并清除两个呼吸圈
     */
    private void resetRelated() {
        // Cancelling before nulling stops the infinite animators from writing to discarded rings.
        if (mBreathCircleAnimSet != null) {
            mBreathCircleAnimSet.cancel();
            mBreathCircleAnimSet = null;
        }
        mInnerBreathCircle = null;
        mOuterBreathCircle = null;
    }

    @Override
    public void onDetachedFromWindow() {
        // Runs destroy() before super so the looping animators stop as the view leaves the window.
        destroy();
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // calculateCurIndex runs first so every draw step agrees on the selected point. The cursor
        // is drawn last so it lies over the line and its points.
        super.onDraw(canvas);
        calculateCurIndex();

        drawXAxis(canvas);
        drawYAxis(canvas);
        drawInfoText(canvas);
        drawChartLine(canvas);
        drawCursor(canvas);
    }

    /**
     * 绘制X轴,根据当前的数据量显示X轴
     */
    private void drawXAxis(Canvas canvas) {
        // Draws plain date labels under the odd columns. The selected column is left to
        // drawCursor, which draws its own highlighted label.
        float x;
        int lastMonth = -1;

        // Label baseline: band top plus the top gap, then minus the negative ascent so the glyph
        // tops line up with the gap.
        float y = mXAxisPartTop - mAxisFontPaint.getFontMetrics().ascent + mXAxisPartPaddingTop;

        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < mXAxisCount; i++) {
            // Only columns 1, 3 and 5 of the seven get plain labels, which keeps neighbouring
            // dates from crowding.
            if (i % 2 == 0) {
                continue;
            }

            // Skipping the selected column stops the plain label from showing under the
            // highlighted one.
            if (i == mCurIndex) {
                continue;
            }

            ChartNode node = getNode(i);
            String xLabel;

            Date date = ChartNode.getDate(node);
            if (date != null) {
                calendar.setTime(ChartNode.getDate(node));

                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);

                // The first labelled date, and any date whose month differs from the previous
                // label, gets the month plus day with the two resource strings. Later dates in the
                // same month show only the day. Example: Mar 5, Mar 7, Apr 1 gives a full label,
                // then "7", then a full label. Calendar months are 0-based, hence the + 1.
                if (month != lastMonth) {
                    xLabel = String.valueOf(month + 1)
                            + AppContextHolder.application.getString(com.beltezo.book.R.string.trans_common_res_id_132) + day
                            + AppContextHolder.application.getString(R.string.trans_common_res_id_369);
                    lastMonth = month;
                } else {
                    xLabel = String.valueOf(day);
                }
            } else if (!TextUtils.isEmpty(ChartNode.getLabel(node))) {
                xLabel = ChartNode.getLabel(node);
            } else {
                xLabel = "";
            }

            // Centres the label on mPaddingLeft + i * column, which is one point radius left of
            // the point's own x.
            x = mPaddingLeft + mXAxisPartWidth * i - getTextWidth(xLabel, mAxisFontPaint) / 2f;

            canvas.drawText(xLabel, x, y, mAxisFontPaint);
        }
    }

    /**
     * 绘制Y轴
     */
    private void drawYAxis(Canvas canvas) {
        // Draws dashed guides at the top and middle values, spanning the full view width, plus
        // value labels slightly above each guide and above the chart bottom.
        float maxY = mYAxisCordMax;
        float minY = mYAxisCordMin;
        float midY = (maxY + minY) / 2f;
        float marginY = mYAxisValueMargin;

        // With a flat series only the middle label is shown, because getYAxisCoordinate puts every
        // point at mid-height.
        if (Double.valueOf(mMinValueY).equals(mMaxValueY)) { // 最大值和最小值相同时只标出中间刻度
            // 绘制虚线
            mTendencyLinePath.reset();
            // The guides run from x = 0 to mWidth and ignore the side paddings.
            mTendencyLinePath.moveTo(0f, maxY);
            mTendencyLinePath.lineTo(mWidth, maxY);
            canvas.drawPath(mTendencyLinePath, mDashLinePaint);

            mTendencyLinePath.reset();
            mTendencyLinePath.moveTo(0f, midY);
            mTendencyLinePath.lineTo(mWidth, midY);
            canvas.drawPath(mTendencyLinePath, mDashLinePaint);

            // 绘制Y轴记录字体
            canvas.drawText(formatYAxisNumber(mMinValueY, false), mPaddingLeft, midY - marginY, mAxisFontPaint);

            mTendencyLinePath.reset();
        } else {
            // Example: min 0.8 and max 1.5 give 1.15. In overview mode the labels read 1.50%,
            // 1.15% and 0.80% from top to bottom.
            double midValue = (mMaxValueY + mMinValueY) / 2.0;

            // 绘制虚线
            mTendencyLinePath.reset();
            mTendencyLinePath.moveTo(0f, maxY);
            mTendencyLinePath.lineTo(mWidth, maxY);
            canvas.drawPath(mTendencyLinePath, mDashLinePaint);

            // 绘制Y轴记录字体
            canvas.drawText(formatYAxisNumber(mMaxValueY, true), mPaddingLeft, maxY - marginY, mAxisFontPaint);

            mTendencyLinePath.reset();
            mTendencyLinePath.moveTo(0f, midY);
            mTendencyLinePath.lineTo(mWidth, midY);
            canvas.drawPath(mTendencyLinePath, mDashLinePaint);

            // 绘制Y轴记录字体
            canvas.drawText(formatYAxisNumber(midValue, false), mPaddingLeft, midY - marginY, mAxisFontPaint);

            // Leaves the shared path empty. drawChartLine resets it again before building the
            // line.
            mTendencyLinePath.reset();

            // 绘制Y轴记录字体
            canvas.drawText(formatYAxisNumber(mMinValueY, false), mPaddingLeft, minY - marginY, mAxisFontPaint);
        }
    }

    /**
     * 格式化Y轴坐标上值
     */
    private String formatYAxisNumber(double num, boolean isShowPercent) {
        // Overview values show two decimals and a percent sign; every other type shows four
        // decimals. String.format uses the default locale, so the decimal separator follows it.
        if (mShowType == SHOW_TYPE_OVERVIEW) {
            return String.format("%.2f%%", num);
        } else {
            return String.format("%.4f", num);
        }
    }

    /**
     * 绘制信息部分
     */
    private void drawInfoText(Canvas canvas) {
        drawPrimaryInfoText(canvas);
    }

    /**
     * 绘制主要信息文本内容
     */
    private void drawPrimaryInfoText(Canvas canvas) {
        // Keeps the label non-null for drawText when mShowType matches none of the branches below.
        if (mPrimaryInfoLabel == null) {
            mPrimaryInfoLabel = "";
        }

        String infoText = "";
        ChartNode cursorChartNode = getNode(mCurIndex);

        Calendar calendar = Calendar.getInstance();
        // Without a date the calendar keeps the current time, so the label shows today's month and
        // day.
        if (ChartNode.getDate(cursorChartNode) != null) {
            calendar.setTime(ChartNode.getDate(cursorChartNode));
        }
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // The format depends on the type: overview uses two decimals with %, money fund four
        // decimals with %, non-money fund four decimals, and stock two decimals. Any other type
        // leaves the value text empty.
        if (mShowType == SHOW_TYPE_OVERVIEW) {
            mPrimaryInfoLabel = mContext.getString(R.string.InvestTendencyChartView_primary_info_label_text_overview, month, day);
            infoText = String.format("%.2f%%", mPrimaryData[mCurIndex]);
        } else if (mShowType == SHOW_TYPE_MONEY_FUND) {
            mPrimaryInfoLabel = AppContextHolder.application.getString(R.string.InvestTendencyChartView_primary_info_label_text_money_fund, month, day);
            infoText = String.format("%.4f%%", mPrimaryData[mCurIndex]);
        } else if (mShowType == SHOW_TYPE_NON_MONEY_FUND) {
            mPrimaryInfoLabel = AppContextHolder.application.getString(R.string.InvestTendencyChartView_primary_info_label_text_non_money_fund, month, day);
            infoText = String.format("%.4f", mPrimaryData[mCurIndex]);
        } else if (mShowType == SHOW_TYPE_STOCK) {
            mPrimaryInfoLabel = AppContextHolder.application.getString(R.string.InvestTendencyChartView_primary_info_label_text_stock, month, day);
            infoText = String.format("%.2f", mPrimaryData[mCurIndex]);
        }

        // The date label goes on the lower baseline and the value on the upper one.
        canvas.drawText(mPrimaryInfoLabel, mPaddingLeft, mInfoLabelBaseline, mInfoFontPaint);
        canvas.drawText(infoText, mPaddingLeft, mInfoDescBaseline, mInfoFontPaint);
    }

    // region ## Draw Function ##

    /**
     * 绘制趋势线
     */
    private void drawChartLine(Canvas canvas) {
        // Builds one polyline through all seven columns. During the splash, the dash effect from
        // setPhase shows only its growing prefix.
        mTendencyLinePath.reset();

        double value = mPrimaryData[0];// 首个点的值
        // Same x as pointX(0).
        float startCircleX = mPaddingLeft + mTendencyLineCircleRadius; // 趋势线开始的坐标
        float startCircleY = getYAxisCoordinate(value); // 获取开始的坐标的Y轴值
        mTendencyLinePath.moveTo(startCircleX, startCircleY);

        // 连接所有的点
        for (int i = 1; i < mXAxisCount; i++) {
            float curX = pointX(i);
            double curValue = mPrimaryData[i];

            float curY = getYAxisCoordinate(curValue);
            mTendencyLinePath.lineTo(curX, curY);
        }

        // Splash state machine. On the first draw after doAnim, it measures the path, starts the
        // animator and returns without drawing, so nothing shows for that frame. While the splash
        // runs, the path effect limits what shows. Once it is done, the effect is removed so the
        // full line draws.
        if (mTendencyLineSplashAnimDone) { // 趋势线动画结束后去掉路径效果
            mTendencyLinePaint.setPathEffect(null);
        } else if (!mDoingTendencyLineSplashAnim) { // 趋势线动画未启动
            mDoingTendencyLineSplashAnim = true;
            // The path must be fully built before it is measured. The dash pattern needs this
            // total length to map a phase to a visible fraction.
            mTendencyLinePathLength = new PathMeasure(mTendencyLinePath, false).getLength();
            startTendencyLineSplashAnim();
            return;
        }

        // During the splash, only the points up to the current animation index are drawn;
        // afterwards all seven are.
        int turn = !mTendencyLineSplashAnimDone ? (mTendencyLineSplashAnimIndex + 1) : mXAxisCount;

        // Placeholder data uses the 30% alpha paint so it reads as an empty state.
        if (mPlaceHolderData) {
            canvas.drawPath(mTendencyLinePath, mPlaceHolderTendencyLinePaint);
        } else {
            canvas.drawPath(mTendencyLinePath, mTendencyLinePaint);
        }

        // 绘制趋势线上的点
        for (int i = 0; i < turn; i++) {
            // The last point stays hidden until the cursor splash ends. Index 6 is always the
            // final loop iteration, so the return skips nothing else.
            if (!mCursorLineSplashAnimDone && i == (mXAxisCount - 1)) {// 游标线的效果没有出来而且进行到最后一个坐标点
                return;
            }

            float circleCenterX = pointX(i);
            value = mPrimaryData[i];
            float circleCenterY = getYAxisCoordinate(value);

            // The point the splash has just reached is drawn 1 dip larger, which makes the moving
            // head stand out.
            float circleRadius = mTendencyLineCircleRadius;
            float outerCircleRadius = circleRadius - mTendencyLineOuterCircleStrokeWidth / 2f;
            if (mDoingTendencyLineSplashAnim && i == mTendencyLineSplashAnimIndex) {
                circleRadius = circleRadius + (float) ContextDimensionsKt.dimensionToPx(mContext, 1f);
                outerCircleRadius = circleRadius - mTendencyLineOuterCircleStrokeWidth / 2f;
            }

            // Fill first, then the ring over its edge, so the ring stays visible.
            canvas.drawCircle(circleCenterX, circleCenterY, circleRadius,
                    mTendencyLineInnerCirclePaint);
            if (mPlaceHolderData) {
                canvas.drawCircle(circleCenterX, circleCenterY, outerCircleRadius,
                        mPlaceHolderTendencyLineOuterCirclePaint);
            } else {
                canvas.drawCircle(circleCenterX, circleCenterY, outerCircleRadius,
                        mTendencyLineOuterCirclePaint);
            }
        }
    }

    /**
     * 绘制游标
     */
    private void drawCursor(Canvas canvas) {
        // The cursor, and with it the start of the cursor splash, waits until the line splash
        // finishes.
        if (mDoingTendencyLineSplashAnim) {
            return;
        }

        // When idle the cursor sits on the selected column. While dragging or snapping it follows
        // the raw touch x.
        float cursorX = pointX(mCurIndex);

        if (mTouching || mDoingCursorLineAdjustAnim) {
            cursorX = mTouchX;
        }

        ChartNode curNode = getNode(mCurIndex);
        String labelText;

        // The highlighted label shows only the day of the month, unlike the month-and-day labels
        // in drawXAxis.
        if (ChartNode.getDate(curNode) != null) {
            labelText = String.valueOf(DateUtil.getDayOfMonth(ChartNode.getDate(curNode)));
        } else if (!TextUtils.isEmpty(ChartNode.getLabel(curNode))) {
            labelText = ChartNode.getLabel(curNode);
        } else {
            labelText = "";
        }

        float textWidth = getTextWidth(labelText, mAxisSelectedFontPaint);

        // Keeps the label inside the right edge. Example: width 1080, cursor 1075, text width 20,
        // padding 8 gives a shift of 10 - 5 + 8 = 13, so textX = 1052 and the background ends
        // exactly at 1080.
        float textMarginRight = 0;
        if ((int) (mWidth - cursorX) < textWidth / 2f) {
            textMarginRight = (int) (textWidth / 2f - ((int) (mWidth - cursorX)) + mXAxisSelectedTextHorizontalPadding);
        }

        // Same clamp for the left edge, shifting right by the overflow plus the padding.
        float textMarginLeft = 0;
        if ((int) cursorX < textWidth / 2f) {
            textMarginLeft = (int) (textWidth / 2f - ((int) cursorX) + mXAxisSelectedTextHorizontalPadding);
        }

        // The two shifts are applied together; only one of them is non-zero unless the label is
        // wider than the view.
        float textX = (cursorX - textWidth / 2f) + textMarginLeft - textMarginRight;
        // Stored for shouldConsumeWhenMove, so the draggable strip matches the drawn label.
        mXAxisSelectedAreaLeft = textX - mXAxisSelectedTextHorizontalPadding;
        mXAxisSelectedAreaRight = mXAxisSelectedAreaLeft + textWidth + mXAxisSelectedTextHorizontalPadding * 2;
        float textHeight = (mAxisSelectedFontPaint.descent() - mAxisSelectedFontPaint.ascent());
        // Same baseline as the plain labels in drawXAxis, so the highlighted label lines up with
        // them.
        float textY = mXAxisPartTop - mAxisFontPaint.getFontMetrics().ascent + mXAxisPartPaddingTop;
        // The background spans one text height ending at the descent, padded above and below by
        // the vertical padding.
        float textBgTop = textY + mAxisFontPaint.getFontMetrics().descent - textHeight - mXAxisSelectedTextBgVerticalPadding;
        float textBgBottom = textY + mAxisFontPaint.getFontMetrics().descent + mXAxisSelectedTextBgVerticalPadding;
        // A corner radius of half the height turns the background into a pill.
        float textBgRound = (textBgBottom - textBgTop) / 2f;

        RectF textBg = new RectF(mXAxisSelectedAreaLeft,
                textBgTop,
                mXAxisSelectedAreaRight,
                textBgBottom);
        canvas.drawRoundRect(textBg, textBgRound, textBgRound, mAxisSelectedBgPaint);
        canvas.drawText(labelText, textX, textY, mAxisSelectedFontPaint);

        drawCursorLine(canvas);

        // The rings and the selected dot show only when the cursor is at rest, so a drag shows
        // just the line and label.
        if (!mTouching && !mDoingCursorLineAdjustAnim) {
            float circleCenterY = getYAxisCoordinate(mPrimaryData[mCurIndex]);
            drawBreathCircle(canvas);
            drawStrokeCircle(canvas, cursorX, circleCenterY);
            canvas.drawCircle(cursorX, circleCenterY, mTendencyLineCircleRadius - mTendencyLineStrokeCircleStrokeWidth,
                    mTendencyLineSelectedCirclePaint);
        }
    }

    /**
     * Vertical cursor line. While the first splash runs it grows up and down from the selected
     * point; afterwards it spans from the top value line to the top of the label background.
     */
    private void drawCursorLine(Canvas canvas) {
        float cursorX = pointX(mCurIndex);
        if (mTouching || mDoingCursorLineAdjustAnim) {
            cursorX = mTouchX;
        }
        // Starts the animator once, on the first draw after the line splash. That frame draws no
        // line.
        if (!mCursorLineSplashAnimDone) {
            if (!mDoingCursorLineSplashAnim) {
                mDoingCursorLineSplashAnim = true;
                startCursorLineSplashAnim();
            } else {
                // The line grows from the point by mPhase of its full reach each way. Example:
                // point at 300, top 100, bottom 500, phase 0.5 gives a line from 200 to 400.
                float cursorYStart = getYAxisCoordinate(mPrimaryData[mCurIndex]);
                float cursorYEnd1 = (cursorYStart - mYAxisCordMax) * mPhase;
                float cursorYEnd2 = (mYAxisCordMin - cursorYStart) * mPhase;
                canvas.drawLine(cursorX, cursorYStart, cursorX, cursorYStart - cursorYEnd1, mCursorLinePaint);
                canvas.drawLine(cursorX, cursorYStart, cursorX, cursorYStart + cursorYEnd2, mCursorLinePaint);
            }
        } else {
            // Ends at the top of the highlighted label background, so the line meets the pill
            // without crossing the text.
            canvas.drawLine(cursorX, mYAxisCordMax, cursorX, (mXAxisPartTop + mXAxisPartPaddingTop) -
                    mXAxisSelectedTextBgVerticalPadding, mCursorLinePaint);
        }
    }

    /**
     * 绘制选中点的轮廓圆
     */
    private void drawStrokeCircle(Canvas canvas, float cx, float cy) {
        // The stroke disc is held back during the cursor splash, like the breath rings.
        if (mDoingCursorLineSplashAnim) {
            return;
        }

        canvas.drawCircle(cx, cy, mTendencyLineCircleRadius, mTendencyLineStrokeCirclePaint);
    }
    // endregion

    // region ##  Calculate  ##
    private float getTextWidth(String text, Paint paint) {
        return TextMeasureUtils.measureTextWidth(text, paint);
    }

    /**
     * Full line height from the font metrics, descent minus the negative ascent.
     */
    private float getTextHeight(Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        return (fontMetrics.descent - fontMetrics.ascent);
    }

    /**
     * Linear map from value to pixel y, with larger values drawn higher on the screen.
     */
    private float getYAxisCoordinate(double value) {
        // 所有值都相同时取中间位置
        if (mMaxValueY == mMinValueY) {
            return (mYAxisCordMin + mYAxisCordMax) / 2f;
        }

        // Example: min 0.8, max 1.5, bottom 500, top 100, value 1.15 gives 500 - 0.5 × 400 = 300.
        return (float) (mYAxisCordMin - (value - mMinValueY) / (mMaxValueY - mMinValueY) * (mYAxisCordMin - mYAxisCordMax));
    }

    private void calculateCurIndex() {
        // A touch at or left of the padding picks the first column, and one at or right of the
        // right padding picks the last.
        if (mTouchX <= mPaddingLeft) {
            mCurIndex = 0;
        } else if (mTouchX >= mWidth - mPaddingRight) {
            mCurIndex = mXAxisCount - 1;
        } else {
            // Rounds to the nearest column measured from mPaddingLeft. Example: touch 300, padding
            // 42, column 163 gives 258 / 163 + 0.5 ≈ 2.08, so index 2.
            mCurIndex = (int) ((mTouchX - mPaddingLeft) / mXAxisPartWidth + 0.5);
        }
    }
    // endregion

    // region ## Set Paint & Animation ##
    private BreathCircle createBreathCircle(float radius/*半径*/, int centerX/*圆X坐标*/, int centerY/*圆Y坐标*/, int color,
            float alpha) {
        // The rings start with zero size. The animators later set width and height through
        // setWidth and setHeight, which rebuild the drawable bounds from the origin.
        Shape shape = new OvalShape();
        // Resizing to twice the radius makes the oval a circle of that radius. With radius 0 the
        // size comes from the animators alone.
        shape.resize(radius * 2, radius * 2);
        ShapeDrawable circleDr = new ShapeDrawable(shape);

        BreathCircle circle = new BreathCircle(circleDr);
        // x and y start at the point centre. The animators shift them up and left by the final
        // radius while the size grows, so each ring stays centred.
        circle.setX(centerX);
        circle.setY(centerY);
        circle.setPaint(circleDr.getPaint());
        circle.setAlpha(alpha);
        circle.setColor2(color);

        return circle;
    }

    /**
     * A dash of length × phase followed by a gap of the full length leaves only the first phase
     * fraction of the path visible. Example: phase 0.5 shows the first half.
     */
    private static PathEffect createPathEffect(float pathLength, float phase) {
        return new DashPathEffect(new float[] { pathLength * phase, pathLength }, 0.0F);
    }

    /**
     * 绘制呼吸圈
     */
    private void drawBreathCircle(Canvas canvas) {
        // The rings wait until the cursor splash is over.
        if (mDoingCursorLineSplashAnim) {
            return;
        }

        // The drawable bounds start at the origin, so the canvas is moved to the ring's x and y
        // and then moved back, leaving later draws unshifted.
        if (mInnerBreathCircle != null) {
            canvas.translate(mInnerBreathCircle.getX(), mInnerBreathCircle.getY());
            mInnerBreathCircle.getDrawable().draw(canvas);
            canvas.translate(-mInnerBreathCircle.getX(), -mInnerBreathCircle.getY());
        } else {
            // First idle draw creates the ring at the selected point. It has zero size at this
            // point, so drawing it here shows nothing.
            int x = mPaddingLeft + (int) mTendencyLineCircleRadius + mXAxisPartWidth * mCurIndex;
            double[] mPrimaryData = this.mPrimaryData;
            int y = (int) getYAxisCoordinate(mPrimaryData[mCurIndex]);
            float cir = 0;
            mInnerBreathCircle = createBreathCircle(cir, x, y,
                    mBreathCircleColor, INITIAL_INNER_BREATH_CIRCLE_ALPHA);
            ShapeDrawable drawable = mInnerBreathCircle.getDrawable();
            drawable.draw(canvas);
        }

        if (mOuterBreathCircle != null) {
            canvas.translate(mOuterBreathCircle.getX(), mOuterBreathCircle.getY());
            mOuterBreathCircle.getDrawable().draw(canvas);
            canvas.translate(-mOuterBreathCircle.getX(), -mOuterBreathCircle.getY());
        } else {
            int cx = mPaddingLeft + (int) mTendencyLineCircleRadius + mXAxisPartWidth * mCurIndex;
            double[] mPrimaryData = this.mPrimaryData;
            int cy = (int) getYAxisCoordinate(mPrimaryData[mCurIndex]);
            float cir = 0;
            mOuterBreathCircle = createBreathCircle(cir, cx, cy,
                    mBreathCircleColor, INITIAL_OUTER_BREATH_CIRCLE_ALPHA);
            ShapeDrawable drawable = mOuterBreathCircle.getDrawable();
            drawable.draw(canvas);
        }

        // One animator set serves both rings. It is restarted only after a reset, a touch down or
        // destroy has set it to null.
        if (mBreathCircleAnimSet == null) {
            startBreathCircleAnim();
        }
    }

    /**
     * 启动呼吸圈动画
     */
    private void startBreathCircleAnim() {
        // ObjectAnimator finds setWidth, setHeight, setX, setY and setAlpha on BreathCircle by
        // these property names, so renaming those setters stops the rings from animating. Each
        // cycle grows the ring from 0 to its diameter and fades it from its initial alpha to 0
        // over 1800 ms, repeating forever.
        PropertyValuesHolder sWidth = PropertyValuesHolder.ofFloat("width", 0,
                mInnerBreathCircleRadius * 2/*呼吸圈结束宽度*/);
        PropertyValuesHolder sHeight = PropertyValuesHolder.ofFloat("height", 0,
                mInnerBreathCircleRadius * 2/*呼吸圈结束高度*/);
        PropertyValuesHolder sLeft = PropertyValuesHolder.ofFloat("x", mInnerBreathCircle.getX(),
                mInnerBreathCircle.getX() - mInnerBreathCircleRadius); // 呼吸圈变化后离左变的距离
        PropertyValuesHolder sTop = PropertyValuesHolder.ofFloat("y", mInnerBreathCircle.getY(),
                mInnerBreathCircle.getY() - mInnerBreathCircleRadius); // 呼吸圈变化后离顶部的距离
        PropertyValuesHolder sAlpha = PropertyValuesHolder.ofFloat("alpha", mInnerBreathCircle.getAlpha(), 0);
        // The start values are read from the rings, so both rings must exist. drawBreathCircle
        // creates them before calling this.
        ObjectAnimator animator1 = ObjectAnimator.ofPropertyValuesHolder(mInnerBreathCircle, sWidth, sHeight,
                sLeft, sTop, sAlpha).setDuration(1800);
        animator1.setRepeatCount(ValueAnimator.INFINITE);
        // Only the inner animator redraws the view. The two animators run together with the same
        // duration, so one invalidate per frame covers both.
        animator1.addUpdateListener(new InvalidateListener(this));

        PropertyValuesHolder oWidth = PropertyValuesHolder.ofFloat("width", 0,
                mOuterBreathCircleRadius * 2/*呼吸圈结束宽度*/);
        PropertyValuesHolder oHeight = PropertyValuesHolder.ofFloat("height", 0,
                mOuterBreathCircleRadius * 2/*呼吸圈结束高度*/);
        PropertyValuesHolder oLeft = PropertyValuesHolder.ofFloat("x", mOuterBreathCircle.getX(),
                mOuterBreathCircle.getX() - mOuterBreathCircleRadius); // 呼吸圈变化后离左变的距离
        PropertyValuesHolder oTop = PropertyValuesHolder.ofFloat("y", mOuterBreathCircle.getY(),
                mOuterBreathCircle.getY() - mOuterBreathCircleRadius); // 呼吸圈变化后离顶部的距离
        PropertyValuesHolder oAlpha = PropertyValuesHolder.ofFloat("alpha", mOuterBreathCircle.getAlpha(), 0);
        ObjectAnimator animator2 = ObjectAnimator.ofPropertyValuesHolder(mOuterBreathCircle, oWidth, oHeight,
                oLeft, oTop, oAlpha).setDuration(1800);
        animator2.setRepeatCount(ValueAnimator.INFINITE);

        mBreathCircleAnimSet = new AnimatorSet();
        mBreathCircleAnimSet.playTogether(animator1, animator2);
        mBreathCircleAnimSet.start();
    }

    /**
     * 启动调整游标位置的动画
     */
    private void startCursorLineAdjustAnim() {
        // The snap animation is reused; cancel and reset rewind it before the new range is set.
        if (mCursorLineAdjustAnimation == null) {
            mCursorLineAdjustAnimation = new CursorLineAdjustAnimation();
        } else {
            mCursorLineAdjustAnimation.cancel();
            mCursorLineAdjustAnimation.reset();
        }

        mDoingCursorLineAdjustAnim = true;

        // Picks the target column from the release x before the range is set, so the end x is that
        // column's point.
        calculateCurIndex();

        // Snaps the cursor from the finger position to the nearest point's column over 150 ms,
        // after a 100 ms delay. Example: padding left 42, column 163, touch at 300 gives index 2
        // and an end x of 42 + point radius + 326.
        mCursorLineAdjustAnimation.setRange(mTouchX, pointX(mCurIndex));

        mCursorLineAdjustAnimation.setStartOffset(100);
        // View.startAnimation calls applyTransformation on each frame while the view draws. The
        // transformation itself is unused; only mTouchX moves.
        startAnimation(mCursorLineAdjustAnimation);
    }

    /**
     * 启动游标线的动画
     */
    private void startCursorLineSplashAnim() {
        // ObjectAnimator calls setPhase through the "phase" name, taking it from 0 to 1 in 500 ms;
        // the listener marks the cursor splash done at fraction 1.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "phase", new float[] { 0.0F, 1.0F });
        animator.setDuration(500L);
        animator.addUpdateListener(new CursorLineSplashListener(this));
        animator.start();
    }

    /**
     * 功能 : 启动趋势线的动画
     */
    private void startTendencyLineSplashAnim() {
        // The phase runs from 0 to 6, one unit per gap, over 1300 ms. setPhase divides it by 6 for
        // the reveal fraction and the listener truncates it to the current point index.
        int secondValue = mXAxisCount - 1;

        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "phase", new float[] { 0.0F, secondValue * 1.0F });
        animator.setDuration(1300L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator anim) {
                // Truncation means index k shows from phase k up to k + 1. Example: 2.7 gives
                // index 2 and 45% of the line revealed.
                setTendencyLineSplashAnimIndex(InvestTendencyChartView.this, (int) ((Float) anim.getAnimatedValue()).floatValue());

                // 动画进行到最后一个点时结束
                if (getTendencyLineSplashAnimIndex(InvestTendencyChartView.this) == getXAxisCount(InvestTendencyChartView.this) - 1) {
                    setTendencyLineSplashAnimDone(InvestTendencyChartView.this, true); // 标记趋势线动画执行完毕
                    setDoingTendencyLineSplashAnim(InvestTendencyChartView.this, false);
                }
            }
        });
        animator.start();
    }
    // endregion

    // region ## properties ##
    public static int getTendencyLineSplashAnimIndex(InvestTendencyChartView inv) {
        return inv.mTendencyLineSplashAnimIndex;
    }

    public static void setTendencyLineSplashAnimIndex(InvestTendencyChartView inv, int num) {
        inv.mTendencyLineSplashAnimIndex = num;
    }

    public static void setTendencyLineSplashAnimDone(InvestTendencyChartView inv, boolean doingTendencyLineSplashAnim) {
        inv.mTendencyLineSplashAnimDone = doingTendencyLineSplashAnim;
    }

    public static void setDoingTendencyLineSplashAnim(InvestTendencyChartView inv, boolean val) {
        inv.mDoingTendencyLineSplashAnim = val;
    }

    public static void setDoingCursorLineAdjustAnim(InvestTendencyChartView inv, boolean val) {
        inv.mDoingCursorLineAdjustAnim = val;
    }

    public static int getXAxisCount(InvestTendencyChartView cross) {
        return cross.mXAxisCount;
    }

    public static void setCursorLineSplashAnimDone(InvestTendencyChartView inv, boolean val) {
        inv.mCursorLineSplashAnimDone = val;
    }

    public static void setTouchX(InvestTendencyChartView inv, float touchx) {
        inv.mTouchX = touchx;
    }

    /**
     * Called through reflection by both splash animators under the name "phase", so its name and
     * float parameter must stay as they are.
     */
    public void setPhase(float phase) {
        // The dash effect applies only during the line splash. During the cursor splash only
        // mPhase changes, and drawCursorLine reads it.
        if (mDoingTendencyLineSplashAnim) {
            mTendencyLinePaint.setPathEffect(createPathEffect(mTendencyLinePathLength, phase / 6.0F));
        }
        mPhase = phase;
        invalidate();
    }

    public static void setDoingCursorLineSplashAnim(InvestTendencyChartView inv, boolean val) {
        inv.mDoingCursorLineSplashAnim = val;
    }

    // endregion
    
    /**
     * 设置占位符结点
     */
    private void setPlaceHolderTendencyData(List<ChartNode> placeHolderNodes) {
        // setTendencyData clears the placeholder flag, so the flag and both done flags must be set
        // after it.
        setTendencyData(placeHolderNodes);
        // Switches the drawing to the translucent placeholder paints and makes doAnim return
        // early.
        mPlaceHolderData = true;
        mTendencyLineSplashAnimDone = true;
        mCursorLineSplashAnimDone = true;
    }

    /**
     * Returns the node at the index, or a fresh zero node dated now when the index is out of range
     * or the list is missing, so callers never receive null.
     */
    private ChartNode getNode(int index) {
        if (CollectionUtils.isValidIndex(mNodeParams, index)) {
            return mNodeParams.get(index);
        }

        return ChartNode.createEmpty();
    }

    /**
     * 设置结点数据
     */
    public void setTendencyData(List<ChartNode> nodeParams) {
        // Stores the list without redrawing or animating. A caller must invalidate or call doAnim
        // to show the new data.
        mPlaceHolderData = false;
        this.mNodeParams = nodeParams;

        // A null or empty list gets seven zero nodes, but mPlaceHolderData stays false, so they
        // draw with the normal paints.
        if (CollectionUtils.isEmptyCollection(mNodeParams)) {
            this.mNodeParams = createPlaceHolderNodes();
        }

        // Resetting drops rings that sit at the old point's position before the values change.
        resetRelated();
        calculateRelated();
    }

    /**
     * Builds seven zero-valued nodes dated at midnight, from seven days before today through
     * yesterday. Example: on the 10th the dates run from the 3rd to the 9th.
     */
    private static List<ChartNode> createPlaceHolderNodes() {
        List<ChartNode> nodes = new ArrayList<ChartNode>(DEFAULT_X_AXIS_COUNT);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // Steps back seven days so that, after adding one day per node, the last node falls on
        // yesterday.
        calendar.add(Calendar.DAY_OF_MONTH, -DEFAULT_X_AXIS_COUNT);

        for (int i = 0; i < DEFAULT_X_AXIS_COUNT; ++i) {
            nodes.add(new ChartNode(calendar.getTime(), BigDecimal.ZERO));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        return nodes;
    }

    // region # Animation & Touch Event #
    public final class CursorLineAdjustAnimation extends Animation {
        /**
         * Pixel x values that the cursor moves between, set by setRange before each start.
         */
        public float startValue;
        public float endValue;

        /**
         * A linear 150 ms move keeps the snap short and even.
         */
        public CursorLineAdjustAnimation() {
            setDuration(150);
            setInterpolator(new LinearInterpolator());
        }

        public void setRange(float startValue, float endValue) {
            this.startValue = startValue;
            this.endValue = endValue;
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            // At the final frame the flag is cleared first. mTouchX then takes the column x, so
            // the redraw shows the cursor at rest with its rings.
            if (interpolatedTime == 1.0f) {
                setDoingCursorLineAdjustAnim(InvestTendencyChartView.this, false);

                refreshSurplusAmount();
            }

            // 按插值把游标从起点移到终点
            setTouchX(InvestTendencyChartView.this, startValue + (endValue - startValue) * interpolatedTime);

            // Each frame redraws with the interpolated x; drawCursor reads it while the adjust
            // flag is set.
            InvestTendencyChartView.this.invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Handles a drag along the chart. Down claims the gesture, moves steer the cursor, and up
        // or cancel snap it to a column.
        float curX = event.getX();
        float curY = event.getY();
        // 必须返回父类的禁止拦截的设置，为false受限在ViewPager中的滚动事件
        ViewGroup parentViewGroup = (ViewGroup) getParent();


        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                Logger2.logDebug(TAG, "move : curX = " + curX + ", mPrevTouchX = " + mPrevTouchX);
                // A move outside the X-axis band and outside the cursor strip gives the gesture
                // back to the parent and returns false.
                if (!shouldConsumeWhenMove(curX, curY)) {
                    if (parentViewGroup != null) {
                        parentViewGroup.requestDisallowInterceptTouchEvent(false);
                    }
                    return false;
                }
                // Marks the drag as active so the cursor follows the finger and the rings stay
                // hidden.
                mTouching = true;

                mTouchX = curX;
                invalidate();
                break;

            // Releasing snaps from the finger x to the nearest column and lets the parent
            // intercept again.
            case MotionEvent.ACTION_UP:
                Logger2.logDebug(TAG, "up");
                mTouching = false;

                mTouchX = curX;
                // mTouchX is set first because the snap starts from it and picks its target column
                // from it.
                startCursorLineAdjustAnim();
                if (parentViewGroup != null) {
                    parentViewGroup.requestDisallowInterceptTouchEvent(false);
                }
                break;

            // A cancel during a drag still snaps to a column. Without a drag it just redraws.
            case MotionEvent.ACTION_CANCEL:
                Logger2.logDebug(TAG, "cancel : mTouching = " + mTouching);
                // Snaps only when a drag was under way, which is recorded by mTouching.
                if (mTouching) {
                    mTouchX = curX;
                    startCursorLineAdjustAnim();
                } else {
                    invalidate();
                }

                mTouching = false;
                if (parentViewGroup != null) {
                    parentViewGroup.requestDisallowInterceptTouchEvent(false);
                }
                break;

            // Returning true on a down is what makes the later move, up and cancel events arrive
            // here.
            case MotionEvent.ACTION_DOWN:
                Logger2.logDebug(TAG, "down");
                // Touches are refused while the snap runs, so the moving cursor is not disturbed.
                if (mDoingCursorLineAdjustAnim) { // 当游标线正在调整时，不拦截任何事件
                    return false;
                }

                // 当手指落在信息部分
                if (curY < mChartPartTop) {
                    // A touch inside the info band is not part of the chart and is left to the
                    // parent.
                    return false;
                }
                // 禁止父容器拦截事件
                if (parentViewGroup != null) {
                    // Stops a scrolling parent from taking the horizontal drag away from the
                    // chart.
                    parentViewGroup.requestDisallowInterceptTouchEvent(true);
                }

                // Cancelling the snap stops it from rewriting mTouchX while a new drag begins.
                if (mCursorLineAdjustAnimation != null) {
                    mCursorLineAdjustAnimation.cancel();
                }

                // Stops and drops the rings; they are recreated at the new point once the cursor
                // rests.
                if (mBreathCircleAnimSet != null) {
                    mBreathCircleAnimSet.cancel();
                    mBreathCircleAnimSet = null;
                }
                mInnerBreathCircle = null;
                mOuterBreathCircle = null;

                mPrevTouchX = curX;
                break;

            default:
                break;
        }

        // Every other action, and every case that breaks out of the switch, counts as consumed.
        return true;
    }

    /**
     * Decides whether a move belongs to the cursor drag: true anywhere in the X-axis band, or
     * inside the strip under the highlighted label.
     */
    private boolean shouldConsumeWhenMove(float curX, float curY) {
        // Any y at or below the top of the X-axis band counts, whatever the x.
        if (curY >= mXAxisPartTop) {
            return true;
        }

        // The strip is as wide as the label background and runs from the top value line to the
        // bottom of the X-axis band. Example: left 1044, right 1080 accepts x from 1044 to 1080.
        RectF rect = new RectF();
        rect.left = mXAxisSelectedAreaLeft;
        rect.top = mYAxisCordMax;
        rect.right = mXAxisSelectedAreaRight;
        rect.bottom = mXAxisPartBottom;

        return rect.contains(curX, curY);
    }
    // endregion

    // region # Change Skin #
    @Override
    public void setIsSupportChangeSkin(boolean isSupportChangeSkin) {
    }

    @Override
    public void changeSkin(boolean isDefaultSkin) {
        // Recolours and redraws right away. Existing breath rings keep their old colour until they
        // are recreated.
        setColorByTheme(isDefaultSkin);
        invalidate();
    }

    /**
     * The default skin uses the brand colours. Any other skin turns every paint white, with
     * reduced alpha on the axis text, the cursor line and the label background.
     */
    private void setColorByTheme(boolean isDefaultSkin) {
        if (isDefaultSkin) {
            mInfoFontPaint.setColor(INFO_FONT_COLOR);
            mAxisFontPaint.setColor(AXIS_FONT_COLOR);
            mAxisSelectedFontPaint.setColor(AXIS_SELECTED_FONT_COLOR);
            mAxisSelectedBgPaint.setColor(CURSOR_LINE_COLOR);
            mCursorLinePaint.setColor(CURSOR_LINE_COLOR);
            mDashLinePaint.setColor(DASH_LINE_COLOR);
            mTendencyLinePaint.setColor(TENDENCY_LINE_COLOR);
            mPlaceHolderTendencyLinePaint.setColor(TENDENCY_LINE_COLOR);
            mTendencyLineOuterCirclePaint.setColor(TENDENCY_LINE_COLOR);
            mPlaceHolderTendencyLineOuterCirclePaint.setColor(TENDENCY_LINE_COLOR);
            mTendencyLineInnerCirclePaint.setColor(CIRCLE_BG_COLOR);
            mTendencyLineSelectedCirclePaint.setColor(TENDENCY_LINE_COLOR);
            mTendencyLineStrokeCirclePaint.setColor(CIRCLE_BG_COLOR);
            mBreathCircleColor = BREATH_CIRCLE_COLOR;
        } else {
            mInfoFontPaint.setColor(Color.WHITE);
            mAxisFontPaint.setColor(Color.WHITE);
            mAxisSelectedFontPaint.setColor(Color.WHITE);
            mAxisSelectedBgPaint.setColor(Color.WHITE);
            mCursorLinePaint.setColor(Color.WHITE);
            mDashLinePaint.setColor(Color.WHITE);
            mTendencyLinePaint.setColor(Color.WHITE);
            mPlaceHolderTendencyLinePaint.setColor(Color.WHITE);
            mTendencyLineOuterCirclePaint.setColor(Color.WHITE);
            mPlaceHolderTendencyLineOuterCirclePaint.setColor(Color.WHITE);
            mTendencyLineInnerCirclePaint.setColor(Color.WHITE);
            mTendencyLineSelectedCirclePaint.setColor(Color.WHITE);
            mTendencyLineStrokeCirclePaint.setColor(Color.WHITE);

            mBreathCircleColor = Color.WHITE;

            mAxisFontPaint.setAlpha(127);
            mCursorLinePaint.setAlpha(76);
            mAxisSelectedBgPaint.setAlpha(76);
        }

        // setColor also sets the alpha, so these translucent paints get their alpha back after
        // either branch. The default branch leaves the three paints dimmed in the other branch
        // fully opaque.
        mDashLinePaint.setAlpha(25);
        mPlaceHolderTendencyLinePaint.setAlpha(76); // 30%
        mPlaceHolderTendencyLineOuterCirclePaint.setAlpha(76); // 30%
    }
    // endregion

    public static final class ChartNode {
        public final String label;
        public final Date date;
        public final BigDecimal value;

        public ChartNode(Date date, BigDecimal value) {
            this.date = date;
            this.value = value;
            this.label = null;
        }

        /**
         * Static readers used throughout the view. getNode never returns null, so the readers
         * always get a node.
         */
        public static BigDecimal getValue(ChartNode node) {
            return node.value;
        }

        public static Date getDate(ChartNode node) {
            return node.date;
        }

        public static String getLabel(ChartNode node) {
            return node.label;
        }

        /**
         * Fallback node for a missing index: the current time and a zero value.
         */
        public static ChartNode createEmpty() {
            return new ChartNode(new Date(Calendar.getInstance().getTimeInMillis()), BigDecimal.ZERO);
        }
    }

    public interface OnTouchableListener {
    }

    /**
     * Redraws the view on each update and holds it only weakly. Once the view is collected,
     * updates do nothing.
     */
    public static final class InvalidateListener implements ValueAnimator.AnimatorUpdateListener {
        /**
         * Public and non-final, but null-checked on every update.
         */
        public WeakReference<View> viewRef;

        public InvalidateListener(View view) {
            viewRef = new WeakReference<View>(view);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            WeakReference<View> ref = viewRef;
            if (ref == null) {
                return;
            }

            View view = ref.get();
            if (view != null) {
                view.invalidate();
            }
        }
    }

    /**
     * Marks the cursor splash done on the final frame. Redrawing comes from setPhase, which the
     * same animator drives.
     */
    public static final class CursorLineSplashListener implements ValueAnimator.AnimatorUpdateListener {
        public WeakReference<InvestTendencyChartView> viewRef;

        public CursorLineSplashListener(InvestTendencyChartView view) {
            viewRef = new WeakReference<InvestTendencyChartView>(view);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            WeakReference<InvestTendencyChartView> ref = viewRef;
            if (ref == null) {
                return;
            }

            InvestTendencyChartView view = ref.get();
            if (view == null) {
                return;
            }

            // The fraction reaches exactly 1 on the final frame, so the flags flip once, at the
            // end.
            if (animation.getAnimatedFraction() == 1.0f) { // 游标线动画执行完毕的回调
                setCursorLineSplashAnimDone(view, true);
                setDoingCursorLineSplashAnim(view, false);
            }
        }
    }

    public static final class BreathCircle {
        /**
         * State for one expanding, fading ring. The animators change x, y, size and alpha, and draw
         * calls translate the canvas to x, y before drawing its drawable.
         */
        public int color;
        public Paint paint;
        public ShapeDrawable drawable;
        public float x = 0f;
        public float y = 0f;
        public float alpha = 1f;
        public float width = 0f;
        public float height = 0f;

        public BreathCircle(ShapeDrawable drawInfo) {
            drawable = drawInfo;
        }

        public float getAlpha() {
            return alpha;
        }

        public ShapeDrawable getDrawable() {
            return drawable;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        /**
         * Maps 0 to 1 onto 0 to 255 with rounding. Example: 0.3 gives 76.5 + 0.5, which truncates
         * to 77.
         */
        public void setAlpha(float alpha) {
            this.alpha = alpha;
            drawable.setAlpha((int) (alpha * 255 + 0.5f));
        }

        public void setColor2(int paramInt) {
            drawable.getPaint().setColor(paramInt);
            color = paramInt;
        }

        public void setPaint(Paint paint2) {
            paint = paint2;
        }

        public void setX(float vlaue) {
            x = vlaue;
        }

        public void setY(float value) {
            y = value;
        }

        /**
         * The width and height setters each rebuild the bounds from the origin with the other
         * side's current value. The canvas translation in drawBreathCircle does the positioning.
         */
        public void setWidth(float value) {
            width = value;
            drawable.setBounds(0, 0, (int) width, (int) height);
        }

        public void setHeight(float value) {
            height = value;
            drawable.setBounds(0, 0, (int) width, (int) height);
        }
    }

    /**
     * 刷新金额信息
     */
    public void refreshSurplusAmount() {
    }

    /**
     * 金额相关变化的回调监听器
     */
    public interface OnSurplusAmountChangedListener {
    }
}
