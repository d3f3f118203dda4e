/*
 * Draws a preview overlay on top of a top-board layout: a title in the top-left corner and, for
 * each marked value, a label with a dashed leader line pointing to it. Placement is chosen by the
 * absolutePosition style attribute. It uses either fixed coordinates with two lines, or
 * coordinates measured from three child text views with three lines. buildLines runs on every
 * layout and refills labelYs, labelTexts and linePaths. dispatchDraw then reads the three lists by
 * the same index, so they must stay equal in length and in matching order.
 */
package com.beltezo.biz.supertransactiontemplate.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltezo.trans.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseApplication;
import unnamed.ContextDimensionsKt;

public class SuperTransTopBoardPreviewLayout extends RelativeLayout {
    public Context context;
    public float leftMargin;
    public float titleSize;
    public float labelSize;
    public float labelGap;
    public float lineEndGap;
    public float lineGap;
    public float titleBaseline;
    public float screenTop;
    public int screenWidth;

    public TextPaint titlePaint;
    public TextPaint labelPaint;
    public Paint dashPaint;

    /**
     * Read from the styleable attribute and false by default; when false, the lines follow the
     * real child views.
     */
    public boolean absolutePosition;

    //连线Y坐标点
    public List<Integer> labelYs = new ArrayList<>();
    //连线点数组
    public List<Path> linePaths = new ArrayList<>();
    //Label文案
    public List<String> labelTexts = new ArrayList<>();

    public SuperTransTopBoardPreviewLayout(Context context) {
        this(context, null);
    }

    public SuperTransTopBoardPreviewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SuperTransTopBoardPreviewLayout);
        absolutePosition = a.getBoolean(R.styleable.SuperTransTopBoardPreviewLayout_absolutePosition, false);
        a.recycle();
        initResources(context);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Drawing after super.dispatchDraw places the title, labels and lines on top of the child
        // views.
        super.dispatchDraw(canvas);
        //左上角标题
        canvas.drawText(BaseApplication.application.getString(R.string.EditTopBoardPreview_res_id_0),
                leftMargin,
                titleBaseline,
                titlePaint);

        //绘制标识线
        for (int index = 0; index < labelYs.size(); index++) {
            int positionY = labelYs.get(index);

            // ascent is negative, so this moves the baseline down by half the ascent height and
            // roughly centres the label on positionY; an ascent of -20 puts the baseline 10 px
            // below it.
            float labelY = positionY - labelPaint.ascent() / 2;
            canvas.drawText(labelTexts.get(index),
                    leftMargin,
                    labelY,
                    labelPaint);

            canvas.drawPath(linePaths.get(index), dashPaint);
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Lines are rebuilt on every layout pass, because the child positions they point at are
        // known only after layout.
        buildLines();
    }

    public final void buildLines() {
        labelYs.clear();
        linePaths.clear();
        if (labelYs.size() != 0 || linePaths.size() != 0) {
            return;
        }

        // Fixed mode uses preset dimensions converted with dimensionToPx: a straight line at 88
        // and a line at 134 that turns down to 140.
        if (absolutePosition) {
            // 固定坐标
            int positionY1 = ContextDimensionsKt.dimensionToPx(context, 88.0f);
            int positionY2 = ContextDimensionsKt.dimensionToPx(context, 134.0f);

            labelYs.add(positionY1);
            labelYs.add(positionY2);

            labelTexts.clear();
            labelTexts.add(BaseApplication.application.getString(R.string.EditTopBoardPreview_res_id_1));
            labelTexts.add(BaseApplication.application.getString(R.string.EditTopBoardPreview_res_id_3));

            float labelWidth1 = labelPaint.measureText(BaseApplication.application.getString(R.string.EditTopBoardPreview_res_id_2));
            // Every line starts at the same x, one label-string width plus labelGap right of the
            // left margin, so the lines line up whatever label text is drawn.
            float lineStartX = leftMargin + labelWidth1 + labelGap;

            // 两条标识线共用同一个Path
            Path path = new Path();

            //标识线1: 横线
            path.moveTo(lineStartX, positionY1);
            int lineEndX1 = ContextDimensionsKt.dimensionToPx(context, 130.0f);
            path.lineTo(lineEndX1, positionY1);
            linePaths.add(path);

            //标识线2: 横线后竖直折线
            path.moveTo(lineStartX, positionY2);
            int lineEndX2 = ContextDimensionsKt.dimensionToPx(context, 165.0f);
            path.lineTo(lineEndX2, positionY2);
            int lineEndY2 = ContextDimensionsKt.dimensionToPx(context, 140.0f);
            path.lineTo(lineEndX2, lineEndY2);
            linePaths.add(path);
        } else {
            //获取Y坐标
            int[] location = new int[2];
            // The layout's own screen origin is subtracted from each child's screen point below,
            // which turns those points into coordinates inside this layout.
            getLocationOnScreen(location);

            screenTop = location[1];
            int screenLeft = location[0];

            //获取View坐标数组
            List<TextView> viewList = new ArrayList<>();
            //数值1
            viewList.add((TextView) findViewById(R.id.data1_tv));
            //数值2
            viewList.add((TextView) findViewById(R.id.data2_tv));
            //数值3
            viewList.add((TextView) findViewById(R.id.data3_number_tv));

            //获取屏幕坐标
            Point data1PositionPoint = getViewScreenPoint(viewList.get(0));
            Point data2PositionPoint = getViewScreenPoint(viewList.get(1));
            Point data3PositionPoint = getViewScreenPoint(viewList.get(2));

            //计算文本中心的Y坐标
            int positionY1 = calcTextBaseline(viewList.get(0), data1PositionPoint);
            int positionY2 = calcTextBaseline(viewList.get(1), data2PositionPoint);
            // The third label is placed one step above the first, using the same spacing as
            // between the first two: Y1 = 100 and Y2 = 140 give Y3 = 60.
            int positionY3 = positionY1 - (positionY2 - positionY1);

            labelYs.add(positionY3);
            labelYs.add(positionY1);
            labelYs.add(positionY2);

            // Index order is Y3, Y1, Y2, so the first label and first line belong to the value
            // that sits highest.
            labelTexts.clear();
            labelTexts.add(BaseApplication.application.getString(R.string.EditTopBoardPreview_res_id_1) + "1");
            labelTexts.add(BaseApplication.application.getString(R.string.EditTopBoardPreview_res_id_1) + "2");
            labelTexts.add(BaseApplication.application.getString(R.string.EditTopBoardPreview_res_id_1) + "3");

            float labelWidth1 = labelPaint.measureText(BaseApplication.application.getString(R.string.EditTopBoardPreview_res_id_2));

            float lineStartX = leftMargin + labelWidth1 + labelGap;

            //标识线生成
            Path path = new Path();
            //标识线3: 指向数值3
            path.moveTo(lineStartX, positionY3);
            // The third line runs across to the horizontal centre of the third value, then down to
            // lineGap above that view's top edge.
            int lineEndX = data3PositionPoint.x - screenLeft + viewList.get(2).getMeasuredWidth() / 2;
            float lineEndY = data3PositionPoint.y - screenTop - lineGap;
            path.lineTo(lineEndX, positionY3);
            path.lineTo(lineEndX, lineEndY);
            linePaths.add(path);

            //标识线1: 指向数值1
            path.moveTo(lineStartX, positionY1);
            // The first two lines stop lineEndGap short of their value view's left edge.
            path.lineTo(data1PositionPoint.x - screenLeft - lineEndGap, positionY1);
            linePaths.add(path);

            //标识线2: 指向数值2
            path.moveTo(lineStartX, positionY2);
            path.lineTo(data2PositionPoint.x - screenLeft - lineEndGap, positionY2);
            linePaths.add(path);
        }
    }

    /**
     * 计算View中文本中心相对本布局的Y坐标
     */
    public final int calcTextBaseline(View view, Point viewPoint) {
        //计算文本在View中的中心位置
        Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
        labelPaint.getFontMetrics(fontMetrics);
        // Gives the vertical centre of the view's content area relative to this layout: height 40,
        // padding top 4 and padding bottom 0 put it 22 px below the view's top.
        int textTop = viewPoint.y - (int) screenTop + (view.getMeasuredHeight() + view.getPaddingTop() - view.getPaddingBottom()) / 2;

        return textTop;
    }

    /**
     * 获取View左上角的屏幕坐标
     */
    public final Point getViewScreenPoint(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        Point p = new Point();
        p.x = location[0];
        p.y = location[1];
        // Views off screen by one screen width are folded back onto it: with a width of 1080, x =
        // 1200 becomes 120 and x = -960 becomes 120. Only a single wrap is applied in each
        // direction.
        if (p.x > screenWidth) {
            p.x = p.x - screenWidth;
        }
        if (p.x < 0) {
            p.x = screenWidth + p.x;
        }
        return p;
    }

    public final void initResources(Context context) {
        this.context = context;

        // All sizes are converted once here; the drawing code reuses these pixel values on every
        // frame.
        leftMargin = ContextDimensionsKt.dimensionToPx(getContext(), 16);
        titleSize = ContextDimensionsKt.dimensionToPx(getContext(), 13);
        labelSize = ContextDimensionsKt.dimensionToPx(getContext(), 11);
        labelGap = ContextDimensionsKt.dimensionToPx(getContext(), 11);
        lineEndGap = ContextDimensionsKt.dimensionToPx(getContext(), 4.5f);
        lineGap = ContextDimensionsKt.dimensionToPx(getContext(), 2.5f);
        titleBaseline = ContextDimensionsKt.dimensionToPx(getContext(), 22);

        titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        titlePaint.setTextSize(titleSize);
        titlePaint.setColor(getResources().getColor(com.zenlanix.lib.base.R.color.white));

        labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        labelPaint.setTextSize(labelSize);
        labelPaint.setColor(getResources().getColor(com.zenlanix.lib.base.R.color.white));

        dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setColor(0xFFFFFFFF);
        dashPaint.setStrokeWidth(ContextDimensionsKt.dimensionToPx(getContext(), 0.5f));
        // Dashes are 8 px on and 4 px off, starting at phase 0.
        PathEffect effects = new DashPathEffect(new float[]{8, 4}, 0);
        dashPaint.setPathEffect(effects);

        // titleBaseline starts as the title's top offset; subtracting the negative ascent turns it
        // into the baseline, so the top of the title glyphs sits at that offset.
        titleBaseline = titleBaseline - titlePaint.ascent();

        // The short screen side is used as the wrap width in getViewScreenPoint.
        screenWidth = ContextDimensionsKt.getScreenShortSide(context);
    }
}
