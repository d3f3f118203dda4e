/*
 * Draws a seven-point trend line chart as a custom Android view. It shows a top block with a
 * label, the selected point's value and its change against the previous point, then labels at odd
 * X positions, three dashed Y grid lines with scaled values, the polyline with node circles, and a
 * cursor made of a date capsule, a vertical line and pulsing circles. setTendencyData passes a
 * node list to calculateRelated, which turns it into the value range, per-point values and growth
 * strings; onMeasure derives every pixel bound from the current paddings and font sizes. onDraw
 * recomputes the selected index from mTouchX, then paints the parts in a fixed order, while touch
 * input moves mTouchX and a short Animation slides it onto the nearest point on release. The
 * reveal effects run through property animators that call setPhase and flip shared flags, so the
 * line reveal finishes before the cursor reveal starts, and the pulsing circles are hidden while
 * the cursor line grows in.
 */
package com.beltezo.widget.v12.chart;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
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

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import unnamed.ContextDimensionsKt;
import unnamed.DateRangeAmount;
import unnamed.DateUtil;
import unnamed.LogHelper;
import unnamed.MoneyFormatUtil;
import unnamed.SkinChangeable;
import unnamed.ThemeManager;

/**
 * 趋势折线图
 */
public class TrendView extends View implements SkinChangeable {
    /**
     * X坐标固定个数
     */
    private static final int X_COORDINATE_COUNT = 7;
    /**
     * Y坐标固定个数
     */
    private static final int Y_COORDINATE_COUNT = 3;
    /**
     * X坐标值选中蒙层背景色
     */
    private static final int X_SELECTED_BG_COLOR = 0xff000000;
    /**
     * 多数颜色
     */
    private static final int TEXT_COLOR_MAIN = 0xffffffff;
    /**
     * 折线小圆的内部颜色
     */
    private static final int INNER_CIRCLE_COLOR = 0xff2679c0;

    /**
     * 数值显示精度的分界值
     */
    private static final int PRECISION_THRESHOLD = 100;
    /**
     * Log tag passed to LogHelper by getNode and by the touch-cancel trace.
     */
    private static final String TAG = "TrendView";

    /**
     * Values for setTimePeriod; drawCursor picks the selected date's text format from them, and
     * any value other than DAY or YEAR is formatted the same way as MONTH.
     */
    public static final int TIME_PERIOD_DAY = 1;
    public static final int TIME_PERIOD_MONTH = 2;
    public static final int TIME_PERIOD_YEAR = 3;
    /**
     * 尺寸参数
     */
    private int mWidth;
    /**
     * Measured height; onMeasure derives mChartPartBottom from it.
     */
    private int mHeight;
    /**
     * Own padding values in pixels, set by init or setPreviewMode; the View's standard padding
     * attributes are not read anywhere in this class.
     */
    private int mPaddingLeft; // 左padding
    private int mPaddingTop;
    private int mPaddingRight;
    private int mPaddingBottom;
    /**
     * 图表在屏幕中的顶部的Y坐标；
     */
    private int mChartPartTop;
    /**
     * 图表在屏幕中的底部的Y坐标；
     * 在onMeasure的时候赋值
     */
    private int mChartPartBottom;
    private int mTopInfoPartMarginBottom; // 顶部的数据部分距离折线绘制部分的距离
    private int mTopInfoPartPadding; // 顶部的数据部分之间的间距
    private int mXCoordinateMarginTop; // X轴和底部之间的距离
    /**
     * Integer pixel step between neighbouring points, computed in onMeasure; the drawing code,
     * calculateCurIndex and the snap animation all rely on it.
     */
    private int mXCoordinatePerPartWidth; // X轴每段的宽度
    /**
     * Number of points, fixed to X_COORDINATE_COUNT in init; the array sizes, the line reveal's
     * end value and the onMeasure divisor all follow it.
     */
    private int mXCoordinateCount;
    private int mYCoordinatePadding; // Y坐标Padding
    /**
     * Pixel y of the top grid line; it is numerically smaller than mYCoordinateMin because screen
     * y grows downward.
     */
    private int mYCoordinateMax; // Y坐标最大值的像素位置
    private int mYCoordinateMin; // Y坐标最小值的像素位置
    /**
     * Largest and smallest visible node values, filled by calculateRelated; getYAxisCoordinate
     * maps this range onto the two pixel bounds above.
     */
    private double mYCoordinateValueMax; // Y坐标最大的值
    private double mYCoordinateValueMin; // Y坐标最小的值

    private int mXCoordinateFontSize;
    private Paint mXCoordinateFontPaint;

    private int mYCoordinateFontSize;
    private Paint mYCoordinateFontPaint;

    private int mTopInfoLabelFontSize;
    private Paint mTopInfoLabelPaint;
    private int mTopInfoValueFontSize;
    private Paint mTopInfoValuePaint;

    private int mXCoordinateSelectedAreaHorizontalPadding; // 选中区域Padding
    private int mXCoordinateSelectedAreaVerticalPadding; // 选中区域Padding
    /**
     * Horizontal span of the selected-date capsule as last drawn by drawCursor;
     * shouldConsumeWhenMove reads it to decide whether a drag still hits the cursor.
     */
    private float mXCoordinateSelectedAreaLeft;
    private float mXCoordinateSelectedAreaRight;
    /**
     * Paints for the selected-date capsule: text and rounded background.
     */
    private Paint mSelectedXCoordinateFontPaint;
    private Paint mSelectedXCoordinateBgPaint;

    private Paint mCursorLinePaint; // 点中的光标线的画笔
    private Paint mDashLinePaint; // Y坐标虚线的画笔
    private Paint mTrendLinePaint; // 折线画笔
    private Paint mTrendLineStrokeCirclePaint; // 选中点边缘画笔
    private Paint mTrendLineSelectedCirclePaint; // 选中的点画笔
    private Paint mTrendLineInnerCirclePaint; // 折线节点内部画笔
    private Paint mTrendLineOuterCirclePaint; // 折线节点外部边框画笔

    private Paint mPlaceHolderTrendLinePaint; // 展示占位图的时候使用的
    private Paint mPlaceHolderTrendLineOuterCirclePaint; // 展示占位图的时候使用的

    /**
     * 圆的半径，呼吸效果时的内圆
     */
    private float mInnerBreathCircleRadius;
    /**
     * 圆的半径，呼吸效果时的外圆
     */
    private float mOuterBreathCircleRadius;

    /**
     * 折线绘制小点的半径
     */
    private float mLineNodeCircleRadius;
    /**
     * 折线绘制小点的描边宽度
     */
    private float mLineNodeCircleStrokeWidth;
    // 按下时的X坐标
    private float mPrevTouchX;
    /**
     * 标识是否隐藏金额
     */
    private boolean mHideMoney;
    /**
     * 标识是否使用两位小数
     */
    private boolean mFormatDecimal;
    // 小圆点呼吸动画
    private ShapeHolder mInnerBreathCircle, mOuterBreathCircle;
    /**
     * Colour given to newly created pulse circles; setColorByTheme sets it, and circles that
     * already exist keep their colour until they are recreated.
     */
    private int mBreathCircleColor = TEXT_COLOR_MAIN;
    /**
     * Running pulse animator pair; null means drawBreathCircle starts a new one, so clearing it
     * together with both circles restarts the pulse at the current point.
     */
    private AnimatorSet mBreathCircleAnimSet;

    /**
     * When true, onTouchEvent returns false for every event.
     */
    private boolean mIsPreviewMode;

    /**
     * 用于动画的属性
     */
    private boolean mTendencyLineSplashAnimDone = false; // 趋势线and底部的数字，由“闪”出现的动画是否已经做完
    private boolean mDoingTendencyLineSplashAnim = false; // 趋势线and底部的数字，由“闪”出现的动画是否正在做
    /**
     * Index of the node the line reveal has reached, taken from the integer part of the animated
     * phase; drawTrendLine draws nodes up to and including it.
     */
    private int mTendencyLineSplashAnimIndex = 0;
    private boolean mCursorLineSplashAnimDone = false; // 光标指示线出现动画是否已经做完
    /**
     * True from the frame that starts the cursor reveal until that animator's last frame; the
     * pulse and the outer ring of the selected node stay hidden meanwhile.
     */
    private boolean mDoingCursorLineSplashAnim = false;
    /**
     * True while CursorLineAdjustAnimation moves mTouchX; the cursor then follows mTouchX instead
     * of resting on a node, and a new touch-down is refused.
     */
    private boolean mDoingCursorLineAdjustAnim = false;

    // 当前被选中x坐标的下标索引
    private int mCurrentXCoordinateIndex;
    // 当前按下的X位置
    private float mTouchX;
    // 当前手指是否正在移动
    private boolean mTouching;
    // 是否需要显示占位图
    private boolean mPlaceHolderData;

    /**
     * Values per X index, copied from the node amounts in calculateRelated; drawing code indexes
     * this array by mCurrentXCoordinateIndex.
     */
    private double[] mNodeValues;
    /**
     * Growth text per X index, each relative to the node before it.
     */
    private String[] mGrowRates;
    /**
     * Source nodes offset by one: element 0 only serves as the predecessor of the first point, so
     * getNode(i) reads element i + 1, and a full chart needs eight elements.
     */
    private List<DateRangeAmount> mNodeParams;

    private String mLabel;

    /**
     * 最后一个点是否显示为今天
     */
    private boolean beLastPointToDay = true;

