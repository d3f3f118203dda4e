/*
 * Draws a touch-selectable line chart of per-period amounts: X-axis labels, dashed Y-axis guides
 * with value labels, a balance and period-over-period text block, the polyline with its dots, and
 * a cursor with a pill label and pulsing circles on the selected point. setTendencyData supplies a
 * node list whose first element only serves as the comparison base, calculateRelated derives the
 * range, per-axis amounts and change texts, measure splits the height into info, plot and axis
 * bands, and onDraw recomputes the selected index from mTouchX on every frame. Dragging moves
 * mTouchX directly, and on release a short Animation slides it onto the nearest node. doAnim arms
 * a one-time reveal: the line grows through a dash effect driven by setPhase, then the cursor line
 * extends, then the breath circles pulse until they are reset.
 */
package com.beltezo.biz.account.widget;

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

import com.beltezo.model.AccountBookVo;
import com.beltezo.trans.R;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import unnamed.AccountBookManager;
import unnamed.AccountBookPeriodUtils;
import unnamed.AppPreferences;
import unnamed.BaseApplication;
import unnamed.ContextDimensionsKt;
import unnamed.DateUtil;
import unnamed.LogHelper;
import unnamed.MoneyFormatUtil;
import unnamed.SkinChangeable;
import unnamed.TextMeasureUtils;
import unnamed.ThemeManager;

/**
 * Draw methods, touch handling and the animators all read and write the same instance fields, so
 * the splash flags, mPhase, mTouchX and mCurIndex together are the state of the chart; changeSkin
 * from SkinChangeable swaps between the default palette and an all-white one.
 */
public class AccountTendencyChartView extends View implements SkinChangeable {

    /**
     * Only SHOW_TYPE_OVERVIEW changes behaviour here: isMoneyHidden consults the stored preference
     * just for that type, and the other two types always show real amounts.
     */
    public static final int SHOW_TYPE_OVERVIEW = 0x01;
    public static final int SHOW_TYPE_SPECIFIC_ACCOUNT = 0x02;
    public static final int SHOW_TYPE_OTHER = 0x03;
    private static final String TAG = "AccountTendencyChartView";
    /**
     * Default point count; the point count sizes the arrays and the x spacing, and getNode needs
     * one more node than this for the leading comparison node.
     */
    private static final int DEFAULT_X_AXIS_COUNT = 7;      // 坐标轴个数
    /* 图表： */
    // 统一的内外边距
    private static final float PADDING_TOP = 2f;            // dp
    /**
     * These dp values are converted to pixels once in init through dimensionToPx.
     */
    private static final float PADDING_BOTTOM = 10f;        // dp
    private static final float PADDING_LEFT = 14f;          // dp
    private static final float PADDING_RIGHT = 17f;         // dp
    private static final float CHART_PART_MARGIN_TOP = 12f; // dp
    private static final float CHART_PART_MARGIN_BOTTOM = 3f;   // dp
    private static final float COMMON_MARGIN = 4f;          // dp
    /**
     * Dot radius; it is also added to mPaddingLeft for every node x, so the first dot's left edge
     * lands on the left padding.
     */
    private static final float TENDENCY_CHART_LINE_CIRCLE_RADIUS = 3f;          // dp
    /**
     * Converted from dp in init like the others; it lifts each Y-axis label above its guide line.
     */
    private static final float Y_AXIS_VALUE_MARGIN = 6f;
    /* X轴： */
    // X轴字体
    private static final float AXIS_FONT_TEXT_SIZE = 9f;            // dp
    private static final float X_AXIS_SELECTED_TEXT_HORIZONTAL_PADDING = 4f;          // dp
    private static final float AXIS_SELECTED_TEXT_BG_VERTICAL_PADDING = 3f;          // dp
    // X轴颜色
    private static final int AXIS_FONT_COLOR = 0xFFB47722;
    private static final int AXIS_SELECTED_FONT_COLOR = 0xFFFFFFFF;
    private static final int DASH_LINE_COLOR = 0xFF712000;
    private static final int CURSOR_LINE_COLOR = 0xFFCA8732;
    /* 结余、环比部分： */
    // 字体
    private static final float INFO_FONT_TEXT_SIZE = 12.375f;            // dp
    // 颜色
    private static final int INFO_FONT_COLOR = 0xFF73580A;
    /**
     * Replaces the balance, every Y-axis label and the change text whenever isMoneyHidden returns
     * true.
     */
    private static final String HIDDEN_MONEY_TEXT = "****";
    /**
     * Fallback period-over-period label, read once from application resources in the static block,
     * so BaseApplication.application must already be set when this class is first loaded.
     */
    private static final String MONTH_OVER_MONTH_LABEL;
    /* 曲线折线： */
    // 颜色
    private static final int TENDENCY_LINE_COLOR = 0xFF9B4421;
    private static final int CIRCLE_BG_COLOR = 0xFFFAD14B;
    private static final int BREATH_CIRCLE_COLOR = 0xFF9B4421;
    /**
     * Starting alphas of the two breath circles; their animation fades each one to 0.
     */
    private static final float INITIAL_INNER_BREATH_CIRCLE_ALPHA = 0.5f;
    private static final float INITIAL_OUTER_BREATH_CIRCLE_ALPHA = 0.3f;

    static {
        MONTH_OVER_MONTH_LABEL = BaseApplication.application.getString(R.string.AccountTendencyChartView_res_id_0);
    }

