/*
 * Draws a horizontal step indicator. Text labels sit along the bottom, a circle sits above the
 * center of each label, and a connector line runs between the first and last circles. updateSteps
 * measures each label with textPaint, then onDraw spreads the labels so the first starts at the
 * left edge and the last ends at the right edge. Labels and circles up to curStepIndex are dark
 * text with orange circles, and later ones are gray. drawConnector splits the line into orange and
 * gray at the current step. The height is fixed at navHeight.
 */
package com.beltezo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import com.zenlanix.lib.base.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.BaseApplication;
import unnamed.ContextDimensionsKt;

public class StepNavigation extends View {

    public Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    public Paint inactiveTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    /**
     * Shared by the connector and every circle, and its color and style are reset before each
     * draw, so no draw relies on the state a previous call left.
     */
    public Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

    /**
     * Evaluated once when the class is initialized, reading through BaseApplication.context;
     * initView shows these labels until setSteps replaces them.
     */
    public static final String[] STEP_LABELS = {
            BaseApplication.context.getString(R.string.StepNavigation_res_id_0),
            BaseApplication.context.getString(R.string.StepNavigation_res_id_1),
            BaseApplication.context.getString(R.string.StepNavigation_res_id_2)
    };
    /**
     * Holds at least two entries once updateSteps accepts a list; drawing divides by size minus
     * one and reads the first and last entries.
     */
    public List<StepLabel> steps;

    public float totalTextWidth;
    public int textSize;
    public int navHeight;
    /**
     * Pixel y of every circle center; also used as the gap between the line and the current
     * circle, and as the radius of the current step's ring.
     */
    public int circleY;
    public int circleRadius;

    public int curStepIndex;

    public StepNavigation(Context context) {
        this(context, null);
    }