    /**
     * Set by the first doAnim call on real data and not cleared by any code in this class, so
     * later doAnim calls only redraw.
     */
    private boolean mHasDoneAnim;
    /**
     * 默认按月展示
     */
    private int mTimePeriod = TIME_PERIOD_MONTH;

    /**
     * Length of the whole polyline, measured when the line reveal starts and used by setPhase to
     * size the dash.
     */
    private float mTendencyLinePathLength;
    /**
     * Animated phase shared by both reveal animators: it runs from 0 to 6 (point count minus one)
     * for the line and from 0 to 1 for the cursor line.
     */
    private float mPhase = 0f;
    /**
     * Reused path: drawYCoordinate borrows it for the grid lines and drawTrendLine rebuilds it
     * with the polyline each frame, which is why drawTrendLine resets it first.
     */
    private Path mTrendLinePath = new Path();

    private Context mContext;

    /**
     * Heading drawn above the growth text; drawTopPartInfo sets a default the first time it finds
     * it empty.
     */
    private String mGrowLabel;

    /**
     * Created on the first snap and reused afterwards.
     */
    private CursorLineAdjustAnimation mCursorLineAdjustAnimation;

    /**
     * Every constructor keeps the context for dp conversions and runs init, which also loads
     * placeholder nodes.
     */
    public TrendView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public TrendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public TrendView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    /**
     * These static accessors let the anonymous animator listeners and the inner animation class
     * read and write the view's private state.
     */
    public static int getTendencyLineSplashAnimIndex(TrendView view) {
        return view.mTendencyLineSplashAnimIndex;
    }

    public static int getXCoordinateCount(TrendView view) {
        return view.mXCoordinateCount;
    }

    public static void setCursorLineSplashAnimDone(TrendView view, boolean done) {
        view.mCursorLineSplashAnimDone = done;
    }

    /**
     * Maps mTouchX to the nearest point index, clamping to the first and last points at the
     * padding edges. With mPaddingLeft 48 and a step of 162, touch x 300 gives (252 / 162) + 0.5 =
     * 2.06, so index 2, whose point at 372 is closer than index 1 at 210.
     */
    private void calculateCurIndex() {
        if (mTouchX <= mPaddingLeft) {
            mCurrentXCoordinateIndex = 0;
        } else if (mTouchX >= (mWidth - mPaddingRight)) {
            mCurrentXCoordinateIndex = mXCoordinateCount - 1;
        } else {
            // Adding 0.5 before the int cast rounds to the nearest step; the operand is never
            // negative here because the first branch catches touches left of the padding.
            mCurrentXCoordinateIndex = (int) (((mTouchX - mPaddingLeft) / mXCoordinatePerPartWidth) + 0.5);
        }
    }

    /**
     * Scans the visible points for the minimum and maximum, then fills mNodeValues and mGrowRates.
     * It must run after mNodeParams is set and before drawing, because the draw methods index both
     * arrays and scale by the range.
     */
    private void calculateRelated() {
        mYCoordinateValueMin = getNode(0).getAmount().doubleValue();
        mYCoordinateValueMax = getNode(0).getAmount().doubleValue();

        // The range covers only the visible indices; list element 0, the extra predecessor, is not
        // part of it.
        for (int i = 1; i < mXCoordinateCount; i++) {
            mYCoordinateValueMin = Math.min(
                    getNode(i).getAmount().doubleValue(), mYCoordinateValueMin);

            mYCoordinateValueMax = Math.max(
                    getNode(i).getAmount().doubleValue(), mYCoordinateValueMax);
        }

        // The arrays are replaced rather than reused, so their length always matches
        // mXCoordinateCount.
        mNodeValues = new double[mXCoordinateCount];
        mGrowRates = new String[mXCoordinateCount];

        for (int i = 0; i < mXCoordinateCount; i++) {
            mNodeValues[i] = getNode(i).getAmount().doubleValue();

            // For i = 0 this reads getNode(-1), which is list element 0.
            BigDecimal prevItemValue = getNode(i - 1).getAmount();
            BigDecimal currentItemValue = getNode(i).getAmount();
            String growRate;
            // A zero predecessor gives no ratio, so the text is 0% when both values are zero and a
            // dash otherwise.
            if (prevItemValue.compareTo(BigDecimal.ZERO) == 0) {
                if (currentItemValue.compareTo(BigDecimal.ZERO) == 0) {
                    growRate = "0%";
                } else {
                    growRate = "-";
                }
            } else {
                // Change divided by the absolute previous value, rounded half-up to four decimals,
                // then scaled to percent. For example, previous 200 and current 250 give 50 / 200
                // = 0.2500, so 25.0 and the text +25.00%; previous -100 and current -50 give
                // +50.00%, because the divisor is made positive.
                double rate = currentItemValue.subtract(prevItemValue).divide(prevItemValue.abs(), 4, BigDecimal.ROUND_HALF_UP).doubleValue() * 100;
                // The plus sign is added only for zero or growth; negative rates already carry a
                // minus sign from the format.
                growRate = (rate >= 0 ? "+" : "")
                        + String.format("%.2f", rate) + "%";
            }
            mGrowRates[i] = growRate;
        }
    }

    /**
     * 创建圆球代码
     *
     * @param radius radius of circle
     * @param x      横坐标
     * @param y      纵坐标
     * @param color  颜色
     * @param alpha  透明度
     * @return 圆球引用
     */
    private ShapeHolder createBreathCircle(float radius, int x, int y, int color, float alpha) {
        // Builds an oval of the given radius inside a ShapeHolder placed at x, y; the holder's
        // paint is the drawable's own paint, so setColor changes what is drawn.
        OvalShape circle = new OvalShape();
        circle.resize(radius * 2f, radius * 2f);
        ShapeDrawable shape = new ShapeDrawable(circle);
        ShapeHolder shapeHolder = new ShapeHolder(shape);
        shapeHolder.setX(x);
        shapeHolder.setY(y);
        shapeHolder.setPaint(shape.getPaint());
        shapeHolder.setAlpha(alpha);
        shapeHolder.setColor(color);
        return shapeHolder;
    }

    /**
     * A dash of phase * length followed by a gap of the full length, so only the first fraction of
     * the path is stroked. With a length of 900 and a phase of 0.5, the first 450 px show and the
     * rest falls into the gap.
     */
    private static PathEffect createPathEffect(float pathLength, float phase) {
        return new DashPathEffect(new float[]{phase * pathLength,
                pathLength}, 0.0F);
    }


    /**
     * CursorLineAdjustAnimation clears this flag on its last frame.
     */
    public static void setDoingCursorLineAdjustAnim(TrendView view, boolean doing) {
        view.mDoingCursorLineAdjustAnim = doing;
    }

    /**
     * Builds eight month-aligned date ranges, oldest first. The newest range runs from the start
     * of this month to now, and each earlier one is inserted at the front with both bounds moved
     * back a month. Eight entries cover the seven points plus the predecessor that getNode
     * expects.
     */
    private List<DateRangeAmount> createPlaceHolderNodes() {
        List<DateRangeAmount> nodes = new ArrayList<DateRangeAmount>(8);
        Calendar calendar = Calendar.getInstance();
        long startTime = DateUtil.getCurrentMonthStart();
        long endTime = calendar.getTimeInMillis();
        for (int i = 0; i < 8; i++) {
            // The first pass adds the current-month range; each later pass steps back from the
            // previous bounds.
            if (i == 0) {
                nodes.add(new DateRangeAmount(new Date(startTime), new Date(endTime)));
                continue;
            }
            Calendar tmpCalendarStart = Calendar.getInstance();
            tmpCalendarStart.setTimeInMillis(startTime);
            tmpCalendarStart.add(Calendar.MONTH, -1);
            startTime = DateUtil.getMonthStartDate(tmpCalendarStart).getTime();

            Calendar tmpCalendarEnd = Calendar.getInstance();
            tmpCalendarEnd.setTimeInMillis(endTime);
            tmpCalendarEnd.add(Calendar.MONTH, -1);
            endTime = DateUtil.getMonthStartDate(tmpCalendarEnd).getTime();
            // Inserting at index 0 keeps the list in ascending time order.
            nodes.add(0, new DateRangeAmount(new Date(startTime), new Date(endTime)));
        }
        return nodes;
    }

    /*-------------------------绘制相关方法--------------------------*/

    private void drawBreathCircle(Canvas canvas) {
        // Nothing is drawn while the cursor line is still growing in.
        if (mDoingCursorLineSplashAnim) {
            return;
        }

        if (mInnerBreathCircle != null) {
            // The holder stores the oval's top-left corner; translating there lets the drawable
            // draw at its own origin, and the inverse translate restores the canvas for the
            // drawing that follows.
            canvas.translate(mInnerBreathCircle.getX(), mInnerBreathCircle.getY());
            mInnerBreathCircle.getShape().draw(canvas);
            canvas.translate(-mInnerBreathCircle.getX(), -mInnerBreathCircle.getY());
        } else {
            /**
             * 呼吸动画内层圆大小为0
             */
            mInnerBreathCircle = createBreathCircle(0f, mPaddingLeft + (int) mLineNodeCircleRadius + mXCoordinatePerPartWidth * mCurrentXCoordinateIndex,
                    (int) getYAxisCoordinate(mNodeValues[mCurrentXCoordinateIndex]), mBreathCircleColor, 0.5f);
            // The new circle has zero size, so this first draw shows nothing; its stored position
            // is the selected node's centre, which the animator uses as its start point.
            mInnerBreathCircle.getShape().draw(canvas);
        }

        if (mOuterBreathCircle != null) {
            canvas.translate(mOuterBreathCircle.getX(), mOuterBreathCircle.getY());
            mOuterBreathCircle.getShape().draw(canvas);
            canvas.translate(-mOuterBreathCircle.getX(), -mOuterBreathCircle.getY());
        } else {
            mOuterBreathCircle = createBreathCircle(0f, mPaddingLeft + (int) mLineNodeCircleRadius + mXCoordinatePerPartWidth * mCurrentXCoordinateIndex,
                    (int) getYAxisCoordinate(mNodeValues[mCurrentXCoordinateIndex]), mBreathCircleColor, 0.3f);
            mOuterBreathCircle.getShape().draw(canvas);
        }

        // The animator reads both holders, which exist by this point.
        if (mBreathCircleAnimSet == null) {
            startBreathCircleAnim();
        }
    }

