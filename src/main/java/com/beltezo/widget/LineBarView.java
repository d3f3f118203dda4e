/*
 * A horizontal progress bar drawn as two rounded rectangles from the left edge. The background
 * bar's length is progress times the view width, and the foreground's length is ratio times that
 * background bar. updateProgress clamps the inputs and invalidates, and onMeasure records the spec
 * sizes that onDraw scales. A completed bar replaces both with one full-width bar in emptyColor.
 */
package com.beltezo.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import static unnamed.ContextDimensionsKt.dimensionToPx;

/**
 * 横向进度条
 */
public class LineBarView extends View {
    public Paint foregroundPaint, backgroundPaint;
    public RectF foregroundRect, backgroundRect;

    /**
     * Taken straight from the measure specs in onMeasure, not from the final measured size.
     */
    public int viewWidth, viewHeight;
    public float progress;
    public float ratio;
    public float cornerRadius;
    public int barWidth;
    public int foregroundColor, backgroundColor, warningColor, emptyColor;
    public boolean completed;

    /**
     * When true, ratio is not raised to 0.02 and the foreground always uses foregroundColor.
     */
    public boolean target = false;
    //如果是在P2P列表页展示的样式，就不用最小宽度10dp了
    public boolean showInP2PList = false;

    public LineBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Resources resources = getResources();
        ratio = 0.30f;
        TypedArray a = context.obtainStyledAttributes(attrs, com.zenlanix.lib.base.R.styleable.LineBarView);
        foregroundColor = a.getColor(com.zenlanix.lib.base.R.styleable.LineBarView_foregroundColor, resources.getColor(com.zenlanix.lib.base.R.color.new_color_text_c10a));
        warningColor = a.getColor(com.zenlanix.lib.base.R.styleable.LineBarView_warningColor, resources.getColor(com.zenlanix.lib.base.R.color.new_color_red_point));
        backgroundColor = a.getColor(com.zenlanix.lib.base.R.styleable.LineBarView_backgroundColor, resources.getColor(com.zenlanix.lib.base.R.color.budget_line_bar_empty_color));
        emptyColor = a.getColor(com.zenlanix.lib.base.R.styleable.LineBarView_emptyColor, resources.getColor(com.zenlanix.lib.base.R.color.budget_line_bar_empty_color));
        cornerRadius = a.getDimension(com.zenlanix.lib.base.R.styleable.LineBarView_cornerRadius, dimensionToPx(context, 1.5f));
        a.recycle();

        foregroundPaint = new Paint();
        foregroundPaint.setAntiAlias(true);
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(backgroundColor);
        backgroundRect = new RectF();
        foregroundRect = new RectF();
    }

    /**
     * 动态更新进度数据
     *
     * @param ratio    比例
     * @param progress 进度
     */
    public void updateProgress(float ratio, float progress, boolean completed) {
        // Without target a ratio below 0.02 becomes 0.02, so a tiny non-zero share still shows.
        // Progress is raised to 0 when negative and has no upper bound.
        if (ratio < .02f && !target) {
            this.ratio = .02f;
        } else {
            this.ratio = ratio;
        }

        if (progress < 0f) {
            this.progress = 0f;
        } else {
            this.progress = progress;
        }
        this.completed = completed;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!completed) {
            //绘制背景
            barWidth = (int) (viewWidth * this.progress);
            // dimensionToPx of 10, or 0 in the P2P list style, sets the minimum length of both
            // bars.
            int minType = showInP2PList ? 0 : 10;
            int minWidth = dimensionToPx(getContext(), minType);
            if (barWidth < minWidth) {
                barWidth = minWidth;
            }
            // A 300 px wide view at progress 0.5 gives a 150 px background bar.
            backgroundRect.set(0, 0, barWidth, viewHeight);
            backgroundPaint.setColor(this.backgroundColor);
            canvas.drawRoundRect(backgroundRect, cornerRadius, cornerRadius, backgroundPaint);

            //绘制前景
            if (ratio > 0) {
                // A ratio of 0.30 or less picks warningColor unless target forces foregroundColor;
                // ratio 0.2 on the 150 px bar gives a 30 px foreground in warningColor.
                int currentForegroundColor = ratio <= 0.30f ? warningColor : foregroundColor;
                currentForegroundColor = (target ? foregroundColor : currentForegroundColor);
                float foreRectWidth = barWidth * ratio;
                if (foreRectWidth < (float) minWidth) {
                    foreRectWidth = (float) minWidth;
                }
                float foreRectHeight = backgroundRect.bottom;
                foregroundRect.set(0, 0, foreRectWidth, foreRectHeight);
                foregroundPaint.setColor(currentForegroundColor);
                canvas.drawRoundRect(foregroundRect, cornerRadius, cornerRadius, foregroundPaint);
            }
        } else {
            // Completed ignores progress and ratio and fills the whole view.
            backgroundRect.set(0, 0, viewWidth, viewHeight);
            backgroundPaint.setColor(this.emptyColor);
            canvas.drawRoundRect(backgroundRect, cornerRadius, cornerRadius, backgroundPaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * This and the setters below only store the value and none invalidates, so changes show on the
     * next draw, such as after updateProgress.
     */
    public void setTarget(boolean target) {
        this.target = target;
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setForegroundColor(int foregroundColor) {
        this.foregroundColor = foregroundColor;
    }

    public void setRadius(float radius) {
        this.cornerRadius = radius;
    }

    public void setShowInP2PList(boolean showInP2PList) {
        this.showInP2PList = showInP2PList;
    }

    public void setWarningColor(int warningColor) {
        this.warningColor = warningColor;
    }



}
