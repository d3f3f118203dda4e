/*
 * A horizontal progress timeline drawn over two rows of labels. setLabels adds a row of primary
 * TextViews and, 20dp below it, a row of secondary TextViews. onLayout then centers each primary
 * label over its secondary label and records the label's center x in nodePositions. onDraw uses
 * those positions to draw a base line in the middle of the gap between the rows, an active overlay
 * covering the progress fraction, and one circle per node, recoloring each primary label to match
 * its node. The labels must be set before layout, and onDraw depends on the positions onLayout
 * stored.
 */
package com.beltezo.finance.biz.product.detail.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import unnamed.CollectionUtilsKt;

public class ScheduleView extends LinearLayout {
    public static final int COLOR_ACTIVE = Color.parseColor("#fb7a52");
    public static final int COLOR_INACTIVE = Color.parseColor("#e4e4e4");
    public static final int COLOR_LABEL = Color.parseColor("#767e89");
    public static final int COLOR_SUBLABEL = Color.parseColor("#a5adb2");
    public List<String> primaryLabels = new ArrayList<>();
    public List<String> secondaryLabels = new ArrayList<>();
    /**
     * This is the covered fraction of the distance from the first node to the last; 0 marks every
     * node inactive.
     */
    public float progress;
    public Paint paint;
    public float nodeRadius;
    public int ringWidth;
    /**
     * These are x centers in this view's coordinates, rebuilt on every layout and indexed like
     * primaryLabels.
     */
    public List<Float> nodePositions;
    public float labelTopMargin;

    /**
     * The label texts also serve as view tags, which onLayout and onDraw use to find the
     * TextViews, so each text should be distinct; findViewWithTag returns the first match.
     */
    public void setLabels(List<String> primaryLabels, List<String> secondaryLabels){
        this.primaryLabels = primaryLabels;
        this.secondaryLabels = secondaryLabels;
        buildPrimaryRow(getContext());
        buildSecondaryRow(getContext());
    }

    public ScheduleView(Context context) {
        this(context, null);
    }

    public ScheduleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        setWillNotDraw(false);
        paint = new Paint();
        paint.setAntiAlias(true);
        nodePositions = new ArrayList<>();
        nodeRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.5F, getResources().getDisplayMetrics());
    }

    public final void buildPrimaryRow(Context context) {
        LinearLayout fl = new LinearLayout(context);
        fl.setOrientation(HORIZONTAL);
        for (int i = 0; i < primaryLabels.size(); i++) {
            TextView child = new TextView(context);
            child.setText(primaryLabels.get(i));
            child.setTag(primaryLabels.get(i));
            child.setTextColor(COLOR_LABEL);
            child.setTextSize(13);
            fl.addView(child, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        addView(fl, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public final void buildSecondaryRow(Context context) {
        LinearLayout fl = new LinearLayout(context);
        fl.setOrientation(HORIZONTAL);
        // The loop runs over the primary count, so secondaryLabels must hold at least that many
        // entries.
        for (int i = 0; i < primaryLabels.size(); i++) {
            TextView child = new TextView(context);
            child.setTag(secondaryLabels.get(i));
            child.setText(secondaryLabels.get(i));
            child.setGravity(Gravity.CENTER);
            child.setTextColor(COLOR_SUBLABEL);
            child.setTextSize(10);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Only the middle labels take weight, so the first and last stay at the row ends and
            // the spare width is shared among the middle ones.
            if(i!=0 && i!= primaryLabels.size()-1)
                params.weight = 1;
            fl.addView(child, params);
        }
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The margin is kept in a field because onDraw places the line halfway through this gap.
        labelTopMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, getResources().getDisplayMetrics());
        params.topMargin = (int) labelTopMargin;
        addView(fl, params);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (CollectionUtilsKt.isNotEmptyCollection(primaryLabels) && CollectionUtilsKt.isNotEmptyCollection(secondaryLabels)) {
            //先画线
            ringWidth = 2;
            paint.setStrokeWidth(2);
            paint.setStyle(Paint.Style.STROKE);
            View firstItem = findViewWithTag(primaryLabels.get(0));
            //线画在两行标签之间间距的中间
            float lineY = firstItem.getBottom() + labelTopMargin/2 + getPaddingTop();

            paint.setColor(COLOR_INACTIVE);
            canvas.drawLine(nodePositions.get(0), lineY, nodePositions.get(nodePositions.size()-1), lineY, paint);

            //已走距离
            paint.setColor(COLOR_ACTIVE);
            // With nodes at 50 and 250 and progress 0.5, the overlay runs from 50 to 50 + 200 *
            // 0.5 = 150.
            canvas.drawLine(nodePositions.get(0), lineY, nodePositions.get(0)+(nodePositions.get(nodePositions.size()-1)-nodePositions.get(0))*progress, lineY, paint);

            //开始画点
            for (int i = 0; i < primaryLabels.size(); i++) {
                TextView primaryLabel = findViewWithTag(primaryLabels.get(i));
                drawNode(canvas, nodePositions.get(i), lineY, primaryLabel);
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        nodePositions.clear();
        for (int i = 0; i < primaryLabels.size(); i++) {
            View secondLabel = findViewWithTag(secondaryLabels.get(i));
            View primaryLabel = findViewWithTag(primaryLabels.get(i));
            if(secondLabel!=null && primaryLabel!=null) {
                // The measured widths are ints, so the halving truncates: a secondary label at 0
                // with width 81 and a primary label of width 40 gives start 20.
                float start = secondLabel.getLeft() +(secondLabel.getMeasuredWidth() - primaryLabel.getMeasuredWidth()) / 2;
                primaryLabel.layout((int) start, primaryLabel.getTop(), (int) (start+primaryLabel.getMeasuredWidth()), primaryLabel.getBottom());
                // The node sits under the center of the secondary label, shifted by the left
                // padding into this view's coordinates.
                float line_node = (secondLabel.getLeft() + secondLabel.getRight()) / 2 + getPaddingLeft();
                nodePositions.add(i, line_node);
            }
        }
    }

    public final void drawNode(Canvas canvas, float x, float y, TextView primaryLabel) {
        // A node is active when its distance from the first node fits inside the covered length.
        // With nodes at 50, 150 and 250 and progress 0.5, the covered length is 100, so 50 and 150
        // are active and 250 is not; the progress > 0 check keeps even the first node inactive at
        // 0.
        if (((nodePositions.get(nodePositions.size() - 1) - nodePositions.get(0)) * progress >= (x - nodePositions.get(0))) && progress>0) {
            drawActiveNode(canvas, x, y);
            //已完成画点的颜色改变
            primaryLabel.setTextColor(COLOR_ACTIVE);
        } else {
            drawInactiveNode(canvas, x, y);
            primaryLabel.setTextColor(COLOR_LABEL);
        }
    }

    public final void drawActiveNode(Canvas canvas, float x, float y) {
        paint.setColor(COLOR_ACTIVE);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(x, y, nodeRadius, paint);
    }

    public final void drawInactiveNode(Canvas canvas, float x, float y) {
        paint.setColor(COLOR_INACTIVE);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(x, y, nodeRadius, paint);
        //空心
        paint.setColor(Color.WHITE);
        // The white inner circle is ringWidth (2px) smaller, which leaves a hollow ring in the
        // inactive color.
        canvas.drawCircle(x, y, nodeRadius - ringWidth, paint);
    }

    /**
     * This redraws only; the node positions stay as the last layout left them.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }
}