    // 画游标，即选中的标记
    private void drawCursor(Canvas canvas) {
        // The cursor stays hidden until the line reveal has finished.
        if (mDoingTendencyLineSplashAnim) {
            return;
        }
        float cursorLineXCoordinate;
        // While the finger drags or the snap runs, the cursor follows the raw mTouchX; at rest it
        // sits on the selected node's centre.
        if (mTouching || mDoingCursorLineAdjustAnim) {
            cursorLineXCoordinate = mTouchX;
        } else {
            cursorLineXCoordinate = mPaddingLeft + mLineNodeCircleRadius + mXCoordinatePerPartWidth * mCurrentXCoordinateIndex;
        }

        DateRangeAmount node = getNode(mCurrentXCoordinateIndex);

        String dateStr;
        if (node.getEndDate() != null) {
            Date date = node.getEndDate();
            // Date text rules: the last point may read as today; YEAR shows the begin date's year;
            // DAY shows month.day, with the year added outside the current year; any other period
            // shows month.day in the current year and year.month otherwise.
            if (mCurrentXCoordinateIndex == mXCoordinateCount - 1 && beLastPointToDay) {
                dateStr = "今天";
            } else {
                int currentYear = DateUtil.getCurrentYear();
                int year = DateUtil.getYear(date);
                if (mTimePeriod == TIME_PERIOD_YEAR) {
                    int year2 = DateUtil.getYear(node.getBeginDate());
                    dateStr = year2 + "年";
                } else if (mTimePeriod == TIME_PERIOD_DAY) {
                    if (year == currentYear) {
                        dateStr = DateUtil.formatDate2(date, "M.d");
                    } else {
                        dateStr = DateUtil.formatDate2(date, "yyyy.M.d");
                    }
                } else {
                    dateStr = DateUtil.formatDate2(date, "yyyy.MM");
                    if (year == currentYear) {
                        dateStr = DateUtil.formatDate2(date, "M.d");
                    }
                }
            }

        } else {
            // A node without an end date falls back to its own X label, or to empty text.
            if (!TextUtils.isEmpty(node.getXCoordinate())) {
                dateStr = node.getXCoordinate();
            } else {
                dateStr = "";
            }
        }

        int offsetLeft = 0;
        int offsetRight = 0;
        float selectedXCoordinateWidth = getTextWidth(dateStr, mSelectedXCoordinateFontPaint);
        // Keeps the capsule on screen: if half the text is wider than the room to the right edge,
        // the capsule shifts left by the overflow plus padding. For example, width 1080, cursor
        // 1060, text 100 and padding 24 give room 20 < 50, so offsetLeft = 50 - 20 + 24 = 54; the
        // text starts at 956 and the capsule spans 932 to 1080.
        if ((int) (mWidth - cursorLineXCoordinate) < selectedXCoordinateWidth / 2) {
            offsetLeft = (int) (selectedXCoordinateWidth / 2 - (int) (mWidth - cursorLineXCoordinate) + mXCoordinateSelectedAreaHorizontalPadding);
        }
        // The same rule mirrored for the left edge pushes the capsule to the right.
        if ((int) cursorLineXCoordinate < selectedXCoordinateWidth / 2) {
            offsetRight = (int) (selectedXCoordinateWidth / 2 - (int) cursorLineXCoordinate + mXCoordinateSelectedAreaHorizontalPadding);
        }
        // 如果有超出页面左右两端的情况，则把文字框向另一端拉
        float selectedXCoordinateTxtX = cursorLineXCoordinate - selectedXCoordinateWidth / 2 + offsetRight - offsetLeft;
        // The span stored here is what shouldConsumeWhenMove treats as the draggable zone.
        mXCoordinateSelectedAreaLeft = selectedXCoordinateTxtX - mXCoordinateSelectedAreaHorizontalPadding;
        mXCoordinateSelectedAreaRight = mXCoordinateSelectedAreaLeft + selectedXCoordinateWidth + 2 * mXCoordinateSelectedAreaHorizontalPadding;
        float selectedXCoordinateTxtHeight = getTextHeight(mSelectedXCoordinateFontPaint);
        float chartPartBottom = mChartPartBottom;

        // The baseline is chosen so that the text's descent ends on mChartPartBottom. The capsule
        // extends one vertical padding beyond the text above and below, so it dips below
        // mChartPartBottom into the bottom padding.
        float centerLineY = chartPartBottom - mSelectedXCoordinateFontPaint.getFontMetrics().descent;
        float selectedAreaTop = centerLineY + mSelectedXCoordinateFontPaint.getFontMetrics().descent - selectedXCoordinateTxtHeight - mXCoordinateSelectedAreaVerticalPadding;
        float selectedAreaBottom = centerLineY + mSelectedXCoordinateFontPaint.getFontMetrics().descent + mXCoordinateSelectedAreaVerticalPadding;

        RectF rectF = new RectF(mXCoordinateSelectedAreaLeft, selectedAreaTop, mXCoordinateSelectedAreaRight, selectedAreaBottom);

        // Using half the height as the corner radius gives fully rounded ends.
        float roundRadius = (selectedAreaBottom - selectedAreaTop) / 2;
        canvas.drawRoundRect(rectF, roundRadius, roundRadius, mSelectedXCoordinateBgPaint);
        canvas.drawText(dateStr, selectedXCoordinateTxtX, centerLineY, mSelectedXCoordinateFontPaint);

        // 画选中线
        drawCursorLine(canvas);

        // 画折线选中点
        if (!mTouching && !mDoingCursorLineAdjustAnim) {
            // The node marker and the pulse appear only while the cursor rests on a node, not
            // while it moves.
            float cursorLineYCoordinate = getYAxisCoordinate(mNodeValues[mCurrentXCoordinateIndex]); // cursorLine y轴坐标

            // The pulse is drawn first, then the ring and the filled dot on top of it.
            drawBreathCircle(canvas);

            drawStrokeCircle(canvas, cursorLineXCoordinate, cursorLineYCoordinate);
            // 在折线上画出选中点的小圆
            canvas.drawCircle(cursorLineXCoordinate, cursorLineYCoordinate, mLineNodeCircleRadius - mLineNodeCircleStrokeWidth, mTrendLineSelectedCirclePaint);
        }
    }

    // 画选中线
    private void drawCursorLine(Canvas canvas) {
        // The x position follows the same rule as in drawCursor, so the line and the capsule stay
        // aligned.
        float cursorLineXCoordinate;
        if (mTouching || mDoingCursorLineAdjustAnim) {
            cursorLineXCoordinate = mTouchX;
        } else {
            cursorLineXCoordinate = mPaddingLeft + mLineNodeCircleRadius + mXCoordinatePerPartWidth * mCurrentXCoordinateIndex;
        }

        // The first frame after a reveal request only starts the animator. Later frames grow two
        // segments from the node toward the top and bottom grid lines in proportion to mPhase,
        // reaching both lines at phase 1.
        if (!mCursorLineSplashAnimDone) {
            if (!mDoingCursorLineSplashAnim) {
                mDoingCursorLineSplashAnim = true;
                startCursorLineSplashAnim();
            } else {
                float cursorLineYCoordinate = getYAxisCoordinate(mNodeValues[mCurrentXCoordinateIndex]); // cursorLine y轴坐标
                canvas.drawLine(cursorLineXCoordinate, cursorLineYCoordinate, cursorLineXCoordinate, cursorLineYCoordinate - (cursorLineYCoordinate - mYCoordinateMax) * mPhase, mCursorLinePaint);
                canvas.drawLine(cursorLineXCoordinate, cursorLineYCoordinate, cursorLineXCoordinate, cursorLineYCoordinate + (mYCoordinateMin - cursorLineYCoordinate) * mPhase, mCursorLinePaint);
            }
        } else {
            // The settled line runs from the top grid line down to the top edge of the date
            // capsule.
            float selectedAreaHeight = getTextHeight(mSelectedXCoordinateFontPaint);
            float cursorLineBottom = mChartPartBottom - selectedAreaHeight - mXCoordinateSelectedAreaVerticalPadding;
            canvas.drawLine(cursorLineXCoordinate, mYCoordinateMax, cursorLineXCoordinate, cursorLineBottom, mCursorLinePaint);
        }
    }

    /**
     * 折线上被点中的点的外层circle
     */
    private void drawStrokeCircle(Canvas canvas, float cursorLineXCoordinate, float cursorLineYCoordinate) {
        // Skipped during the cursor reveal, like the pulse.
        if (mDoingCursorLineSplashAnim) {
            return;
        }
        canvas.drawCircle(cursorLineXCoordinate, cursorLineYCoordinate, mLineNodeCircleRadius, mTrendLineStrokeCirclePaint);
    }