    private Context mContext;
    /**
     * Every array length, the x spacing and the range of the line reveal animation derive from
     * this count.
     */
    private int mXAxisCount = DEFAULT_X_AXIS_COUNT;
    /* 尺寸相关： */
    private int mWidth;
    private int mHeight;
    /* 边距： */
    private int mPaddingTop;
    private int mPaddingLeft;
    private int mPaddingRight;
    private int mPaddingBottom;
    private int mChartPartTop;
    private int mChartPartBottom;
    private int mInfoPartTop;
    private int mInfoPartBottom;
    /**
     * Pixel y of the plot top, where the maximum value sits; mYAxisCordMin holds the plot bottom
     * for the minimum, and it is the larger number because canvas y grows downward.
     */
    private float mYAxisCordMax;
    private float mYAxisCordMin;
    private int mXAxisPartTop;
    private int mXAxisPartBottom;
    /**
     * Horizontal distance between adjacent nodes, set in measure; the integer division there drops
     * remainder pixels.
     */
    private int mXAxisPartWidth;
    /* paddings: */
    private int mChartPartMarginTop;
    private int mChartPartMarginBottom;
    private int mXAxisPartPaddingTop;
    private int mXAxisSelectedTextHorizontalPadding;
    private int mXAxisSelectedTextBgVerticalPadding;
    private int mCommonMargin;
    private int mYAxisValueMargin;
    /* 结余、环比部分： */
    /**
     * 结余、环比部分文本的高度
     */
    private float mInfoFontHeight;
    /**
     * 结余或环比的标签Y坐标（基线）
     */
    private int mInfoLabelBaseline;
    /**
     * 结余或环比的值的描述文字Y坐标（基线）
     */
    private int mInfoDescBaseline;
    /* X轴相关： */
    /**
     * 坐标轴文本高度
     */
    private float mAxisFontHeight;
    /**
     * X坐标轴方向可选的范围：左
     */
    private float mXAxisSelectedAreaLeft;
    /**
     * X坐标轴方向可选的范围：右
     */
    private float mXAxisSelectedAreaRight;
    /**
     * !!!当前选中的项的下标
     */
    private int mCurIndex;
    /* Paint相关： */
    private Paint mInfoFontPaint;
    private Paint mAxisFontPaint;
    private Paint mAxisSelectedFontPaint;
    private Paint mAxisSelectedBgPaint;
    private Paint mCursorLinePaint;
    private Paint mDashLinePaint;
    // 曲线相关Paint：
    /**
     * 曲线数值部分
     */
    private Paint mTendencyLinePaint;
    /**
     * （与Placeholder相关的数据点连接的线）的Paint
     */
    private Paint mPlaceHolderTendencyLinePaint;
    /**
     * 曲线数据点外圆Paint
     */
    private Paint mTendencyLineOuterCirclePaint;
    /**
     * （与Placeholder相关的数据点外圆）的Paint
     */
    private Paint mPlaceHolderTendencyLineOuterCirclePaint;
    /**
     * 曲线数据点内圆Paint
     */
    private Paint mTendencyLineInnerCirclePaint;
    /**
     * 曲线上代表选中节点部分的Paint
     */
    private Paint mTendencyLineSelectedCirclePaint;
    /**
     * 选中节点描边底圆的Paint
     */
    private Paint mTendencyLineStrokeCirclePaint;
    /* 数据： */
    private double mMaxValueY;
    /**
     * Smallest amount over the shown axes, with mMaxValueY the largest; the leading comparison
     * node is excluded, and both being zero means no data.
     */
    private double mMinValueY;
    /**
     * Per-axis amounts as doubles, indexed like mCurIndex and read by every draw step and by
     * refreshSurplusAmount.
     */
    private double[] mSurplusAmounts;
    /**
     * Preformatted change text per axis index, built in calculateRelated.
     */
    private String[] mMonthOverMonths;
    /**
     * Node list as supplied; axis i reads element i + 1 through getNode.
     */
    private List<ChartNode> mNodeParams;
    /**
     * 环比标签
     */
    private String mPeriodOverPeriodLabel;
    /* 动画： */
    private AnimatorSet mBreathCircleAnimSet;
    /**
     * Created lazily by drawBreathCircle at the selected node and set to null by resetRelated or a
     * touch down, so they are rebuilt at the next selected node.
     */
    private ShapeHolder mInnerBreathCircle;
    private ShapeHolder mOuterBreathCircle;
    /**
     * Created on the first release and reused afterwards; a touch down cancels it.
     */
    private CursorLineAdjustAnimation mCursorLineAdjustAnimation;
    /**
     * 曲线显示动画进度
     */
    private float mPhase = 0f;
    /**
     * 手指按下时的X坐标
     */
    private float mPrevTouchX;
    /**
     * 手指或者动画控制的用以计算Index的X坐标
     */
    private float mTouchX;
    /**
     * 手指是否按下
     */
    private boolean mTouching;
    /**
     * 正在进行选中线位置校正的动画
     */
    private boolean mDoingCursorLineAdjustAnim = false;
    /**
     * 曲线展开动画是否完成
     */
    private boolean mTendencyLineSplashAnimDone = false;
    /**
     * 是否正在进行曲线展开动画
     */
    private boolean mDoingTendencyLineSplashAnim = false;
    /**
     * 曲线展开动画的进度，0到{@link #mXAxisCount}-1之间
     */
    private int mTendencyLineSplashAnimIndex = 0;
    /**
     * 选中线展开动画是否完成
     */
    private boolean mCursorLineSplashAnimDone = false;
    /**
     * 是否正在进行选中线展开动画
     */
    private boolean mDoingCursorLineSplashAnim = false;
    /**
     * 曲线数据点圆的半径
     */
    private float mTendencyLineCircleRadius;
    /**
     * 曲线选中的节点描边的宽度
     */
    private float mTendencyLineStrokeCircleStrokeWidth;
    /**
     * 曲线数据点外圆描边的宽度
     */
    private float mTendencyLineOuterCircleStrokeWidth;
    /**
     * 曲线路径的长度，用于曲线展开动画的虚实交替线段的绘制
     */
    private float mTendencyLinePathLength;
    /**
     * Drawn on the lower info row by drawSurplusAmount; null is turned into an empty string there.
     */
    private String mSurplusAmountLabel;
    /**
     * 用以绘制曲线的Path
     */
    private Path mTendencyLinePath = new Path();
    /**
     * 呼吸的内圈圆的半径
     */
    private float mInnerBreathCircleRadius;
    /**
     * 呼吸的外圈圆的半径
     */
    private float mOuterBreathCircleRadius;
    /* 其他： */
    private boolean mHasDoneAnim;
    private OnSurplusAmountChangedListener mOnSurplusAmountChangedListener;
    private OnTouchableChangedListener mOnTouchableChangedListener;
    /**
     * With the default overview type the money-hidden preference applies.
     */
    private int mShowType = SHOW_TYPE_OVERVIEW;
    /**
     * True while generated zero-valued nodes are shown; it selects the faded paints and makes
     * doAnim return early.
     */
    private boolean mPlaceHolderData = false;
    /**
     * Off by default, so the info block shows only the change text until
     * setDrawSurplusAmount(true) is called.
     */
    private boolean mDrawSurplusAmount = false;
    /**
     * Colour given to breath circles when they are created; changing it does not recolour circles
     * that already exist.
     */
    private int mBreathCircleColor = BREATH_CIRCLE_COLOR;

    public AccountTendencyChartView(Context context) {
        this(context, null);
    }

