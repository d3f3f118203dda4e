/*
 * Draws a horizontal progress bar: a light rounded background across the full width, with a
 * gradient-filled rounded bar over it whose width is the progress fraction of the view width.
 * onMeasure caches the width and height, and setProgress records the fraction and colours and
 * then, in a posted task, computes the fill width and builds a gradient across just that width.
 * onDraw only paints the two rectangles from these cached values. The fill therefore updates only
 * after layout has set the width and that posted task has run.
 */
package com.beltezo.overtimebook.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

/**
 * @desc 百分比Line 背景是灰色 progress 是至百分比变化
 */
public class PercentLineView extends View {
    public Paint bgPaint;
    public Paint progressPaint;
    public RectF bgRect;
    public RectF progressRect;
    public int width;
    public int height;
    /**
     * Used as a fraction of the width: 0.25 on a 400 px view fills 100 px.
     */
    public float progress;
    /**
     * Cached pixel width of the filled part, recomputed only inside the posted task in
     * setProgress.
     */
    public int progressWidth;
    public int startColor;
    public int endColor;
    public LinearGradient gradient;

    public PercentLineView(Context context) {
        super(context);
        initView(context);
    }

    public PercentLineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PercentLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setColor(Color.parseColor("#FAFAFD"));
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgRect = new RectF();
        progressRect = new RectF();

        // At construction progressWidth, height and both colours are still 0, so this gradient has
        // no visible effect until setProgress replaces it.
        gradient = new LinearGradient(0, 0, progressWidth, height,
                startColor, endColor, Shader.TileMode.CLAMP);

        progressPaint.setShader(gradient);
    }

    /**
     * 设置百分比
     *
     * @param progress 百分比
     * @param startColor 颜色的起始颜色
     * @param endColor   颜色的结束颜色
     */
    public void setProgress(float progress, @ColorInt int startColor, @ColorInt int endColor) {
        this.progress = progress;
        this.startColor = startColor;
        this.endColor = endColor;
        // Posting defers the work until the view's queued layout has run, so width holds the
        // measured value. Called before any measure, it would compute 0.
        post(new Runnable() {
            @Override
            public void run() {
                // Truncated to whole pixels: a width of 333 and progress 0.5 give 166.
                progressWidth = (int) (width * PercentLineView.this.progress);
                // The gradient spans only the filled width, so the full start-to-end colour range
                // always fits inside the bar whatever the progress.
                gradient = new LinearGradient(0, 0, progressWidth, height,
                        PercentLineView.this.startColor, PercentLineView.this.endColor, Shader.TileMode.CLAMP);
                progressPaint.setShader(gradient);
                invalidate();
            }
        });

    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Background first, then the fill on top; both use a 10 px corner radius and the cached
        // size, not getWidth or getHeight.
        bgRect.set(0, 0, width, height);
        canvas.drawRoundRect(bgRect, 10, 10, bgPaint);
        progressRect.set(0, 0, progressWidth, height);
        canvas.drawRoundRect(progressRect, 10, 10, progressPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cached here because onDraw and the posted task in setProgress read these fields.
        width = getMeasuredWidth();
        height = getMeasuredHeight();

    }

}