    // 画顶部信息框
    private void drawTopPartInfo(Canvas canvas) {
        // Subtracting the ascent, which is negative, puts the top of the label text at
        // mPaddingTop; the value line sits one label height plus mTopInfoPartPadding lower.
        float topInfoLabelHeight = getTextHeight(mTopInfoLabelPaint);
        float mTopInfoLabelBaseLineY = mPaddingTop - mTopInfoLabelPaint.getFontMetrics().ascent;
        if (!TextUtils.isEmpty(mLabel)) {
            canvas.drawText(mLabel, mPaddingLeft, mTopInfoLabelBaseLineY, mTopInfoLabelPaint);
        }
        float valueBaseline = mPaddingTop + topInfoLabelHeight + mTopInfoPartPadding - mTopInfoValuePaint.getFontMetrics().ascent;
        // Value formats: masked when hidden; signed money text when mFormatDecimal is set;
        // otherwise four-decimal text below 100 and whole-number text from 100 up.
        if (mHideMoney) {
            canvas.drawText("****", mPaddingLeft, valueBaseline, mTopInfoValuePaint);
        } else {
            if (mFormatDecimal) {
                canvas.drawText(MoneyFormatUtil.formatMoneySigned(mNodeValues[mCurrentXCoordinateIndex]), mPaddingLeft
                        , valueBaseline, mTopInfoValuePaint);
            } else {
                double value = mNodeValues[mCurrentXCoordinateIndex];
                if (value < 100) {
                    canvas.drawText(MoneyFormatUtil.formatFourDecimal(value), mPaddingLeft
                            , valueBaseline, mTopInfoValuePaint);
                } else {
                    canvas.drawText(MoneyFormatUtil.formatWhole(value), mPaddingLeft
                            , valueBaseline, mTopInfoValuePaint);
                }
            }
        }

        // The growth block is omitted when every visible value is zero or when the previous node's
        // amount is zero; for the first point, the previous node is list element 0.
        if (!(mYCoordinateValueMax == 0 && mYCoordinateValueMin == 0)) {
            if (BigDecimal.ZERO.compareTo(getNode(mCurrentXCoordinateIndex - 1).getAmount()) == 0) {
                return;
            }
            if (TextUtils.isEmpty(mGrowLabel)) {
                mGrowLabel = "比上期";
            }
            // The growth column starts at 38% of the view width.
            canvas.drawText(mGrowLabel, (int) (mWidth * 0.38), mTopInfoLabelBaseLineY, mTopInfoLabelPaint);
            if (mHideMoney) {
                canvas.drawText("****", (int) (mWidth * 0.38), valueBaseline, mTopInfoValuePaint);
            } else {
                canvas.drawText(mGrowRates[mCurrentXCoordinateIndex], (int) (mWidth * 0.38), valueBaseline, mTopInfoValuePaint);
            }
        }
    }

    // 画折线走势
    private void drawTrendLine(Canvas canvas) {
        // Point i sits at mPaddingLeft + node radius + i steps, with y from getYAxisCoordinate,
        // the same formula the cursor uses.
        mTrendLinePath.reset();
        // 折线的总路径
        for (int i = 0; i < mXCoordinateCount; i++) {
            float x = mPaddingLeft + mLineNodeCircleRadius + mXCoordinatePerPartWidth * i;
            float y = getYAxisCoordinate(mNodeValues[i]);

            if (i == 0) {
                // 设置路径起点
                mTrendLinePath.moveTo(x, y);
            } else {
                mTrendLinePath.lineTo(x, y);
            }
        }

        // By default every node is drawn.
        int drawIndex = mXCoordinateCount;
        if (!mTendencyLineSplashAnimDone) {
            // First frame of a reveal: the code measures the whole polyline for the dash, starts
            // the animator and draws nothing yet; each setPhase call then redraws.
            if (!mDoingTendencyLineSplashAnim) {
                mDoingTendencyLineSplashAnim = true;
                mTendencyLinePathLength = new PathMeasure(mTrendLinePath, false).getLength();
                startTrendLineSplashAnim();
                return;
            } else {
                // 画出已经闪过的部分
                drawIndex = mTendencyLineSplashAnimIndex + 1;
            }
        } else {
            // Once the reveal is over, the dash effect is removed so the full line is stroked.
            mTrendLinePaint.setPathEffect(null);
        }

        if (mPlaceHolderData) {
            canvas.drawPath(mTrendLinePath, mPlaceHolderTrendLinePaint);
        } else {
            canvas.drawPath(mTrendLinePath, mTrendLinePaint);
        }

        // 趋势点
        for (int i = 0; i < drawIndex; i++) {
            // The last node waits for the cursor reveal to finish, and reaching it ends the loop
            // early.
            if (i == mXCoordinateCount - 1 && !mCursorLineSplashAnimDone) {
                return;
            }

            float nodeXCoordinate = mPaddingLeft + mLineNodeCircleRadius + mXCoordinatePerPartWidth * i;
            float nodeYCoordinate = getYAxisCoordinate(mNodeValues[i]);
            float innerCircleRadius = mLineNodeCircleRadius;
            // The ring radius sits half a stroke inside the fill radius, so the stroke's outer
            // edge meets the edge of the fill.
            float outerCircleRadius = mLineNodeCircleRadius - mLineNodeCircleStrokeWidth / 2;

            // 画折线上闪过去的小圆
            if (mDoingTendencyLineSplashAnim) {
                // The node the reveal is passing is drawn 1 dp larger.
                if (i == mTendencyLineSplashAnimIndex) {
                    innerCircleRadius += ContextDimensionsKt.dimensionToPx(mContext, 1);
                    outerCircleRadius = innerCircleRadius - mLineNodeCircleStrokeWidth / 2;
                }
            }

            canvas.drawCircle(nodeXCoordinate, nodeYCoordinate, innerCircleRadius, mTrendLineInnerCirclePaint);
            if (mPlaceHolderData) {
                canvas.drawCircle(nodeXCoordinate, nodeYCoordinate, outerCircleRadius, mPlaceHolderTrendLineOuterCirclePaint);
            } else {
                canvas.drawCircle(nodeXCoordinate, nodeYCoordinate, outerCircleRadius, mTrendLineOuterCirclePaint);
            }
        }
    }

    // 画X坐标
    private void drawXCoordinate(Canvas canvas) {
        // The baseline puts the text's descent on mChartPartBottom, as for the selected-date
        // capsule.
        float baseline = mChartPartBottom - mXCoordinateFontPaint.getFontMetrics().descent;

        for (int i = 0; i < mXCoordinateCount; i++) {
            // Only odd indices get labels: 1, 3 and 5 of the seven points.
            if (i % 2 == 0) {
                continue;
            }
            DateRangeAmount node = getNode(i);
            String nextXCoordinate;
            if (!TextUtils.isEmpty(node.getXCoordinate())) {
                nextXCoordinate = node.getXCoordinate();
            } else if (node.getEndDate() != null) {
                // Without an explicit label, the text is built from the end date's month plus one
                // and the month suffix.
                nextXCoordinate = DateUtil.getMonth(node.getEndDate()) + 1 + "月";
            } else {
                nextXCoordinate = "";
            }
            // The text is centred on the point's x.
            float destX = mPaddingLeft + mLineNodeCircleRadius + mXCoordinatePerPartWidth * i - getTextWidth(nextXCoordinate, mXCoordinateFontPaint) / 2;
            canvas.drawText(nextXCoordinate, destX, baseline, mXCoordinateFontPaint);
        }
    }