    /**
     * Inflation constructor; the one-argument constructor delegates here with null attributes.
     */
    public AccountTendencyChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // init converts dp through mContext, so it has to run after the assignment above.
        init();
    }

    /**
     * Maps mTouchX to the nearest node index; onDraw calls it each frame, so the index always
     * follows mTouchX.
     */
    private void calculateCurIndex() {
        // Positions at or beyond either padding pin the index to the first or last node.
        if (mTouchX <= mPaddingLeft) {
            mCurIndex = 0;
        } else if (mTouchX >= (mWidth - mPaddingRight)) {
            mCurIndex = mXAxisCount - 1;
        } else {
            // Adding 0.5 before truncation rounds to the nearest node: with mPaddingLeft 42 and
            // spacing 100, mTouchX 200 gives 1.58 + 0.5 = 2.08, index 2; mTouchX 260 gives 2.68,
            // still 2; mTouchX 300 gives 3.08, index 3.
            mCurIndex = (int) (((mTouchX - mPaddingLeft) / (float) mXAxisPartWidth) + 0.5);
        }
    }

    /**
     * Must run after mNodeParams is set and before any draw, because drawing indexes the arrays
     * built here by mCurIndex.
     */
    private void calculateRelated() {
        int v;

        // The range starts from axis 0, so the comparison node read as getNode(-1) never widens
        // the Y range.
        mMinValueY = ChartNode.amountOf(getNode(0)).doubleValue();
        mMaxValueY = ChartNode.amountOf(getNode(0)).doubleValue();
        for (v = 1; v < mXAxisCount; ++v) {
            mMinValueY = Math.min(ChartNode.amountOf(getNode(v)).doubleValue(), mMinValueY);
            mMaxValueY = Math.max(ChartNode.amountOf(getNode(v)).doubleValue(), mMaxValueY);
        }

        mSurplusAmounts = new double[mXAxisCount];
        mMonthOverMonths = new String[mXAxisCount];
        for (v = 0; v < mXAxisCount; ++v) {
            mSurplusAmounts[v] = ChartNode.amountOf(getNode(v)).doubleValue();
            // For v = 0 this reads list element 0, the comparison node that lies before the first
            // axis.
            BigDecimal lastValue = ChartNode.amountOf(getNode(v - 1));
            BigDecimal curValue = ChartNode.amountOf(getNode(v));
            String momText;
            // A zero base gives no ratio: both values zero yields "0%", any other current value
            // yields "-".
            if (lastValue.compareTo(BigDecimal.ZERO) == 0) {
                if (curValue.compareTo(BigDecimal.ZERO) == 0) {
                    momText = "0%";
                } else {
                    momText = "-";
                }
            } else {
                // Dividing by the absolute base ties the sign to the direction of change: 200 to
                // 250 gives 0.2500 and "+25.00%", while -100 to -50 gives +0.5000 and "+50.00%";
                // rounding is HALF_UP to 4 places before scaling by 100.
                double mom = ((curValue.subtract(lastValue)).divide(lastValue.abs(), 4,
                        BigDecimal.ROUND_HALF_UP)).doubleValue() * 100;
                // Only non-negative results get an explicit "+"; negative ones keep the minus from
                // String.format, which formats in the default locale.
                momText = ((mom >= 0) ? "+" : "") + String.format("%.2f", mom) + "%";
            }
            mMonthOverMonths[v] = momText;
        }
    }

    /**
     * Wraps a sized oval in a ShapeHolder with position, alpha and colour; the breath
     * ObjectAnimators later change these through the holder's setters.
     */
    private ShapeHolder createBreathCircle(float radius, int x, int y, int color, float alpha) {
        OvalShape circle = new OvalShape();
        // The oval is sized by its diameter; drawBreathCircle passes radius 0, so a new circle
        // starts with no visible size.
        circle.resize(radius * 2, radius * 2);
        ShapeDrawable drawable = new ShapeDrawable(circle);
        ShapeHolder shapeHolder = new ShapeHolder(drawable);
        shapeHolder.setX(x);
        shapeHolder.setY(y);
        Paint draw = drawable.getPaint();
        shapeHolder.setPaint(draw);
        shapeHolder.setAlpha(alpha);
        shapeHolder.setColor(color);
        return shapeHolder;
    }

    /**
     * One dash of pathLength * phase followed by a gap of the full path length, so a single stroke
     * covers only the first fraction of the path: length 600 with phase 0.5 draws the first 300 px
     * and the gap hides the rest.
     */
    private static PathEffect createPathEffect(float pathLength, float phase) {
        return new DashPathEffect(new float[]{
                // 线段
                pathLength * phase,
                // 间隔
                pathLength}, 0.0F);
    }

    /**
     * Builds DEFAULT_X_AXIS_COUNT + 1 zero-amount nodes, enough for every axis plus the leading
     * comparison node. Starting from the current time, each step moves the time through
     * getNextPeriodTime for the current book and inserts the new node at the front, so the node
     * made from the current time ends up last, on the initially selected axis.
     */
    private List<ChartNode> createPlaceHolderNodes() {
        List<ChartNode> nodes = new ArrayList<ChartNode>(DEFAULT_X_AXIS_COUNT + 1);
        AccountBookVo book = AccountBookManager.getInstance().getCurrentBook();
        Calendar end = Calendar.getInstance();
        nodes.add(new ChartNode(end.getTime(), BigDecimal.ZERO));
        for (int i = 0; i < DEFAULT_X_AXIS_COUNT; ++i) {
            end.setTimeInMillis(AccountBookPeriodUtils.getNextPeriodTime(book, end.getTimeInMillis()));
            nodes.add(0, new ChartNode(end.getTime(), BigDecimal.ZERO));
        }
        return nodes;
    }

    /**
     * Hidden while the cursor line is still extending. After a reset the first call creates both
     * circles at the selected node; later calls translate the canvas to each holder's animated x
     * and y, draw, and translate back, leaving the canvas unchanged for the draws that follow.
     */
    private void drawBreathCircle(Canvas canvas) {
        if (mDoingCursorLineSplashAnim) {
            return;
        }

        // Inner breath circle.
        ShapeHolder circle = mInnerBreathCircle;
        if (circle != null) {
            canvas.translate(this.mInnerBreathCircle.getX(), this.mInnerBreathCircle.getY());
            circle.getShape().draw(canvas);
            canvas.translate(-this.mInnerBreathCircle.getX(), -this.mInnerBreathCircle.getY());
        } else {
            // A new circle is drawn without translation, but at radius 0 it paints nothing; the
            // animation started below gives it size and position.
            circle = mInnerBreathCircle = createBreathCircle(0f,
                    (mPaddingLeft + (int) mTendencyLineCircleRadius) + (mXAxisPartWidth * mCurIndex),
                    (int) getYAxisCoordinate(mSurplusAmounts[mCurIndex]), mBreathCircleColor,
                    INITIAL_INNER_BREATH_CIRCLE_ALPHA);
            circle.getShape().draw(canvas);
        }

        // Outer breath circle.
        circle = mOuterBreathCircle;
        if (circle != null) {
            canvas.translate(this.mOuterBreathCircle.getX(), this.mOuterBreathCircle.getY());
            circle.getShape().draw(canvas);
            canvas.translate(-this.mOuterBreathCircle.getX(), -this.mOuterBreathCircle.getY());
        } else {
            circle = mOuterBreathCircle = createBreathCircle(0.0F,
                    (mPaddingLeft + (int) mTendencyLineCircleRadius) + (mXAxisPartWidth * mCurIndex),
                    (int) getYAxisCoordinate(mSurplusAmounts[mCurIndex]), mBreathCircleColor,
                    INITIAL_OUTER_BREATH_CIRCLE_ALPHA);
            circle.getShape().draw(canvas);
        }

        // One animator set at a time; it is created again only after resetRelated or a touch down
        // has set it to null.
        if (mBreathCircleAnimSet == null) {
            startBreathCircleAnim();
        }
    }

    /**
     * Rebuilds the polyline through every node on each frame, then draws line and dots according
     * to the reveal state: not started, running, or done.
     */
    private void drawChartLine(Canvas canvas) {
        mTendencyLinePath.reset();
        // 画线：
        float x = mPaddingLeft + mTendencyLineCircleRadius;
        float y = getYAxisCoordinate(mSurplusAmounts[0]);
        mTendencyLinePath.moveTo(x, y);
        for (int v = 1; v < mXAxisCount; ++v) {
            x = (mPaddingLeft + mTendencyLineCircleRadius) + (v * mXAxisPartWidth);
            y = getYAxisCoordinate(mSurplusAmounts[v]);
            mTendencyLinePath.lineTo(x, y);
        }

        int drawOrder = mXAxisCount;
        // First frame after doAnim: measure the path for the dash effect, start the phase
        // animation and draw nothing this frame.
        if (!mTendencyLineSplashAnimDone) {
            if (!mDoingTendencyLineSplashAnim) {
                mDoingTendencyLineSplashAnim = true;
                mTendencyLinePathLength = (new PathMeasure(mTendencyLinePath, false)).getLength();
                startTendencyLineSplashAnim();
                return;
            }

            // Dots are drawn only up to the node the line has reached: at reveal index 2, dots 0,
            // 1 and 2 appear.
            drawOrder = mTendencyLineSplashAnimIndex + 1;
        } else {
            // Once the reveal is done the dash effect is cleared so the whole line shows; setPhase
            // sets an effect only while the reveal runs.
            mTendencyLinePaint.setPathEffect(null);
        }

        // Placeholder data uses the paint with reduced alpha.
        if (mPlaceHolderData) {
            canvas.drawPath(mTendencyLinePath, mPlaceHolderTendencyLinePaint);
        } else {
            canvas.drawPath(mTendencyLinePath, mTendencyLinePaint);
        }

        // 画点：
        float radiusSubStrokeStrokeWidth;
        for (int v = 0; v < drawOrder; ++v) {
            // The last node's dot waits until the cursor line reveal has finished; until then the
            // loop stops before drawing it.
            if (v == mXAxisCount - 1 && (!mCursorLineSplashAnimDone)) {
                return;
            }

            x = (mPaddingLeft + mTendencyLineCircleRadius) + (v * mXAxisPartWidth);
            y = getYAxisCoordinate(mSurplusAmounts[v]);
            float radius = mTendencyLineCircleRadius;
            // 外圆
            radiusSubStrokeStrokeWidth = radius - mTendencyLineOuterCircleStrokeWidth / 2.0f;
            // The dot at the head of the growing line is enlarged by 1 dp, and its outline inset
            // is recomputed for the larger radius.
            if (mDoingTendencyLineSplashAnim && v == mTendencyLineSplashAnimIndex) {
                radius += ContextDimensionsKt.dimensionToPx(mContext, 1f);
                radiusSubStrokeStrokeWidth = radius - mTendencyLineOuterCircleStrokeWidth / 2.0f;
            }

            // 内圆
            canvas.drawCircle(x, y, radius, mTendencyLineInnerCirclePaint);

            if (mPlaceHolderData) {
                canvas.drawCircle(x, y, radiusSubStrokeStrokeWidth, mPlaceHolderTendencyLineOuterCirclePaint);
            } else {
                canvas.drawCircle(x, y, radiusSubStrokeStrokeWidth, mTendencyLineOuterCirclePaint);
            }
        }
    }

    /**
     * Skipped while the line is still growing. Draws the selected X label in a rounded background
     * and the cursor line; when neither dragging nor snapping it also draws the breath circles, a
     * background disc and the selected dot.
     */
    private void drawCursor(Canvas canvas) {
        if (mDoingTendencyLineSplashAnim) {
            return;
        }

        float cursorX;      // 选中项的坐标
        // While dragging or snapping the cursor follows mTouchX freely; otherwise it sits exactly
        // on the selected node.
        if (mTouching || mDoingCursorLineAdjustAnim) {
            cursorX = mTouchX;
        } else {
            cursorX = mPaddingLeft + mTendencyLineCircleRadius + (mXAxisPartWidth * mCurIndex);
        }

        ChartNode curNode = getNode(mCurIndex);
        String cursorXText;
        if (ChartNode.dateOf(curNode) != null) {
            Date date = ChartNode.dateOf(curNode);

            // The last axis shows month.day plus a resource suffix; other axes show year.month,
            // switched to month.day when the year is the current one.
            if (mCurIndex == mXAxisCount - 1) {
                // 如果为最后一个坐标，显示日期
                cursorXText = DateUtil.formatDate2(date, "M.d")
                        + BaseApplication.application.getString(R.string.trans_common_res_id_184);
            } else {
                // 其他情况
                int curYear = DateUtil.getCurrentYear();
                int year = DateUtil.getYear(date);
                cursorXText = DateUtil.formatDate2(date, "yyyy.MM");
                if (year == curYear) {
                    // 如果为当年，显示月日
                    cursorXText = DateUtil.formatDate2(date, "M.d");
                }
            }
        } else if (!TextUtils.isEmpty(ChartNode.xAxisValueOf(curNode))) {
            cursorXText = ChartNode.xAxisValueOf(curNode);
        } else {
            cursorXText = "";
        }

        // drawW：X轴选中文本的宽度
        float drawW = getTextWidth(cursorXText, mAxisSelectedFontPaint);
        /*
         * 对drawX进行校正，使其不会跑出去
         * 处理如下：
         *      1、分别计算距右边和距左边的距离(L1)
         *      2、L3为文本宽度(drawW)的一半
         *      3、如果距离小于L3，则向内移动L3-L1再加上水平内边距的距离
         */
        float L1, L2, L3;
        int shiftLeft;      // 向左移的距离
        int shiftRight;     // 向右移的距离

        // Shifts the label inward when half its width would cross an edge: width 1080, cursorX
        // 1060 and drawW 60 give L1 20 below L3 30, so shiftLeft = 30 - 20 + 12 px padding = 22
        // and drawX = 1060 - 30 - 22 = 1008; the background then spans 996 to 1080.
        L1 = (int) (mWidth - cursorX);
        L2 = drawW / 2.0f;
        L3 = L2;
        if (L1 < L3) {
            shiftLeft = (int) (L3 - L1 + mXAxisSelectedTextHorizontalPadding);
        } else {
            shiftLeft = 0;
        }

        // The same test against the left edge uses the distance from 0, producing a rightward
        // shift.
        L1 = (int) cursorX;
        if (L1 < L3) {
            shiftRight = (int) (L3 - L1 + mXAxisSelectedTextHorizontalPadding);
        } else {
            shiftRight = 0;
        }
        float drawX = (cursorX - drawW / 2) + (shiftRight - shiftLeft);

        // These bounds also set the horizontal drag zone that shouldConsumeWhenMove checks.
        mXAxisSelectedAreaLeft = drawX - mXAxisSelectedTextHorizontalPadding;
        mXAxisSelectedAreaRight = mXAxisSelectedAreaLeft + drawW + (mXAxisSelectedTextHorizontalPadding * 2);

        // Draw selected bg:
        float selectedTextHeight = mAxisSelectedFontPaint.descent() - mAxisSelectedFontPaint.ascent();
        // Same baseline formula as drawXAxis, so the selected text lines up with the regular axis
        // labels.
        float baseline = (mXAxisPartTop - mAxisFontPaint.getFontMetrics().ascent) + mXAxisPartPaddingTop;
        float top = baseline + mAxisFontPaint.getFontMetrics().descent - selectedTextHeight - mXAxisSelectedTextBgVerticalPadding;
        float bottom = baseline + mAxisFontPaint.getFontMetrics().descent + mXAxisSelectedTextBgVerticalPadding;

        // Using half the height as corner radius gives the background fully rounded ends.
        float radius = (bottom - top) / 2;
        RectF rectf = new RectF(mXAxisSelectedAreaLeft, top, mXAxisSelectedAreaRight, bottom);
        canvas.drawRoundRect(rectf, radius, radius, mAxisSelectedBgPaint);

        // Draw selected text:
        canvas.drawText(cursorXText, drawX, baseline, mAxisSelectedFontPaint);

        drawCursorLine(canvas);
        // While dragging or snapping only the label and the cursor line are drawn.
        if (mTouching || mDoingCursorLineAdjustAnim) {
            return;
        }

        // Draw breath circle:
        float drawY = getYAxisCoordinate(mSurplusAmounts[mCurIndex]);
        drawBreathCircle(canvas);
        // Draw stroke circle:
        drawStrokeCircle(canvas, cursorX, drawY);
        // Draw selected circle:
        canvas.drawCircle(cursorX, drawY, mTendencyLineCircleRadius - mTendencyLineStrokeCircleStrokeWidth, mTendencyLineSelectedCirclePaint);
    }

    /**
     * Repeats drawCursor's x choice so the line and the label stay on the same position.
     */
    private void drawCursorLine(Canvas canvas) {
        float cursorX;
        if (mTouching || mDoingCursorLineAdjustAnim) {
            cursorX = mTouchX;
        } else {
            cursorX = mPaddingLeft + mTendencyLineCircleRadius + (mXAxisPartWidth * mCurIndex);
        }

        // First frame after the line reveal: start the 500 ms phase animation and draw no line
        // yet.
        if (!mCursorLineSplashAnimDone) {
            if (!this.mDoingCursorLineSplashAnim) {
                mDoingCursorLineSplashAnim = true;
                startCursorLineSplashAnim();
            } else {
                // The line grows from the selected value up toward mYAxisCordMax and down toward
                // mYAxisCordMin, each part scaled by mPhase from 0 to 1.
                float drawY = getYAxisCoordinate(mSurplusAmounts[mCurIndex]);
                // draw top part: current value -> top
                canvas.drawLine(cursorX, drawY, cursorX, drawY - (drawY - mYAxisCordMax) * mPhase, mCursorLinePaint);
                // draw bottom part: current value -> bottom
                canvas.drawLine(cursorX, drawY, cursorX, drawY + (mYAxisCordMin - drawY) * mPhase, mCursorLinePaint);
            }
        } else {
            // After the reveal the line runs from the plot top down to just above the selected
            // label's background.
            canvas.drawLine(cursorX, mYAxisCordMax, cursorX,
                    (mXAxisPartTop + mXAxisPartPaddingTop) - mXAxisSelectedTextBgVerticalPadding, mCursorLinePaint);
        }
    }

    /**
     * The balance is optional through mDrawSurplusAmount; the change text is always attempted.
     */
    private void drawInfoText(Canvas canvas) {
        if (mDrawSurplusAmount) {
            drawSurplusAmount(canvas);
        }
        drawMonthOverMonth(canvas);
    }

    private void drawMonthOverMonth(Canvas canvas) {
        // getNode(mCurIndex - 1) is the previous period, which for axis 0 is the comparison node;
        // a zero there would only give "-" or "0%", so the block is skipped.
        if (isNoneData() || BigDecimal.ZERO.compareTo(ChartNode.amountOf(getNode(mCurIndex - 1))) == 0
                || isMoneyHidden()) {
            // 如果没有数据、上期无数据或隐藏金额，不显示环比
            return;
        }

        // A label set through setPeriodOverPeriodLabel takes precedence; null or empty falls back
        // to the resource label.
        canvas.drawText(TextUtils.isEmpty(mPeriodOverPeriodLabel) ? MONTH_OVER_MONTH_LABEL : mPeriodOverPeriodLabel,
                mWidth / 2, mInfoLabelBaseline, mInfoFontPaint);

        canvas.drawText(isMoneyHidden() ? HIDDEN_MONEY_TEXT : mMonthOverMonths[mCurIndex],
                mWidth / 2, mInfoDescBaseline, mInfoFontPaint);
    }

    /**
     * Background disc under the selected dot, hidden while the cursor line is still extending.
     */
    private void drawStrokeCircle(Canvas canvas, float x, float y) {
        if (mDoingCursorLineSplashAnim) {
            return;
        }
        canvas.drawCircle(x, y, mTendencyLineCircleRadius, mTendencyLineStrokeCirclePaint);
    }

    private void drawSurplusAmount(Canvas canvas) {
        // Replacing null with an empty string keeps drawText below from receiving null.
        if (mSurplusAmountLabel == null) {
            mSurplusAmountLabel = "";
        }

        canvas.drawText(mSurplusAmountLabel, mPaddingLeft, mInfoLabelBaseline, mInfoFontPaint);
        // The amount sits on mInfoDescBaseline, the upper row, with the label on the row beneath
        // it.
        canvas.drawText(isMoneyHidden() ? HIDDEN_MONEY_TEXT : MoneyFormatUtil.formatMoneySigned(mSurplusAmounts[mCurIndex]), mPaddingLeft,
                mInfoDescBaseline, mInfoFontPaint);
    }

    /**
     * Labels every other axis below the plot, using the same baseline as the selected label in
     * drawCursor.
     */
    private void drawXAxis(Canvas canvas) {
        String text;
        // 基线
        float baseline = (mXAxisPartTop - mAxisFontPaint.getFontMetrics().ascent) + mXAxisPartPaddingTop;

        // 按间隔绘制Axis
        for (int i = 0; i < mXAxisCount; ++i) {
            // Only odd indices get labels: with 7 axes, indices 1, 3 and 5.
            if (i % 2 == 0) {
                continue;
            }

            ChartNode node = getNode(i);
            if (ChartNode.dateOf(node) != null) {
                // A dated node shows DateUtil.getMonth plus 1, followed by a resource suffix.
                text = String.valueOf(DateUtil.getMonth(ChartNode.dateOf(getNode(i))) + 1)
                        + BaseApplication.application.getString(com.beltezo.book.R.string.trans_common_res_id_132);
            } else if (!TextUtils.isEmpty(ChartNode.xAxisValueOf(node))) {
                text = ChartNode.xAxisValueOf(node);
            } else {
                text = "";
            }

            // Labels centre on mPaddingLeft + i * spacing, without the dot radius offset used for
            // node x.
            float drawX = (mPaddingLeft + mXAxisPartWidth * i) - getTextWidth(text, mAxisFontPaint) / 2.0F;
            canvas.drawText(text, drawX, baseline, mAxisFontPaint);
        }
    }

    /**
     * Uses mTendencyLinePath as scratch for the guide lines; drawChartLine resets it before
     * building the polyline, and onDraw calls this method first.
     */
    private void drawYAxis(Canvas canvas) {
        // Flat data, including all zeros: getYAxisCoordinate puts every node on the middle line,
        // so only the top guide and a middle guide labelled with the single value are drawn.
        if (Double.valueOf(mMinValueY).equals(mMaxValueY)) {
            float drawY;

            // Draw dashed line (max):
            drawY = mYAxisCordMax;
            mTendencyLinePath.reset();

            mTendencyLinePath.moveTo(0f, drawY);
            mTendencyLinePath.lineTo(mWidth, drawY);
            canvas.drawPath(mTendencyLinePath, mDashLinePaint);

            // Draw dashed line (between):
            // draw between max and min:
            drawY = (mYAxisCordMax + mYAxisCordMin) / 2.0f;
            mTendencyLinePath.reset();

            mTendencyLinePath.moveTo(0f, drawY);
            mTendencyLinePath.lineTo(mWidth, drawY);
            canvas.drawPath(mTendencyLinePath, mDashLinePaint);

            canvas.drawText(!isMoneyHidden() ? formatYAxisNumber(mMinValueY, false) : HIDDEN_MONEY_TEXT, mPaddingLeft,
                    drawY - mYAxisValueMargin, mAxisFontPaint);
            mTendencyLinePath.reset();
            return;
        }

        // Top label is the maximum rounded, middle the median and bottom the minimum, both
        // truncated; the bottom gets a label but no dashed line.
        double median = (mMaxValueY + mMinValueY) / 2.0;    // 中值
        float drawY = mYAxisCordMax;
        mTendencyLinePath.reset();

        // Draw dashed line (max):
        mTendencyLinePath.moveTo(0f, drawY);
        mTendencyLinePath.lineTo(mWidth, drawY);
        canvas.drawPath(mTendencyLinePath, mDashLinePaint);
        // Draw max value:
        canvas.drawText(isMoneyHidden() ? HIDDEN_MONEY_TEXT : formatYAxisNumber(mMaxValueY, true),
                mPaddingLeft, drawY - mYAxisValueMargin, mAxisFontPaint);

        // Draw dashed line (between):
        // draw between max and min:
        drawY = (mYAxisCordMax + mYAxisCordMin) / 2.0f;
        mTendencyLinePath.reset();
        mTendencyLinePath.moveTo(0.0F, drawY);
        mTendencyLinePath.lineTo(mWidth, drawY);
        canvas.drawPath(mTendencyLinePath, mDashLinePaint);
        // draw median value:
        canvas.drawText(isMoneyHidden() ? HIDDEN_MONEY_TEXT : formatYAxisNumber(median, false),
                mPaddingLeft, drawY - mYAxisValueMargin, mAxisFontPaint);

        // Min value position:
        drawY = mYAxisCordMin - mYAxisValueMargin;
        mTendencyLinePath.reset();
        // draw min value:
        canvas.drawText(!isMoneyHidden() ? formatYAxisNumber(mMinValueY, false) : HIDDEN_MONEY_TEXT,
                mPaddingLeft, drawY, mAxisFontPaint);
    }

    /**
     * Shortens amounts for the axis labels; roundUp chooses rounding over truncation for
     * thousands.
     */
    private static String formatYAxisNumber(double v, boolean roundUp) {
        String result;
        double abs = Math.abs(v);
        if (abs < 1000.0) {
            // Below 1000 the value is truncated toward zero: 999.9 gives "999", -12.7 gives "-12".
            result = String.valueOf((int) v);
        } else {
            int absInt;

            if (!roundUp) {
                // The cast applies to abs before dividing, so integer division truncates: 1500
                // gives "1 k", 2999 gives "2 k".
                absInt = (int) abs / 1000;
            } else {
                // Rounds the absolute value, so 1500 gives "2 k" and -2500 gives "-3 k".
                absInt = (int) Math.round(abs / 1000.0);
            }

            result = (v < 0 ? "-" : "") + String.valueOf(absInt + " k");
        }
        return result;
    }

    /**
     * 坐标轴下标对应 mNodeParams 中下标加一的节点（第一个节点用于计算环比），越界时返回占位节点
     */
    private ChartNode getNode(int axisIndex) {
        ChartNode node;
        // With the 8 placeholder nodes, axes 0 to 6 read elements 1 to 7 and axis -1 reads element
        // 0; a shorter list logs and returns a new zero node dated now, so drawing continues with
        // zero amounts.
        ++axisIndex;
        if (axisIndex < mNodeParams.size()) {
            node = mNodeParams.get(axisIndex);
        } else {
            LogHelper.logDetailed("", "trans", TAG, "getNode() : can not get node!? : mNodeParams'size = " +
                    mNodeParams.size() + ", axisIndex = " + (axisIndex - 1));
            node = ChartNode.getPoisonNode();
        }
        return node;
    }

    /**
     * Full line height from ascent to descent; measure uses it to size the info and axis bands.
     */
    private float getTextHeight(Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        return fontMetrics.descent - fontMetrics.ascent;
    }

    private float getTextWidth(String text, Paint paint) {
        return TextMeasureUtils.measureTextWidth(text, paint);
    }

    /**
     * Linear map from amount to pixel y: with min 0, max 100, mYAxisCordMin 300 and mYAxisCordMax
     * 100, the value 25 gives 300 - 0.25 * 200 = 250.
     */
    private float getYAxisCoordinate(double value) {
        float absValue;
        // Equal min and max would divide by zero, so every value is placed on the middle line
        // instead.
        if (mMaxValueY == mMinValueY) {
            absValue = (mYAxisCordMin + mYAxisCordMax) / 2.0F;
        } else {
            absValue = (float) ((mYAxisCordMin) - ((value - mMinValueY) / (mMaxValueY - mMinValueY)) * (mYAxisCordMin - mYAxisCordMax));
        }
        return absValue;
    }

    /**
     * Converts all dimensions, builds every Paint, sets default arrays and selection, loads
     * placeholder nodes, then applies the current skin colours.
     */
    private void init() {
        // 边距：
        mPaddingLeft = ContextDimensionsKt.dimensionToPx(mContext, PADDING_LEFT);
        mPaddingTop = ContextDimensionsKt.dimensionToPx(mContext, PADDING_TOP);
        mPaddingRight = ContextDimensionsKt.dimensionToPx(mContext, PADDING_RIGHT);
        mPaddingBottom = ContextDimensionsKt.dimensionToPx(mContext, PADDING_BOTTOM);
        // paddings：
        mChartPartMarginTop = ContextDimensionsKt.dimensionToPx(mContext, CHART_PART_MARGIN_TOP);
        mChartPartMarginBottom = ContextDimensionsKt.dimensionToPx(mContext, CHART_PART_MARGIN_BOTTOM);
        mXAxisPartPaddingTop = ContextDimensionsKt.dimensionToPx(mContext, COMMON_MARGIN);
        mXAxisSelectedTextHorizontalPadding = ContextDimensionsKt.dimensionToPx(mContext, X_AXIS_SELECTED_TEXT_HORIZONTAL_PADDING);
        mXAxisSelectedTextBgVerticalPadding = ContextDimensionsKt.dimensionToPx(mContext, AXIS_SELECTED_TEXT_BG_VERTICAL_PADDING);
        mCommonMargin = ContextDimensionsKt.dimensionToPx(mContext, COMMON_MARGIN);
        mYAxisValueMargin = ContextDimensionsKt.dimensionToPx(mContext, Y_AXIS_VALUE_MARGIN);

        // Info label 和 desc paint：
        mInfoFontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mInfoFontPaint.setColor(INFO_FONT_COLOR);
        mInfoFontPaint.setTextAlign(Paint.Align.LEFT);
        mInfoFontPaint.setTextSize(ContextDimensionsKt.dimensionToPx(mContext, INFO_FONT_TEXT_SIZE));

        // Axis paint：
        mAxisFontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mAxisFontPaint.setColor(AXIS_FONT_COLOR);
        mAxisFontPaint.setTextAlign(Paint.Align.LEFT);
        mAxisFontPaint.setTextSize(ContextDimensionsKt.dimensionToPx(mContext, AXIS_FONT_TEXT_SIZE));
        // Axis selected paint：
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
        mDashLinePaint.setAlpha(25);
        mDashLinePaint.setStyle(Paint.Style.STROKE);
        float strokeWidth = ContextDimensionsKt.dimensionToPx(mContext, 0.5f);
        mDashLinePaint.setStrokeWidth(strokeWidth);
        // Dash of 6 and gap of 4 stroke widths along the guide lines.
        mDashLinePaint.setPathEffect(new DashPathEffect(new float[]{
                // 线段
                strokeWidth * 6,
                // 间隔
                strokeWidth * 4
        }, 0));

        mTendencyLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTendencyLinePaint.setColor(TENDENCY_LINE_COLOR);
        mTendencyLinePaint.setStyle(Paint.Style.STROKE);
        mTendencyLinePaint.setStrokeWidth(ContextDimensionsKt.dimensionToPx(mContext, 1.0f));

        mPlaceHolderTendencyLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPlaceHolderTendencyLinePaint.setColor(TENDENCY_LINE_COLOR);
        // Alpha 76 of 255 fades the placeholder line; setColorByTheme applies it again after any
        // colour change.
        mPlaceHolderTendencyLinePaint.setAlpha(76);
        mPlaceHolderTendencyLinePaint.setStyle(Paint.Style.STROKE);
        mPlaceHolderTendencyLinePaint.setStrokeWidth(ContextDimensionsKt.dimensionToPx(mContext, 1.0f));

        mTendencyLineOuterCircleStrokeWidth = ContextDimensionsKt.dimensionToPx(mContext, 1f);
        mTendencyLineOuterCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTendencyLineOuterCirclePaint.setColor(TENDENCY_LINE_COLOR);
        mTendencyLineOuterCirclePaint.setStyle(Paint.Style.STROKE);
        mTendencyLineOuterCirclePaint.setStrokeWidth(mTendencyLineOuterCircleStrokeWidth);

        mPlaceHolderTendencyLineOuterCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPlaceHolderTendencyLineOuterCirclePaint.setColor(TENDENCY_LINE_COLOR);
        mPlaceHolderTendencyLineOuterCirclePaint.setAlpha(76);
        mPlaceHolderTendencyLineOuterCirclePaint.setStyle(Paint.Style.STROKE);
        mPlaceHolderTendencyLineOuterCirclePaint.setStrokeWidth(mTendencyLineOuterCircleStrokeWidth);

        mTendencyLineInnerCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTendencyLineInnerCirclePaint.setColor(CIRCLE_BG_COLOR);
        mTendencyLineInnerCirclePaint.setStyle(Paint.Style.FILL);
        mTendencyLineSelectedCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTendencyLineSelectedCirclePaint.setColor(TENDENCY_LINE_COLOR);
        mTendencyLineSelectedCirclePaint.setStyle(Paint.Style.FILL);
        mTendencyLineStrokeCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTendencyLineStrokeCirclePaint.setColor(CIRCLE_BG_COLOR);
        mTendencyLineStrokeCirclePaint.setStyle(Paint.Style.FILL);
        mTendencyLineStrokeCircleStrokeWidth = ContextDimensionsKt.dimensionToPx(mContext, 1.0f);
        // Radius is converted from dp once here; node x, the breath radii and the selected dot
        // size all derive from it.
        mTendencyLineCircleRadius = ContextDimensionsKt.dimensionToPx(mContext, TENDENCY_CHART_LINE_CIRCLE_RADIUS);

        // Breath circles reach 6 dp and 10 dp beyond the dot radius at full size.
        mInnerBreathCircleRadius = mTendencyLineCircleRadius + ContextDimensionsKt.dimensionToPx(mContext, 6.0f);
        mOuterBreathCircleRadius = mTendencyLineCircleRadius + ContextDimensionsKt.dimensionToPx(mContext, 10.0f);

        // 数据初始化相关：
        mSurplusAmounts = new double[this.mXAxisCount];
        int v = 0;
        while (v < mSurplusAmounts.length) {
            mSurplusAmounts[v] = 0.0;
            ++v;
        }

        mMonthOverMonths = new String[mXAxisCount];
        v = 0;
        while (v < mMonthOverMonths.length) {
            mMonthOverMonths[v] = "-";
            ++v;
        }
        // 当前选中节点
        mCurIndex = mXAxisCount - 1;
        // Nodes:
        initNodes();
        // colors:
        setColorByTheme(ThemeManager.getInstance().isDefaultSkin());
    }

    /**
     * Shows zero-valued placeholder nodes until real data arrives through setTendencyData.
     */
    private void initNodes() {
        setPlaceHolderTendencyData(createPlaceHolderNodes());

        invalidate();
    }

    /**
     * Only the overview type honours the hidden-money preference; specific accounts always show
     * amounts.
     */
    private boolean isMoneyHidden() {
        if (mShowType != SHOW_TYPE_OVERVIEW) {
            return false;
        }
        return AppPreferences.isAccountMoneyHidden();
    }

    /**
     * Both extremes zero means every shown amount is zero; the comparison node is not part of this
     * check.
     */
    private boolean isNoneData() {
        return mMinValueY == 0 && mMaxValueY == 0;
    }

    /**
     * Splits the height into three bands from top to bottom: two info text rows, the plot, and the
     * X-axis label row above the bottom padding. It also resets mTouchX to the full width, so
     * every measure pass moves the selection back to the last node.
     */
    private void measure() {
        mWidth = this.getMeasuredWidth();
        mHeight = this.getMeasuredHeight();
        mTouchX = mWidth;

        mInfoFontHeight = getTextHeight(mInfoFontPaint);
        mAxisFontHeight = getTextHeight(mAxisFontPaint);

        mInfoPartTop = mPaddingTop;
        // Info band is two text rows plus the common margin.
        mInfoPartBottom = mInfoPartTop + (int) mInfoFontHeight * 2 + mCommonMargin;
        float margin = ContextDimensionsKt.dimensionToPx(mContext, 3f);     // 数值与标签两行之间的间距
        // The label baseline is one row plus 3 dp below the amount baseline computed on the next
        // line.
        mInfoLabelBaseline = (int) (mInfoPartTop + mInfoFontHeight + margin - mInfoFontPaint.getFontMetrics().ascent);
        mInfoDescBaseline = (int) (mInfoPartTop - mInfoFontPaint.getFontMetrics().ascent);

        mXAxisPartTop = mHeight - mPaddingBottom - (int) mAxisFontHeight - mXAxisPartPaddingTop;
        mXAxisPartBottom = mHeight - mPaddingBottom;
        // Spacing example: width 1080, left padding 42, radius 9 and right padding 51 give (1080 -
        // 42 - 9 - 51) / 6 = 163 px with 7 axes.
        mXAxisPartWidth = (mWidth - mPaddingLeft - (int) mTendencyLineCircleRadius - mPaddingRight) / (mXAxisCount - 1);

        mChartPartTop = mInfoPartBottom + mChartPartMarginTop;
        mChartPartBottom = mXAxisPartTop - mChartPartMarginBottom;

        // The plot top leaves one axis-font row plus margin below the info band, which holds the
        // maximum label drawn above its guide.
        mYAxisCordMax = mChartPartTop + mAxisFontHeight + mCommonMargin;
        mYAxisCordMin = mChartPartBottom;
    }

    /**
     * Stops the breath animation and drops both circles, so the next draw rebuilds them at the
     * selected node with current colour and position.
     */
    private void resetRelated() {
        if (mBreathCircleAnimSet != null) {
            mBreathCircleAnimSet.cancel();
            mBreathCircleAnimSet = null;
        }

        mInnerBreathCircle = null;
        mOuterBreathCircle = null;
    }

    /**
     * true restores the default palette; false paints everything white, with the axis text, cursor
     * line and label background partly transparent.
     */
    private void setColorByTheme(boolean trans) {
        if (trans) {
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

            // Alphas out of 255: axis text at 127, cursor line and label background at 76.
            mAxisFontPaint.setAlpha(127);
            mCursorLinePaint.setAlpha(76);
            mAxisSelectedBgPaint.setAlpha(76);
        }
        // Paint.setColor replaces the alpha, so the fixed alphas are applied again after the
        // colour changes in both branches.
        mDashLinePaint.setAlpha(25);
        mPlaceHolderTendencyLinePaint.setAlpha(76);
        mPlaceHolderTendencyLineOuterCirclePaint.setAlpha(76);
    }

    /**
     * setTendencyData clears mPlaceHolderData, so the flag is set after the call; marking both
     * reveals done makes placeholders appear without animation.
     */
    private void setPlaceHolderTendencyData(List<ChartNode> nodes) {
        setTendencyData(nodes);
        mPlaceHolderData = true;

        mTendencyLineSplashAnimDone = true;
        mCursorLineSplashAnimDone = true;
    }

    /**
     * During a drag the chart keeps the gesture when the finger is in the X-axis band or inside a
     * column as wide as the selected label, from the plot top to the axis bottom.
     */
    private boolean shouldConsumeWhenMove(float x, float y) {

        if (y >= mXAxisPartTop) {
            return true;
        }

        RectF consumeArea = new RectF();
        consumeArea.left = mXAxisSelectedAreaLeft;
        consumeArea.top = mYAxisCordMax;
        consumeArea.right = mXAxisSelectedAreaRight;
        consumeArea.bottom = mXAxisPartBottom;
        return consumeArea.contains(x, y);
    }

    /**
     * Needs both circles to exist, which drawBreathCircle ensures before calling. Each
     * ObjectAnimator drives the holder's width, height, x, y and alpha setters by name; moving x
     * and y back by the radius while the size grows from 0 to twice the radius keeps the oval
     * centred on the node.
     */
    private void startBreathCircleAnim() {
        int duration = 1800;

        // Inner breath circle anim:
        PropertyValuesHolder holderWidth = PropertyValuesHolder.ofFloat("width", 0.0f, 2 * mInnerBreathCircleRadius);
        PropertyValuesHolder holderHeight = PropertyValuesHolder.ofFloat("height", 0.0f, 2 * mInnerBreathCircleRadius);
        PropertyValuesHolder holderX = PropertyValuesHolder.ofFloat("x", mInnerBreathCircle.getX(),
                mInnerBreathCircle.getX() - mInnerBreathCircleRadius);
        PropertyValuesHolder holderY = PropertyValuesHolder.ofFloat("y", mInnerBreathCircle.getY(),
                mInnerBreathCircle.getY() - mInnerBreathCircleRadius);
        PropertyValuesHolder holderA = PropertyValuesHolder.ofFloat("alpha", mInnerBreathCircle.getAlpha(), 0.0f);

        ObjectAnimator innerCircleAnim = ObjectAnimator.ofPropertyValuesHolder(mInnerBreathCircle, holderWidth,
                holderHeight, holderX, holderY, holderA).setDuration(duration);
        // Repeats without end until resetRelated or a touch down cancels the set.
        innerCircleAnim.setRepeatCount(ValueAnimator.INFINITE);
        // Only the inner animator triggers redraws; both share start and duration, so each redraw
        // also shows the outer circle's current values.
        innerCircleAnim.addUpdateListener(new InnerBreathCircleAnimUpdateListener(this));

        // Outer breath circle anim:
        holderWidth = PropertyValuesHolder.ofFloat("width", 0.0f, 2 * mOuterBreathCircleRadius);
        holderHeight = PropertyValuesHolder.ofFloat("height", 0.0f, 2 * mOuterBreathCircleRadius);
        holderX = PropertyValuesHolder.ofFloat("x", mOuterBreathCircle.getX(),
                mOuterBreathCircle.getX() - mOuterBreathCircleRadius);
        holderY = PropertyValuesHolder.ofFloat("y", mOuterBreathCircle.getY(),
                mOuterBreathCircle.getY() - mOuterBreathCircleRadius);
        holderA = PropertyValuesHolder.ofFloat("alpha", mOuterBreathCircle.getAlpha(), 0.0f);
        ObjectAnimator outerCircleAnim = ObjectAnimator.ofPropertyValuesHolder(mOuterBreathCircle, holderWidth,
                holderHeight, holderX, holderY, holderA).setDuration(duration);
        outerCircleAnim.setRepeatCount(ValueAnimator.INFINITE);

        mBreathCircleAnimSet = new AnimatorSet();
        mBreathCircleAnimSet.playTogether(innerCircleAnim, outerCircleAnim);
        mBreathCircleAnimSet.start();
    }

    /**
     * Reuses one Animation, cancelling and resetting it on repeat use; the index is computed from
     * the release point and the animation slides mTouchX onto that node.
     */
    private void startCursorLineAdjustAnim() {
        if (mCursorLineAdjustAnimation == null) {
            mCursorLineAdjustAnimation = new CursorLineAdjustAnimation();
        } else {
            mCursorLineAdjustAnimation.cancel();
            mCursorLineAdjustAnimation.reset();
        }

        mDoingCursorLineAdjustAnim = true;
        calculateCurIndex();

        // Example: release at 200 with left padding 42, radius 9 and spacing 100 gives index 2, so
        // mTouchX slides from 200 to 42 + 9 + 200 = 251.
        mCursorLineAdjustAnimation.setPosition(mTouchX, mPaddingLeft + mTendencyLineCircleRadius + (mXAxisPartWidth * mCurIndex));
        // The slide starts after a 100 ms offset.
        mCursorLineAdjustAnimation.setStartOffset(100);
        startAnimation(mCursorLineAdjustAnimation);
    }

    private void startCursorLineSplashAnim() {
        // Drives setPhase from 0 to 1 over 500 ms; drawCursorLine scales both halves of the line
        // by mPhase.
        ObjectAnimator anim = ObjectAnimator.ofFloat(this, "phase", 0.0F, 1.0F);
        anim.setDuration(500);
        anim.addUpdateListener(new CursorLineSplashAnimUpdateListener(this));
        anim.start();
    }

    private void startTendencyLineSplashAnim() {
        // Drives setPhase from 0 to mXAxisCount - 1 over 1300 ms; the listener truncates the value
        // to the head node index, and setPhase divides it by 6, which equals mXAxisCount - 1 at
        // the default count, so the dash ends at the full path.
        ObjectAnimator anim = ObjectAnimator.ofFloat(this, "phase", 0.0F, (mXAxisCount - 1) * 1.0F);
        anim.setDuration(1300L);
        anim.addUpdateListener(new TendencyLineSplashAnimUpdateListener(this));
        anim.start();
    }

    @Override
    public void changeSkin(boolean trans) {
        setColorByTheme(trans);

        invalidate();
    }

    /**
     * Called from onDetachedFromWindow, so a detached view stops its breath animation.
     */
    public void destroy() {
        resetRelated();
    }

    /**
     * The first call with real data re-arms both reveal flags so the next draw starts the line
     * reveal; later calls only redraw. Placeholder data never animates.
     */
    public void doAnim() {
        if (mPlaceHolderData) {
            return;
        }

        if (mHasDoneAnim) {
            invalidate();
        } else {
            mHasDoneAnim = true;
            mTendencyLineSplashAnimDone = false;
            mCursorLineSplashAnimDone = false;
            invalidate();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        this.destroy();

        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        calculateCurIndex();

        drawXAxis(canvas);
        drawYAxis(canvas);
        drawInfoText(canvas);
        drawChartLine(canvas);
        drawCursor(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        measure();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        ViewGroup parentView = (ViewGroup) this.getParent();

        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
                LogHelper.logDebug(TAG, "cancel : mTouching = " + mTouching);
                // A cancelled drag still snaps to the nearest node; without a drag the chart is
                // just redrawn.
                if (mTouching) {
                    mTouchX = x;
                    startCursorLineAdjustAnim();
                } else {
                    invalidate();
                }
                mTouching = false;
                if (parentView != null) {
                    parentView.requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_DOWN:
                LogHelper.logDebug(TAG, "down");
                // A new touch during the snap slide is refused but reported as touchable.
                if (mDoingCursorLineAdjustAnim) {
                    if (mOnTouchableChangedListener != null) {
                        mOnTouchableChangedListener.onTouchableChanged(true);
                    }
                    return false;
                } else if (y < mChartPartTop) {
                    if (mOnTouchableChangedListener != null) {
                        mOnTouchableChangedListener.onTouchableChanged(false);
                    }
                    return false;
                } else {
                    // Keeps the parent from intercepting, then stops the snap slide and the breath
                    // circles so they do not run under the finger.
                    if (parentView != null) {
                        parentView.requestDisallowInterceptTouchEvent(true);
                    }
                    if (mOnTouchableChangedListener != null) {
                        mOnTouchableChangedListener.onTouchableChanged(true);
                    }
                    // Cancel adjust anim.
                    if (mCursorLineAdjustAnimation != null) {
                        mCursorLineAdjustAnimation.cancel();
                    }
                    // Cancel anim.
                    if (mBreathCircleAnimSet != null) {
                        mBreathCircleAnimSet.cancel();
                        mBreathCircleAnimSet = null;
                    }
                    // Dropping the circles makes drawBreathCircle rebuild them at the next
                    // selected node.
                    mInnerBreathCircle = null;
                    mOuterBreathCircle = null;

                    mPrevTouchX = x;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                LogHelper.logDebug(TAG, "move : curX = " + x + ", mPrevTouchX = " + mPrevTouchX);
                // Inside the drag zone the cursor follows the finger; outside it the gesture is
                // released to the parent.
                if (shouldConsumeWhenMove(x, y)) {
                    mTouching = true;
                    mTouchX = x;
                    invalidate();
                } else {
                    if (parentView != null) {
                        parentView.requestDisallowInterceptTouchEvent(false);
                    }
                    if (mOnTouchableChangedListener != null) {
                        mOnTouchableChangedListener.onTouchableChanged(false);
                    }
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
                LogHelper.logDebug(TAG, "up");
                // On release the cursor slides onto the nearest node; the surplus listener is
                // notified when the slide ends.
                mTouching = false;
                mTouchX = x;
                startCursorLineAdjustAnim();

                if (parentView != null) {
                    parentView.requestDisallowInterceptTouchEvent(false);
                }
                break;
            default:
                break;
        }

        return true;
    }

    /**
     * Reports the selected node's amount; called after new data and at the end of each snap slide.
     */
    public void refreshSurplusAmount() {
        if (mOnSurplusAmountChangedListener != null) {
            mOnSurplusAmountChangedListener.onSurplusAmountChanged(mSurplusAmounts[mCurIndex]);
        }
    }

    /**
     * Takes effect on the next draw; no redraw is requested here.
     */
    public void setDrawSurplusAmount(boolean drawSurplusAmount) {
        mDrawSurplusAmount = drawSurplusAmount;
    }

    @Override
    public void setIsSupportChangeSkin(boolean isSupport) {

    }

    public void setOnSurplusAmountChangedListener(OnSurplusAmountChangedListener listener) {
        mOnSurplusAmountChangedListener = listener;
    }

    public void setOnTouchableListener(OnTouchableChangedListener listener) {
        mOnTouchableChangedListener = listener;
    }

    public void setPeriodOverPeriodLabel(String label) {
        mPeriodOverPeriodLabel = label;
    }

    /**
     * Target of both ObjectAnimators through the "phase" property name; the dash effect only
     * changes during the line reveal.
     */
    public void setPhase(float phase) {
        if (mDoingTendencyLineSplashAnim) {
            mTendencyLinePaint.setPathEffect(createPathEffect(mTendencyLinePathLength, phase / 6f));
        }
        mPhase = phase;

        invalidate();
    }

    /**
     * 设置显示的结余类型，是总体的结余还是具体账户的结余；总体结余在隐藏金额时显示****，而具体账户结余则显示实际结余。
     */
    public void setShowType(int showType) {
        // Takes effect on the next draw; only SHOW_TYPE_OVERVIEW hides amounts.
        mShowType = showType;
    }

    public void setSurplusAmountLabel(String label) {
        mSurplusAmountLabel = label;
    }

    /**
     * Expects mXAxisCount + 1 nodes, the first being the comparison base; shorter lists fill
     * missing axes with zero nodes. An empty list is swapped for placeholder nodes while
     * mPlaceHolderData stays false. No redraw is requested here.
     */
    public void setTendencyData(List<ChartNode> nodeParams) {
        if (nodeParams == null) {
            throw new IllegalArgumentException("nodeParams is null");
        }

        mPlaceHolderData = false;
        mNodeParams = nodeParams;
        if (mNodeParams.isEmpty()) {
            mNodeParams = createPlaceHolderNodes();
        }

        // Breath circles are dropped so they are rebuilt at the new selected value's height.
        resetRelated();
        calculateRelated();
        refreshSurplusAmount();
    }

    public interface OnSurplusAmountChangedListener {
        void onSurplusAmountChanged(double amount);
    }

    public interface OnTouchableChangedListener {
        void onTouchableChanged(boolean touchable);
    }

    /**
     * One chart point: an amount with either a date or a text label; whichever constructor is used
     * leaves the other null, and drawCursor and drawXAxis pick the label source from that.
     */
    public static final class ChartNode {
        private final Date date;
        private final String xAxisValue;
        private final BigDecimal amount;
        private Date mBeginDate;
        private Date mEndDate;

        public ChartNode(Date date, BigDecimal amount) {
            this.date = date;
            this.amount = amount;
            this.xAxisValue = null;
        }

        public ChartNode(String xAxisValue, BigDecimal amount) {
            this.xAxisValue = xAxisValue;
            this.amount = amount;
            this.date = null;
        }

        public static BigDecimal amountOf(ChartNode node) {
            return node.amount;
        }

        public static Date dateOf(ChartNode node) {
            return node.date;
        }

        public static String xAxisValueOf(ChartNode node) {
            return node.xAxisValue;
        }

        /**
         * Zero-amount node dated now, returned by getNode for axes beyond the list.
         */
        public static ChartNode getPoisonNode() {
            return new ChartNode(new Date(Calendar.getInstance().getTimeInMillis()), BigDecimal.ZERO);
        }

        public BigDecimal getAmount() {
            return amount;
        }

        /**
         * The begin and end dates are stored for callers; the chart's drawing never reads them.
         */
        public Date getmBeginDate() {
            return mBeginDate;
        }

        public Date getmEndDate() {
            return mEndDate;
        }

        public String getxAxisValue() {
            return xAxisValue;
        }

        public void setmBeginDate(Date mBeginDate) {
            this.mBeginDate = mBeginDate;
        }

        public void setmEndDate(Date mEndDate) {
            this.mEndDate = mEndDate;
        }
    }

    /**
     * Holds the view weakly so the running animator does not keep it reachable; marks the cursor
     * reveal finished on its final frame.
     */
    public static final class CursorLineSplashAnimUpdateListener implements
            ValueAnimator.AnimatorUpdateListener {
        private WeakReference<AccountTendencyChartView> mView;

        private CursorLineSplashAnimUpdateListener(AccountTendencyChartView view) {
            mView = new WeakReference<AccountTendencyChartView>(view);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator anim) {
            if (mView == null) {
                return;
            }

            AccountTendencyChartView view = mView.get();
            // The final update reports fraction 1, which ends the reveal so the full-height cursor
            // line and breath circles appear.
            if (view != null && anim.getAnimatedFraction() == 1.0F) {
                view.mCursorLineSplashAnimDone = true;
                view.mDoingCursorLineSplashAnim = false;
            }
        }
    }

    /**
     * Requests a redraw on every frame of the inner breath animation.
     */
    public static final class InnerBreathCircleAnimUpdateListener implements
            ValueAnimator.AnimatorUpdateListener {
        private WeakReference<View> mView;

        private InnerBreathCircleAnimUpdateListener(View view) {
            mView = new WeakReference<View>(view);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (mView == null) {
                return;
            }

            View view = mView.get();
            if (view != null) {
                view.invalidate();
            }
        }
    }

    /**
     * Plain holder whose getters and setters are the properties the breath ObjectAnimators animate
     * by name; width and height resize the wrapped shape directly.
     */
    public static final class ShapeHolder {
        private float alpha;
        private int color;
        private Paint paint;
        private ShapeDrawable shape;
        private float x;
        private float y;

        public ShapeHolder(ShapeDrawable shape) {
            this.x = 0.0f;
            this.y = 0.0f;
            this.alpha = 1.0f;
            this.shape = shape;
        }

        public float getAlpha() {
            return this.alpha;
        }

        public int getColor() {
            return this.color;
        }

        public float getHeight() {
            return this.shape.getShape().getHeight();
        }

        public Paint getPaint() {
            return this.paint;
        }

        public ShapeDrawable getShape() {
            return this.shape;
        }

        public float getWidth() {
            return this.shape.getShape().getWidth();
        }

        public float getX() {
            return this.x;
        }

        public float getY() {
            return this.y;
        }

        public void setAlpha(float alpha) {
            this.alpha = alpha;
            // Alpha in 0 to 1 is mirrored to the drawable as 0 to 255, rounded: 0.5 becomes 128.
            this.shape.setAlpha((int) (255.0F * alpha + 0.5F));
        }

        public void setColor(int color) {
            this.shape.getPaint().setColor(color);
            this.color = color;
        }

        /**
         * Resizes only the height, keeping the current width; setWidth does the reverse.
         */
        public void setHeight(float height) {
            Shape shape = this.shape.getShape();
            shape.resize(shape.getWidth(), height);
        }

        public void setPaint(Paint paint) {
            this.paint = paint;
        }

        public void setShape(ShapeDrawable shape) {
            this.shape = shape;
        }

        public void setWidth(float width) {
            Shape shape = this.shape.getShape();
            shape.resize(width, shape.getHeight());
        }

        public void setX(float x) {
            this.x = x;
        }

        public void setY(float y) {
            this.y = y;
        }
    }

    /**
     * Turns the animated phase into the index of the node the line has reached and ends the reveal
     * at the last node.
     */
    public static final class TendencyLineSplashAnimUpdateListener implements
            ValueAnimator.AnimatorUpdateListener {
        private WeakReference<AccountTendencyChartView> mView;

        private TendencyLineSplashAnimUpdateListener(AccountTendencyChartView view) {
            mView = new WeakReference<AccountTendencyChartView>(view);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator anim) {
            if (mView == null) {
                return;
            }

            AccountTendencyChartView view = mView.get();
            if (view != null) {
                // Truncation: an animated value of 2.7 gives index 2; the reveal ends when the
                // value reaches mXAxisCount - 1, which the final frame always yields.
                view.mTendencyLineSplashAnimIndex = (int) ((Float) anim.getAnimatedValue()).floatValue();
                if (view.mTendencyLineSplashAnimIndex == view.mXAxisCount - 1) {
                    view.mTendencyLineSplashAnimDone = true;
                    view.mDoingTendencyLineSplashAnim = false;
                }
            }
        }
    }

    /**
     * Inner class, so it writes the view's mTouchX and flags directly; it moves the cursor
     * linearly over 150 ms.
     */
    public final class CursorLineAdjustAnimation extends Animation {
        private static final long DURATION = 150L;
        private float curX;
        private float destX;

        private CursorLineAdjustAnimation() {
            this.setDuration(DURATION);
            this.setInterpolator(new LinearInterpolator());
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation transformation) {
            // The final frame clears the snap flag so drawCursor shows the circles again, then
            // reports the new amount.
            if (interpolatedTime == 1) {
                mDoingCursorLineAdjustAnim = false;
                refreshSurplusAmount();
            }

            // Linear interpolation: from 200 to 251, halfway gives 225.5, and each step redraws so
            // calculateCurIndex follows.
            mTouchX = this.curX + (this.destX - this.curX) * interpolatedTime;
            invalidate();
        }

        public void setPosition(float curX, float destX) {
            this.curX = curX;
            this.destX = destX;
        }
    }


}