    public StepNavigation(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StepNavigation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);

    }

    /**
     * Clamps before storing: with three steps, 5 becomes 2 and -1 becomes 0; invalidate schedules
     * a redraw.
     */
    private void setCurStepIndex(int curStepIndex) {
        this.curStepIndex = Math.max(0, Math.min(steps.size() - 1, curStepIndex));
        invalidate();
    }

    /**
     * Start and end x are the centers of the end circles, half of each end label's width in from
     * the edges, and ptMid advances curStepIndex equal intervals from the start. For example, with
     * width 600, end labels 100 and 80 wide and three steps, start is 50 and end is 560. The
     * interval is (600 - 50 - 40) / 2 = 255, so index 1 puts ptMid at 305.
     */
    public final void drawConnector(Canvas canvas, List<StepLabel> steps, int width) {
        int stepCount = steps.size();
        int initialY = circleY;

        float leftStart = steps.get(0).getWidth();
        float rightEnd = steps.get(steps.size() - 1).getWidth();

        PointF ptStart = new PointF(leftStart / 2, initialY);
        PointF ptMid = new PointF(ptStart.x + curStepIndex * ((width - ptStart.x - rightEnd / 2) / (stepCount - 1)), initialY);
        PointF ptEnd = new PointF(width - rightEnd / 2, initialY);

        // At the first step the line is all gray, beginning circleY past the first center; at the
        // last step it is all orange, ending circleY before the last center. In between, orange
        // stops circleY before ptMid and gray resumes circleY after it.
        if (curStepIndex == 0) {
            circlePaint.setColor(0xFFAAAAAA);
            circlePaint.setStyle(Paint.Style.FILL);
            canvas.drawLine(ptStart.x + initialY, ptStart.y, ptEnd.x, ptEnd.y, circlePaint);
        } else if (curStepIndex == stepCount - 1) {
            circlePaint.setColor(0xFFF78B00);
            circlePaint.setStyle(Paint.Style.FILL);
            canvas.drawLine(ptStart.x, ptStart.y, ptEnd.x - initialY, ptEnd.y, circlePaint);
        } else {
            circlePaint.setColor(0xFFF78B00);
            circlePaint.setStyle(Paint.Style.FILL);
            canvas.drawLine(ptStart.x, ptStart.y, ptMid.x - initialY, ptMid.y, circlePaint);
            circlePaint.setColor(0xFFAAAAAA);
            canvas.drawLine(ptMid.x + initialY, ptMid.y, ptEnd.x, ptEnd.y, circlePaint);
        }
    }

    /**
     * Both text paints get the same size so inactive labels draw at the widths textPaint measured;
     * the default labels start with the second step current.
     */
    public final void initView(Context context) {
        navHeight = ContextDimensionsKt.dimensionToPx(context, 55f);
        circleY = ContextDimensionsKt.dimensionToPx(context, 16f);
        circleRadius = ContextDimensionsKt.dimensionToPx(context, 8f);
        textSize = ContextDimensionsKt.dimensionToPx(context, 15.75f);

        textPaint.setTextSize(textSize);
        textPaint.setColor(0xFF3B3838);
        inactiveTextPaint.setTextSize(textSize);
        inactiveTextPaint.setColor(0xFF797B7E);

        updateSteps(Arrays.asList(STEP_LABELS), 1);
    }

    public void setSteps(List<String> stepLabels) {
        updateSteps(stepLabels, 0);
    }

    /**
     * Null lists or lists of fewer than two labels are ignored and the old steps stay, keeping the
     * size-minus-one divisors nonzero. An existing list is refilled rather than replaced.
     */
    public void updateSteps(List<String> stepLabels, int initialIndex) {
        if (stepLabels != null && stepLabels.size() > 1) {
            int stepCount = stepLabels.size();
            List<StepLabel> stepLabelList;
            totalTextWidth = 0;
            stepLabelList = new ArrayList<StepLabel>(stepCount);
            for (String stepLabel : stepLabels) {
                float textWidth = textPaint.measureText(stepLabel);
                totalTextWidth += textWidth;
                stepLabelList.add(new StepLabel(stepLabel, textWidth));
            }
            if (steps != null) {
                steps.clear();
                steps.addAll(stepLabelList);
            } else {
                steps = stepLabelList;
            }
            setCurStepIndex(initialIndex);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        List<StepLabel> stepLabels = this.steps;
        int stepCount = stepLabels.size();

        // The equal gap makes the labels fill the width: width 600 and labels 100, 120 and 80 wide
        // leave (600 - 300) / 2 = 150 between each.
        float stripWidth = (width - totalTextWidth) / (stepCount - 1);

        StepLabel stepLabel;

        drawConnector(canvas, stepLabels, width);

        // Each label is drawn at x 0 and the canvas is then shifted by its width plus the gap;
        // restoreToCount undoes the accumulated shift.
        int restoreCnt = canvas.save();
        for (int step = 0; step < stepCount; step++) {
            stepLabel = stepLabels.get(step);
            if (step < curStepIndex) {
                canvas.drawText(stepLabel.getText(), 0, height - textPaint.descent(), textPaint);
                circlePaint.setColor(0xFFF78B00);
                circlePaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(stepLabel.getWidth() / 2, circleY, circleRadius, circlePaint);
            } else if (step == curStepIndex) {
                canvas.drawText(stepLabel.getText(), 0, height - textPaint.descent(), textPaint);
                circlePaint.setColor(0xFFF78B00);
                circlePaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(stepLabel.getWidth() / 2, circleY, circleRadius, circlePaint);
                circlePaint.setStyle(Paint.Style.STROKE);
                canvas.drawCircle(stepLabel.getWidth() / 2, circleY, circleY, circlePaint);
            } else {
                canvas.drawText(stepLabel.getText(), 0, height - inactiveTextPaint.descent(), inactiveTextPaint);
                circlePaint.setColor(0xFFAAAAAA);
                circlePaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(stepLabel.getWidth() / 2, circleY, circleRadius, circlePaint);
            }
            canvas.translate(stepLabel.getWidth() + stripWidth, 0);
        }
        canvas.restoreToCount(restoreCnt);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // An UNSPECIFIED spec makes getDefaultSize return navHeight, so the height ignores the
        // parent's constraint while the width follows the parent's spec.
        int height = getDefaultSize(navHeight, MeasureSpec.makeMeasureSpec(navHeight, MeasureSpec.UNSPECIFIED));
        setMeasuredDimension(width, height);
    }

    public static class StepLabel {

        public String text;
        public float width;

        public StepLabel(String text, float width) {
            this.text = text;
            this.width = width;
        }

        public String getText() {
            return text;
        }

        public float getWidth() {
            return width;
        }
    }

}