    // 画Y坐标
    private void drawYCoordinate(Canvas canvas) {
        // The grid lines span the full view width through mYCoordinateMax, the midpoint and
        // mYCoordinateMin, and each value is printed mYCoordinatePadding above its line.
        float y_max = mYCoordinateMax, y_middle, y_min = mYCoordinateMin;
        String text;
        // With flat data, getYAxisCoordinate puts every point on the middle line, so that line
        // carries the single value and the top line has no label.
        if (Double.valueOf(mYCoordinateValueMin).equals(mYCoordinateValueMax)) {
            // 最上
            mTrendLinePath.reset();
            mTrendLinePath.moveTo(0, y_max);
            mTrendLinePath.lineTo(mWidth, y_max);
            canvas.drawPath(mTrendLinePath, mDashLinePaint);/* 最上虚线*/

            // y_middle == (mYCoordinateMax + mYCoordinateMin) / 2 居中
            y_middle = (mYCoordinateMax + mYCoordinateMin) / 2;
            mTrendLinePath.reset();
            mTrendLinePath.moveTo(0, y_middle);
            mTrendLinePath.lineTo(mWidth, y_middle);
            canvas.drawPath(mTrendLinePath, mDashLinePaint);/* 垂直center线的虚线*/
            if (mHideMoney) {
                canvas.drawText("****", mPaddingLeft, y_middle - mYCoordinatePadding, mYCoordinateFontPaint);
            } else {
                canvas.drawText(formatYAxisNumber(mYCoordinateValueMin, false), mPaddingLeft, y_middle - mYCoordinatePadding, mYCoordinateFontPaint);
            }
            mTrendLinePath.reset();
            mTrendLinePath.moveTo(0, y_min);
            mTrendLinePath.lineTo(mWidth, y_min);
            mTrendLinePath.reset();
        } else {
            // 画折线中第一条线
            text = formatYAxisNumber(mYCoordinateValueMax, true);
            mTrendLinePath.reset();
            mTrendLinePath.moveTo(0, y_max);
            mTrendLinePath.lineTo(mWidth, y_max);
            canvas.drawPath(mTrendLinePath, mDashLinePaint);
            if (mHideMoney) {
                canvas.drawText("****", mPaddingLeft, y_max - mYCoordinatePadding, mYCoordinateFontPaint);
            } else {
                canvas.drawText(text, mPaddingLeft, y_max - mYCoordinatePadding, mYCoordinateFontPaint);
            }

            // 画折线中间的线yAxisCoordinateValueMax + yAxisCoordinateValueMin
            y_middle = (mYCoordinateMax + mYCoordinateMin) / 2;
            mTrendLinePath.reset();
            mTrendLinePath.moveTo(0, y_middle);
            mTrendLinePath.lineTo(mWidth, y_middle);
            canvas.drawPath(mTrendLinePath, mDashLinePaint);
            if (mHideMoney) {
                canvas.drawText("****", mPaddingLeft, y_middle - mYCoordinatePadding, mYCoordinateFontPaint);
            } else {
                canvas.drawText(formatYAxisNumber((mYCoordinateValueMax + mYCoordinateValueMin) / 2, false), mPaddingLeft, y_middle - mYCoordinatePadding, mYCoordinateFontPaint);
            }

            // 画折线第三条线
            mTrendLinePath.reset();
            mTrendLinePath.moveTo(0, y_min);
            mTrendLinePath.lineTo(mWidth, y_min);
            canvas.drawPath(mTrendLinePath, mDashLinePaint);
            if (mHideMoney) {
                canvas.drawText("****", mPaddingLeft, y_min - mYCoordinatePadding, mYCoordinateFontPaint);
            } else {
                canvas.drawText(formatYAxisNumber(mYCoordinateValueMin, false), mPaddingLeft, y_min - mYCoordinatePadding, mYCoordinateFontPaint);
            }
            // The reset leaves the path empty for drawTrendLine.
            mTrendLinePath.reset();
        }
    }

    /*--------------------------工具方法------------------------*/

    // 获取文字的高度
    private float getTextHeight(Paint paint) {
        // Full line height from ascent to descent; the ascent is negative, so the result is a
        // positive size.
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        return fontMetrics.descent - fontMetrics.ascent;
    }

    // 获取文字的宽度
    private float getTextWidth(String text, Paint paint) {
        float width = paint.measureText(text);
        return width;
    }

    // 获取X轴index位置对应的节点值
    private DateRangeAmount getNode(int index) {
        // Visible index i reads list element i + 1, and index -1 reads element 0. An index whose
        // element lies past the end of the list is logged and answered with
        // DateRangeAmount.createInvalid() instead of throwing.
        if (index + 1 < mNodeParams.size()) {
            return mNodeParams.get(index + 1);
        } else {
            LogHelper.logDetailed("", "base", TAG,
                    "getNode() : can not get node!? : mNodeParams'size = " + mNodeParams.size() + ", axisIndex = " + index);
            return DateRangeAmount.createInvalid();
        }
    }

    /**
     * A linear map from the value range to pixels: the minimum lands on mYCoordinateMin and the
     * maximum on mYCoordinateMax. For example, a range of 0 to 100, pixels 400 to 100 and a value
     * of 25 give 400 - 0.25 * 300 = 325. A flat range returns the midpoint, because its span would
     * be zero.
     */
    private float getYAxisCoordinate(double nodeValue) {
        float yAxisCoordinate;
        if (mYCoordinateValueMax == mYCoordinateValueMin) {
            yAxisCoordinate = (mYCoordinateMax + mYCoordinateMin) / 2;
        } else {
            yAxisCoordinate = (float) (mYCoordinateMin - ((nodeValue - mYCoordinateValueMin) / (mYCoordinateValueMax - mYCoordinateValueMin)) * (mYCoordinateMin - mYCoordinateMax));
        }
        return yAxisCoordinate;
    }

    /**
     * 获取y轴数字字符串格式
     *
     * @param value 数字
     * @param delta 是否使用四舍五入
     * @return y轴数字字符串
     */
    private String formatYAxisNumber(double value, boolean delta) {
        String str;

        // Below 100 in magnitude the result is two-decimal text, below 1000 the integer part, and
        // otherwise thousands with a k suffix.
        if (Math.abs(value) < PRECISION_THRESHOLD) {
            str = String.valueOf(MoneyFormatUtil.formatTwoDecimal(value));
        } else if (Math.abs(value) < 1000) {
            str = String.valueOf((int) value);
        } else {
            int tmp;
            // delta rounds to the nearest thousand, otherwise the value is truncated: 2600 gives 3
            // k with delta and 2 k without; the sign is added separately, so -2600 gives -3 k.
            if (delta) {
                tmp = (int) Math.round(Math.abs(value / 1000));
            } else {
                tmp = (int) Math.abs(value) / 1000;
            }
            str = (value < 0 ? "-" : "") + String.valueOf(tmp + " k");
        }
        return str;
    }

    /*--------------------------初始化相关方法------------------------*/

    private void init() {
        // Sizes are converted from dp to pixels once here; setPreviewMode overwrites them with
        // smaller values.
        mPaddingLeft = ContextDimensionsKt.dimensionToPx(mContext, 16f);
        mPaddingTop = ContextDimensionsKt.dimensionToPx(mContext, 8f);
        mPaddingRight = ContextDimensionsKt.dimensionToPx(mContext, 16f);
        mPaddingBottom = ContextDimensionsKt.dimensionToPx(mContext, 14f);
        mTopInfoPartMarginBottom = ContextDimensionsKt.dimensionToPx(mContext, 8);
        mTopInfoPartPadding = ContextDimensionsKt.dimensionToPx(mContext, 2);
        mYCoordinatePadding = ContextDimensionsKt.dimensionToPx(mContext, 2);
        mXCoordinateMarginTop = ContextDimensionsKt.dimensionToPx(mContext, 5);
        mXCoordinateSelectedAreaHorizontalPadding = ContextDimensionsKt.dimensionToPx(mContext, 8);
        mXCoordinateSelectedAreaVerticalPadding = ContextDimensionsKt.dimensionToPx(mContext, 3);
        mLineNodeCircleRadius = ContextDimensionsKt.dimensionToPx(mContext, 3);
        mInnerBreathCircleRadius = ContextDimensionsKt.dimensionToPx(mContext, 9);
        mOuterBreathCircleRadius = ContextDimensionsKt.dimensionToPx(mContext, 13);
        mLineNodeCircleStrokeWidth = ContextDimensionsKt.dimensionToPx(mContext, 1);
        mTopInfoLabelFontSize = ContextDimensionsKt.dimensionToPx(mContext, 10);
        mTopInfoValueFontSize = ContextDimensionsKt.dimensionToPx(mContext, 12);
        mXCoordinateFontSize = ContextDimensionsKt.dimensionToPx(mContext, 9);
        mYCoordinateFontSize = ContextDimensionsKt.dimensionToPx(mContext, 8);

        // Paints get their size and style here; colours and alphas come afterwards from
        // setColorByTheme.
        mTopInfoLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTopInfoLabelPaint.setTextAlign(Paint.Align.LEFT);
        mTopInfoLabelPaint.setTextSize(mTopInfoLabelFontSize);

        mTopInfoValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTopInfoValuePaint.setTextAlign(Paint.Align.LEFT);
        mTopInfoValuePaint.setTextSize(mTopInfoValueFontSize);

        mXCoordinateFontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mXCoordinateFontPaint.setTextAlign(Paint.Align.LEFT);
        mXCoordinateFontPaint.setTextSize(mXCoordinateFontSize);

        mYCoordinateFontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mYCoordinateFontPaint.setTextAlign(Paint.Align.LEFT);
        mYCoordinateFontPaint.setTextSize(mYCoordinateFontSize);

        mSelectedXCoordinateFontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSelectedXCoordinateFontPaint.setTextAlign(Paint.Align.LEFT);
        mSelectedXCoordinateFontPaint.setTextSize(mXCoordinateFontSize);

        mSelectedXCoordinateBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        mCursorLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCursorLinePaint.setStrokeWidth(ContextDimensionsKt.dimensionToPx(mContext, 1));

        mDashLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDashLinePaint.setStyle(Paint.Style.STROKE);
        float dashLineStrokeWidth = ContextDimensionsKt.dimensionToPx(mContext, 0.5f);
        mDashLinePaint.setStrokeWidth(dashLineStrokeWidth);
        // The dash pattern scales with the stroke width: six widths on, four off.
        mDashLinePaint.setPathEffect(new DashPathEffect(new float[]{dashLineStrokeWidth * 6, dashLineStrokeWidth * 4}, 0));

        mTrendLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTrendLinePaint.setStyle(Paint.Style.STROKE);
        mTrendLinePaint.setStrokeWidth(ContextDimensionsKt.dimensionToPx(mContext, 1));

        mTrendLineStrokeCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTrendLineStrokeCirclePaint.setStyle(Paint.Style.FILL);

        mTrendLineSelectedCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTrendLineSelectedCirclePaint.setStyle(Paint.Style.FILL);

        mTrendLineInnerCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTrendLineInnerCirclePaint.setStyle(Paint.Style.FILL);

        mTrendLineOuterCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTrendLineOuterCirclePaint.setStyle(Paint.Style.STROKE);
        mTrendLineOuterCirclePaint.setStrokeWidth(mLineNodeCircleStrokeWidth);

        mPlaceHolderTrendLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPlaceHolderTrendLinePaint.setStyle(Paint.Style.STROKE);
        mPlaceHolderTrendLinePaint.setStrokeWidth(ContextDimensionsKt.dimensionToPx(mContext, 1));

        mPlaceHolderTrendLineOuterCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPlaceHolderTrendLineOuterCirclePaint.setColor(TEXT_COLOR_MAIN);
        // Alpha 76 is about 30%; setColorByTheme sets it again.
        mPlaceHolderTrendLineOuterCirclePaint.setAlpha(76);
        mPlaceHolderTrendLineOuterCirclePaint.setStyle(Paint.Style.STROKE);
        mPlaceHolderTrendLineOuterCirclePaint.setStrokeWidth(mLineNodeCircleStrokeWidth);

        // The selection starts on the last point, and the arrays are sized and filled before
        // initNodes replaces them with values from the placeholder nodes.
        mXCoordinateCount = X_COORDINATE_COUNT;
        mCurrentXCoordinateIndex = mXCoordinateCount - 1;
        mNodeValues = new double[mXCoordinateCount];
        for (int i = 0; i < mXCoordinateCount; i++) {
            mNodeValues[i] = 0;
        }
        mGrowRates = new String[mXCoordinateCount];
        for (int i = 0; i < mXCoordinateCount; i++) {
            mGrowRates[i] = "-";
        }

        // The paints must exist before these calls, because initNodes leads into drawing code and
        // setColorByTheme colours every paint.
        initNodes();
        setColorByTheme(ThemeManager.getInstance().isDefaultSkin());
    }

    /**
     * Generated ranges go through the placeholder path, so both reveal flags are set and no
     * animation runs.
     */
    private void initNodes() {
        List<DateRangeAmount> placeHolderNodes = createPlaceHolderNodes();
        setPlaceHolderTendencyData(placeHolderNodes);
        invalidate();
    }

    // 重置相应数据
    private void resetRelated() {
        // Stops the pulse and drops both circles; drawBreathCircle rebuilds them at the selected
        // point on its next call.
        if (mBreathCircleAnimSet != null) {
            mBreathCircleAnimSet.cancel();
            mBreathCircleAnimSet = null;
        }
        mInnerBreathCircle = null;
        mOuterBreathCircle = null;
    }

    // 设置不同主题颜色，保持风格统一
    private void setColorByTheme(boolean defaultTheme) {

        // Default skin: mostly white text and lines with reduced alpha, the selected-date capsule
        // on translucent black, and a blue node fill.
        if (defaultTheme) {
            // setColor replaces the alpha, so each setAlpha must come after its matching setColor.
            mTopInfoLabelPaint.setColor(TEXT_COLOR_MAIN);
            mTopInfoLabelPaint.setAlpha(173);
            mTopInfoValuePaint.setColor(TEXT_COLOR_MAIN);
            mXCoordinateFontPaint.setColor(TEXT_COLOR_MAIN);
            mXCoordinateFontPaint.setAlpha(173);
            mYCoordinateFontPaint.setColor(TEXT_COLOR_MAIN);
            mYCoordinateFontPaint.setAlpha(173);
            mSelectedXCoordinateFontPaint.setColor(TEXT_COLOR_MAIN);
            mSelectedXCoordinateFontPaint.setAlpha(173);
            mSelectedXCoordinateBgPaint.setColor(X_SELECTED_BG_COLOR);
            mSelectedXCoordinateBgPaint.setAlpha(0x4c);

            mCursorLinePaint.setColor(TEXT_COLOR_MAIN);

            mDashLinePaint.setColor(TEXT_COLOR_MAIN);
            mDashLinePaint.setAlpha(102);

            mTrendLinePaint.setColor(TEXT_COLOR_MAIN);

            mTrendLineStrokeCirclePaint.setColor(TEXT_COLOR_MAIN);

            mTrendLineSelectedCirclePaint.setColor(TEXT_COLOR_MAIN);

            mTrendLineInnerCirclePaint.setColor(INNER_CIRCLE_COLOR);

            mTrendLineOuterCirclePaint.setColor(TEXT_COLOR_MAIN);

            mPlaceHolderTrendLinePaint.setColor(TEXT_COLOR_MAIN);

            mPlaceHolderTrendLineOuterCirclePaint.setColor(TEXT_COLOR_MAIN);

            mBreathCircleColor = TEXT_COLOR_MAIN;
            /**
             * set透明度alpha 255为全不透明， 0为全透明
             * 35 = 0x23
             * 76 = 0x4C alpha = 0.3
             */
            mCursorLinePaint.setAlpha(0x23);

            mPlaceHolderTrendLinePaint.setAlpha(0x4c);
            mPlaceHolderTrendLineOuterCirclePaint.setAlpha(0x4c);

            return;
        }
        // Skinned themes read one fill colour from ThemeManager, and a result of -1 falls back to
        // white.
        int circleSelectedColor = ThemeManager.getInstance().getColor("v12tendencyChartCircleFillColor");
        if (circleSelectedColor == -1) {
            circleSelectedColor = TEXT_COLOR_MAIN;
        }

        mTopInfoLabelPaint.setColor(TEXT_COLOR_MAIN);
        mTopInfoValuePaint.setColor(TEXT_COLOR_MAIN);
        mXCoordinateFontPaint.setColor(TEXT_COLOR_MAIN);
        mYCoordinateFontPaint.setColor(TEXT_COLOR_MAIN);
        mSelectedXCoordinateFontPaint.setColor(TEXT_COLOR_MAIN);
        mSelectedXCoordinateBgPaint.setColor(TEXT_COLOR_MAIN);

        mCursorLinePaint.setColor(TEXT_COLOR_MAIN);

        mDashLinePaint.setColor(TEXT_COLOR_MAIN);

        mTrendLinePaint.setColor(TEXT_COLOR_MAIN);

        mTrendLineStrokeCirclePaint.setColor(TEXT_COLOR_MAIN);

        mTrendLineSelectedCirclePaint.setColor(circleSelectedColor);

        mTrendLineInnerCirclePaint.setColor(circleSelectedColor);

        mTrendLineOuterCirclePaint.setColor(TEXT_COLOR_MAIN);

        mPlaceHolderTrendLinePaint.setColor(TEXT_COLOR_MAIN);
        mPlaceHolderTrendLineOuterCirclePaint.setColor(TEXT_COLOR_MAIN);

        mBreathCircleColor = TEXT_COLOR_MAIN;

        // Skinned alphas: 0x7f is about 50%, 0x4c about 30% and 0x19 about 10%.
        mXCoordinateFontPaint.setAlpha(0x7f);

        mYCoordinateFontPaint.setAlpha(0x7f);

        mCursorLinePaint.setAlpha(0x4c);

        mSelectedXCoordinateBgPaint.setAlpha(0x4c);

        mDashLinePaint.setAlpha(0x19);

        mPlaceHolderTrendLinePaint.setAlpha(0x4c);

        mPlaceHolderTrendLineOuterCirclePaint.setAlpha(0x4c);
    }


    /**
     * setTendencyData clears mPlaceHolderData, so the flag is set again afterwards; marking both
     * reveals done makes the placeholder draw without animation.
     */
    private void setPlaceHolderTendencyData(List<DateRangeAmount> nodeParams) {
        setTendencyData(nodeParams);
        mPlaceHolderData = true;
        mTendencyLineSplashAnimDone = true;
        mCursorLineSplashAnimDone = true;
    }

    /**
     * 移动时是否消耗事件：点在X轴下方或在选中框内时消耗
     */
    private boolean shouldConsumeWhenMove(float x, float y) {
        // A move is consumed when it is below the chart area or inside the column under the date
        // capsule, between the top grid line and the chart bottom; onTouchEvent hands any other
        // move back to the parent.
        boolean shouldConsume = true;
        if (y > mChartPartBottom) {
            // 点在选中框下方
        } else {
            // 在折线和X轴以上的区域
            RectF mCursorLineBox = new RectF();
            mCursorLineBox.left = mXCoordinateSelectedAreaLeft;
            mCursorLineBox.top = mYCoordinateMax;
            mCursorLineBox.right = mXCoordinateSelectedAreaRight;
            mCursorLineBox.bottom = mChartPartBottom;
            if (mCursorLineBox.contains(x, y)) {
                // 点在选中框内
            } else {
                shouldConsume = false;
            }
        }
        return shouldConsume;
    }

    private void startBreathCircleAnim() {
        // Each circle grows from zero to its full diameter while its top-left corner moves up and
        // left by one radius, which keeps it centred on the node, and fades out over 1800 ms,
        // repeating forever. ObjectAnimator finds setWidth, setHeight, setX, setY and setAlpha on
        // ShapeHolder by name, so those setters must keep their names.
        PropertyValuesHolder innerCircleWidth = PropertyValuesHolder.ofFloat("width", 0f, 2 * mInnerBreathCircleRadius);
        PropertyValuesHolder innerCircleHeight = PropertyValuesHolder.ofFloat("height", 0f, 2 * mInnerBreathCircleRadius);
        PropertyValuesHolder innerCircleLeft = PropertyValuesHolder.ofFloat("x", mInnerBreathCircle.getX(), mInnerBreathCircle.getX() - mInnerBreathCircleRadius);
        PropertyValuesHolder innerCircleTop = PropertyValuesHolder.ofFloat("y", mInnerBreathCircle.getY(), mInnerBreathCircle.getY() - mInnerBreathCircleRadius);
        PropertyValuesHolder innerCirclealpha = PropertyValuesHolder.ofFloat("alpha", mInnerBreathCircle.getAlpha(), 0f);
        ObjectAnimator objAnimatorInner = ObjectAnimator.ofPropertyValuesHolder(mInnerBreathCircle, innerCircleWidth, innerCircleHeight, innerCircleLeft, innerCircleTop, innerCirclealpha).setDuration(1800);
        objAnimatorInner.setRepeatCount(ValueAnimator.INFINITE);
        // A single invalidating listener is enough, because both animators run in step with the
        // same duration.
        objAnimatorInner.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                invalidate();
            }
        });

        PropertyValuesHolder outerCircleWidth = PropertyValuesHolder.ofFloat("width", 0f, 2 * mOuterBreathCircleRadius);
        PropertyValuesHolder outerCircleHeight = PropertyValuesHolder.ofFloat("height", 0f, 2 * mOuterBreathCircleRadius);
        PropertyValuesHolder outerCircleLeft = PropertyValuesHolder.ofFloat("x", mOuterBreathCircle.getX(), mOuterBreathCircle.getX() - mOuterBreathCircleRadius);
        PropertyValuesHolder outerCircleTop = PropertyValuesHolder.ofFloat("y", mOuterBreathCircle.getY(), mOuterBreathCircle.getY() - mOuterBreathCircleRadius);
        PropertyValuesHolder outerCirclealpha = PropertyValuesHolder.ofFloat("alpha", mOuterBreathCircle.getAlpha(), 0f);
        ObjectAnimator objAnimatorOuter = ObjectAnimator.ofPropertyValuesHolder(mOuterBreathCircle, outerCircleWidth, outerCircleHeight, outerCircleLeft, outerCircleTop, outerCirclealpha).setDuration(1800);
        objAnimatorOuter.setRepeatCount(ValueAnimator.INFINITE);

        // Both animators start together, and cancelling the set stops both.
        mBreathCircleAnimSet = new AnimatorSet();
        mBreathCircleAnimSet.playTogether(objAnimatorInner, objAnimatorOuter);
        mBreathCircleAnimSet.start();
    }

    private void startCursorLineAdjustAnim() {
        // A running snap is cancelled and reset before reuse.
        if (mCursorLineAdjustAnimation == null) {
            mCursorLineAdjustAnimation = new CursorLineAdjustAnimation();
        } else {
            mCursorLineAdjustAnimation.cancel();
            mCursorLineAdjustAnimation.reset();
        }
        mDoingCursorLineAdjustAnim = true;
        // The target is the nearest point to the release position: the snap starts at mTouchX and
        // ends at mPaddingLeft plus index steps. From there, calculateCurIndex computes exactly
        // index + 0.5, so the selection stays on the same index.
        calculateCurIndex();
        mCursorLineAdjustAnimation.setPosition(mTouchX, mPaddingLeft + mXCoordinatePerPartWidth * mCurrentXCoordinateIndex);
        // The snap starts after a 100 ms delay.
        mCursorLineAdjustAnimation.setStartOffset(100);
        startAnimation(mCursorLineAdjustAnimation);
    }

    private void startCursorLineSplashAnim() {
        // Drives setPhase from 0 to 1 over 500 ms; on the last frame it marks the cursor reveal
        // done and no longer running, which lets the pulse and the last node appear.
        ObjectAnimator Anim = ObjectAnimator.ofFloat(this, "phase", 0.0f, 1.0f);
        Anim.setDuration(500);
        Anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                // The exact comparison with 1 relies on the animator reporting a fraction of 1 on
                // its final frame.
                if (animation.getAnimatedFraction() == 1f) {
                    setCursorLineSplashAnimDone(TrendView.this, true);
                    setDoingCursorLineSplashAnim(TrendView.this, false);
                }
            }
        });
        Anim.start();
    }

    private void startTrendLineSplashAnim() {
        // Animates the phase from 0 to the point count minus one (6) over 1300 ms, and the integer
        // part is the node reached. When it reaches the last index both flags flip, so the next
        // draw removes the dash and the cursor reveal can begin.
        ObjectAnimator Anim = ObjectAnimator.ofFloat(this, "phase", 0.0f, (mXCoordinateCount - 1) * 1f);
        Anim.setDuration(1300);
        Anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                int tempIndex = (int) (((Float) animation.getAnimatedValue()).floatValue());
                setTendencyLineSplashAnimIndex(TrendView.this, tempIndex);
                if (getTendencyLineSplashAnimIndex(TrendView.this) == getXCoordinateCount(TrendView.this) - 1) {
                    setTendencyLineSplashAnimDone(TrendView.this, true);
                    setDoingTendencyLineSplashAnim(TrendView.this, false);
                }
            }
        });
        Anim.start();
    }

    @Override
    public void changeSkin(boolean defaultTheme) {
        // Recolours every paint and redraws at once.
        setColorByTheme(defaultTheme);
        invalidate();
    }

    /**
     * Placeholder data never animates. The first call on real data clears both done flags, so the
     * next onDraw starts the line reveal, which in turn triggers the cursor reveal.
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

    @Override
    public void onDetachedFromWindow() {
        // The set and circles are cleared, so drawBreathCircle starts them again after re-attach.
        resetRelated();
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The order matters: the index is computed first, then the texts and the grid, then the
        // line, which rebuilds the shared path the grid used, and the cursor last so that it sits
        // on top of the line.
        super.onDraw(canvas);

        calculateCurIndex();

        drawTopPartInfo(canvas);

        drawXCoordinate(canvas);

        drawYCoordinate(canvas);

        drawTrendLine(canvas);

        drawCursor(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // mTouchX is set to the full width, which calculateCurIndex clamps to the last point, so
        // every measure pass reselects the newest point.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
        mTouchX = mWidth;

        // Height of the top block: the label and value line heights, truncated to an int.
        int topInfoHeight = (int) (getTextHeight(mTopInfoLabelPaint) + getTextHeight(mTopInfoValuePaint));
        // 图表上半部分高度：PaddingTop + 顶部的数据显示部分高度 + mTopInfoPartPadding + mTopInfoPartMarginBottom
        mChartPartTop = mPaddingTop + topInfoHeight + mTopInfoPartPadding + mTopInfoPartMarginBottom;
        // The chart runs from mChartPartTop to mChartPartBottom. The grid lines sit inside it,
        // leaving a Y-label height plus padding above the top line and a label height plus
        // mXCoordinateMarginTop below the bottom line.
        mChartPartBottom = mHeight - mPaddingBottom;
        float bottomInfoHeight = getTextHeight(mYCoordinateFontPaint);
        mYCoordinateMax = mChartPartTop + (int) bottomInfoHeight + mYCoordinatePadding; // Y轴所在分隔线高度
        mYCoordinateMin = mChartPartBottom - (int) bottomInfoHeight - mXCoordinateMarginTop; // Y轴所在分隔线高度
        // Integer step: the width minus both paddings and one node radius, divided by the point
        // count minus one. With width 1080, paddings of 48 and radius 9, this is 975 / 6 = 162, so
        // the last point sits at 48 + 9 + 972 = 1029.
        mXCoordinatePerPartWidth = (mWidth - mPaddingLeft - mPaddingRight - (int) mLineNodeCircleRadius) / (mXCoordinateCount - 1);
    }

    /*--------------------------触摸相关方法------------------------*/

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false for ACTION_DOWN makes the framework stop sending the rest of that
        // gesture to this view.
        if (mIsPreviewMode) {
            return false;
        }
        final float x = event.getX();
        final float y = event.getY();

        ViewGroup parent = (ViewGroup) getParent();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch during the snap animation is refused, although the listener is still
                // told that the chart is touchable.
                if (mDoingCursorLineAdjustAnim) {
                    if (mOnTouchableChangedListener != null) {
                        mOnTouchableChangedListener.onTouchableChanged(true);
                    }
                    return false;
                }
                if (y < mChartPartTop) {
                    // 点在上面的标题区域不处理
                    if (mOnTouchableChangedListener != null) {
                        mOnTouchableChangedListener.onTouchableChanged(false);
                    }
                    return false;
                }
                // Stops scrolling parents from taking over the drag.
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }

                if (mOnTouchableChangedListener != null) {
                    mOnTouchableChangedListener.onTouchableChanged(true);
                }

                // 取消选中线调整动画
                if (mCursorLineAdjustAnimation != null) {
                    mCursorLineAdjustAnimation.cancel();
                }
                // The pulse is removed for the drag and rebuilt on the selected point once the
                // cursor rests again.
                if (mBreathCircleAnimSet != null) {
                    mBreathCircleAnimSet.cancel();
                    mBreathCircleAnimSet = null;
                }
                mInnerBreathCircle = null;
                mOuterBreathCircle = null;
                mPrevTouchX = x;
                break;

            case MotionEvent.ACTION_MOVE:
                // Leaving the cursor column hands the gesture back to the parent and informs the
                // listener.
                if (!shouldConsumeWhenMove(x, y)) {
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(false);
                    }
                    if (mOnTouchableChangedListener != null) {
                        mOnTouchableChangedListener.onTouchableChanged(false);
                    }
                    return false;
                }
                mTouching = true;
                mTouchX = x;
                invalidate();
                break;

            case MotionEvent.ACTION_UP:
                // 手指抬起
                if (mOnMoveUpListener != null) {
                    mOnMoveUpListener.onMoveUp();
                }
                mTouching = false;
                mTouchX = x;
                // Slides the cursor from the release point onto the nearest node.
                startCursorLineAdjustAnim();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                LogHelper.logMessage("", "base", TAG, "cancel : mTouching = " + mTouching);
                // Only a gesture that was dragging needs a snap; otherwise a redraw is enough.
                if (mTouching) {
                    mTouchX = x;
                    startCursorLineAdjustAnim();
                } else {
                    invalidate();
                }
                mTouching = false;
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                break;

            default:
                break;
        }
        return true;
    }

    /**
     * Read by drawTopPartInfo on the next draw; this setter requests no redraw, and setHideMoney
     * behaves the same way.
     */
    public void setFormatDecimal(boolean formatDecimal) {
        mFormatDecimal = formatDecimal;
    }

    public void setHideMoney(boolean hideMoney) {
        mHideMoney = hideMoney;
    }

    /**
     * Required by SkinChangeable; it has no effect here.
     */
    @Override
    public void setIsSupportChangeSkin(boolean isSupportChangeSkin) {

    }

    public void setLabel(String label) {
        mLabel = label;
    }

    /**
     * 设置动画进度
     */
    public void setPhase(float phase) {
        // 利用PathEffect实现折线随进度展开
        if (mDoingTendencyLineSplashAnim) {
            // Dividing by 6 turns the line phase range of 0 to 6 into a 0 to 1 fraction of the
            // path length. Only the line reveal changes the paint, while the cursor reveal just
            // reads mPhase.
            mTrendLinePaint.setPathEffect(createPathEffect(mTendencyLinePathLength, phase / 6));
        }
        mPhase = phase;
        invalidate();
    }

    /**
     * 设置为预览模式，在预览模式下不支持事件的处理，仅仅是预览
     */
    public void setPreviewMode(boolean isPreviewMode) {
        // Disables touch handling and swaps in smaller dp sizes and text sizes; the bounds derived
        // in onMeasure change only after the next measure pass, and the selected-date paint keeps
        // its earlier text size.
        this.mIsPreviewMode = isPreviewMode;
        mPaddingLeft = ContextDimensionsKt.dimensionToPx(mContext, 9f);
        mPaddingTop = ContextDimensionsKt.dimensionToPx(mContext, 2);
        mPaddingRight = ContextDimensionsKt.dimensionToPx(mContext, 9f);
        mPaddingBottom = ContextDimensionsKt.dimensionToPx(mContext, 6f);
        mTopInfoPartMarginBottom = ContextDimensionsKt.dimensionToPx(mContext, 2);
        mTopInfoPartPadding = ContextDimensionsKt.dimensionToPx(mContext, 0);
        mYCoordinatePadding = ContextDimensionsKt.dimensionToPx(mContext, 2);
        mXCoordinateMarginTop = ContextDimensionsKt.dimensionToPx(mContext, 4);
        mXCoordinateSelectedAreaHorizontalPadding = ContextDimensionsKt.dimensionToPx(mContext, 3);
        mXCoordinateSelectedAreaVerticalPadding = ContextDimensionsKt.dimensionToPx(mContext, 2);
        mLineNodeCircleRadius = ContextDimensionsKt.dimensionToPx(mContext, 3);
        mInnerBreathCircleRadius = ContextDimensionsKt.dimensionToPx(mContext, 9);
        mOuterBreathCircleRadius = ContextDimensionsKt.dimensionToPx(mContext, 13);
        mLineNodeCircleStrokeWidth = ContextDimensionsKt.dimensionToPx(mContext, 1);
        mTopInfoLabelFontSize = ContextDimensionsKt.dimensionToPx(mContext, 8);
        mTopInfoValueFontSize = ContextDimensionsKt.dimensionToPx(mContext, 10);
        mXCoordinateFontSize = ContextDimensionsKt.dimensionToPx(mContext, 8);
        mYCoordinateFontSize = ContextDimensionsKt.dimensionToPx(mContext, 7);
        mTopInfoLabelPaint.setTextSize(mTopInfoLabelFontSize);
        mTopInfoValuePaint.setTextSize(mTopInfoValueFontSize);
        mXCoordinateFontPaint.setTextSize(mXCoordinateFontSize);
        mYCoordinateFontPaint.setTextSize(mYCoordinateFontSize);
    }

    public void setOnMoveUpListener(OnMoveUpListener listener) {
        mOnMoveUpListener = listener;
    }

    public void setOnTouchableListener(OnTouchableChangedListener onTouchableListener) {
        mOnTouchableChangedListener = onTouchableListener;
    }

    /**
     * Null is rejected, and an empty list is replaced by generated month ranges that still count
     * as real data. A list shorter than eight makes getNode return invalid nodes for the missing
     * points. The caller must invalidate to see the change.
     */
    public void setTendencyData(List<DateRangeAmount> nodeParams) {
        if (nodeParams == null) {
            throw new IllegalArgumentException("nodeParams is null");
        }
        mPlaceHolderData = false;
        mNodeParams = nodeParams;
        if (mNodeParams.size() == 0) {
            mNodeParams = createPlaceHolderNodes();
        }
        // The pulse is cleared before the values are recomputed, so it restarts at the selected
        // point with the new values.
        resetRelated();
        calculateRelated();
    }

    /**
     * 时间段
     */
    public void setTimePeriod(int timePeriod) {
        // Read by drawCursor when it formats the selected date.
        mTimePeriod = timePeriod;
    }

    /**
     * 设置最后一个点是否显示为今天
     */
    public void setbeLastPointToDay(boolean beLastpointToDay) {
        // When true, the last point's date text is replaced by the fixed today label.
        beLastPointToDay = beLastpointToDay;
    }

    public static void setDoingCursorLineSplashAnim(TrendView view, boolean doing) {
        view.mDoingCursorLineSplashAnim = doing;
    }

    public static void setDoingTendencyLineSplashAnim(TrendView view, boolean doing) {
        view.mDoingTendencyLineSplashAnim = doing;
    }

    public static void setTendencyLineSplashAnimDone(TrendView view, boolean done) {
        view.mTendencyLineSplashAnimDone = done;
    }

    public static void setTendencyLineSplashAnimIndex(TrendView view, int index) {
        view.mTendencyLineSplashAnimIndex = index;
    }

    public static void setTouchX(TrendView view, float x) {
        view.mTouchX = x;
    }

    /**
     * Listeners are optional, and every call site checks them for null.
     */
    private OnMoveUpListener mOnMoveUpListener;
    private OnTouchableChangedListener mOnTouchableChangedListener;

    /**
     * 手指抬起回调
     */
    public interface OnMoveUpListener {
        void onMoveUp();
    }

    /**
     * Told whether the chart accepts the current gesture: true when it takes a touch-down or one
     * arrives during a snap, false when it declines one or releases a drag to the parent.
     */
    public interface OnTouchableChangedListener {
        void onTouchableChanged(boolean isTouchable);
    }

    /**
     * 选中线位置调整动画
     */
    public final class CursorLineAdjustAnimation extends Animation {
        /**
         * 150 ms linear slide.
         */
        private static final long DURATION = 150;
        private float curX, destX;

        private CursorLineAdjustAnimation() {
            setDuration(DURATION);
            setInterpolator(new LinearInterpolator());
        }

        /**
         * Interpolates mTouchX from curX to destX and redraws; on the last frame it clears the
         * adjusting flag, so the cursor goes back to being placed at the node position.
         */
        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            if (interpolatedTime == 1) {
                setDoingCursorLineAdjustAnim(TrendView.this, false);
            }
            setTouchX(TrendView.this, curX + (destX - curX) * interpolatedTime);
            TrendView.this.invalidate();
        }

        /**
         * Both values are view x coordinates in pixels, and they must be set before the animation
         * starts.
         */
        public void setPosition(float curX, float destX) {
            this.curX = curX;
            this.destX = destX;
        }
    }

    /**
     * ShapeHolder类
     * 定义绘图Shape容器
     */
    public static final class ShapeHolder {

        // 绘图画笔
        private Paint paint;

        // 绘图引用
        private ShapeDrawable shape;

        /**
         * Top-left corner of the oval in view pixels, which drawBreathCircle applies with a canvas
         * translate.
         */
        private float x = 0.0F;

        private float y = 0.0F;

        /**
         * Kept in the range 0 to 1 so the animator can read the start value, while the drawable
         * receives the 0 to 255 equivalent.
         */
        private float alpha = 1.0f;
        private int color;


        public ShapeHolder(ShapeDrawable shape) {
            this.shape = shape;
        }

        public float getAlpha() {
            return alpha;
        }

        public int getColor() {
            return color;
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
            // Rounded to the range 0 to 255: 0.5 gives 128 and 0.3 gives 77.
            this.shape.setAlpha((int) (alpha * 255.0f + 0.5f));
        }

        public void setColor(int color) {
            this.shape.getPaint().setColor(color);
            this.color = color;
        }

        public void setHeight(float height) {
            Shape s = this.shape.getShape();
            // The other dimension is kept, because the animator sets width and height separately
            // on each frame.
            s.resize(s.getWidth(), height);
        }

        public void setPaint(Paint paint) {
            this.paint = paint;
        }

        public void setShape(ShapeDrawable shape) {
            this.shape = shape;
        }

        public void setWidth(float width) {
            Shape s = this.shape.getShape();
            s.resize(width, s.getHeight());
        }

        public void setX(float x) {
            this.x = x;
        }

        public void setY(float y) {
            this.y = y;
        }

    }

}
