/*
 * Draws a dark overlay across the whole view with a circular hole in it, a ring around the hole,
 * an optional percentage arc with centered text, and an optional hint line below the circle. Each
 * constructor builds the paints once through initPaints. setProgress, resetProgress and setTips
 * change the state that onDraw reads. The circle geometry is recomputed on every draw from the
 * current view bounds, so it follows size changes without extra callbacks.
 */
package com.beltezo.loan.biz.video.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

import com.zenlanix.lib.base.R;

import unnamed.BaseApplication;
import unnamed.ContextDimensionsKt;

/**
 * 相机遮罩view
 */

public class CameraMaskingView extends View {

    /**
     * Pixel sizes are resolved once, at class load, from the application context. ICON_SIZE shifts
     * the circle up, STROKE_WIDTH is shared by the ring and the progress arc, and TIPS_GAP spaces
     * the hint below the ring.
     */
    public static final int ICON_SIZE = ContextDimensionsKt.dimensionToPx(BaseApplication.application, 65.0F);
    public static final int STROKE_WIDTH = ContextDimensionsKt.dimensionToPx(BaseApplication.application, 4.0F);
    public static final int TIPS_GAP = ContextDimensionsKt.dimensionToPx(BaseApplication.application, 20.0F);

    public Paint ringPaint, maskPaint, progressPaint, progressTextPaint, tipsTextPaint;
    public int radius;
    public int centerX, centerY;
    public Path circlePath;
    public Rect drawingRect, progressTextBounds, tipsTextBounds;
    /**
     * -1 means no progress is shown; any other value draws the arc and the text built by
     * setProgress.
     */
    public int progress = -1;
    public String progressText;
    public String tipsText;
    public RectF progressRect;

    public CameraMaskingView(Context context) {
        super(context);
        initPaints();
    }

    public CameraMaskingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public CameraMaskingView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    public final void initPaints() {
        circlePath = new Path();
        drawingRect = new Rect();

        ringPaint = new Paint();
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setAntiAlias(true);
        ringPaint.setDither(true);
        ringPaint.setStrokeWidth(STROKE_WIDTH);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        ringPaint.setColor(Color.parseColor("#66FFFFFF"));

        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setColor(Color.parseColor("#a6000000"));

        progressPaint = new Paint();
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setAntiAlias(true);
        progressPaint.setDither(true);
        progressPaint.setStrokeWidth(STROKE_WIDTH);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#FFFFFF"));

        progressTextPaint = new Paint();
        progressTextPaint.setTextAlign(Paint.Align.CENTER);
        progressTextPaint.setAntiAlias(true);
        progressTextPaint.setTextSize(ContextDimensionsKt.applyDimensionToPx(
                BaseApplication.application, TypedValue.COMPLEX_UNIT_SP, 36.0F));
        Typeface typefaceProgress = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
        progressTextPaint.setTypeface(typefaceProgress);
        progressTextPaint.setColor(getResources().getColor(R.color.white));
        progressTextBounds = new Rect();

        tipsTextPaint = new Paint();
        tipsTextPaint.setTextAlign(Paint.Align.CENTER);
        tipsTextPaint.setAntiAlias(true);
        tipsTextPaint.setTextSize(ContextDimensionsKt.applyDimensionToPx(
                BaseApplication.application, TypedValue.COMPLEX_UNIT_SP, 14.0F));
        Typeface typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
        tipsTextPaint.setTypeface(typeface);
        tipsTextPaint.setColor(getResources().getColor(R.color.white));
        tipsTextBounds = new Rect();
    }

    public void setProgress(int i) {
        progress = i;
        // progressText is only built here, so onDraw must never reach the text drawing before
        // setProgress has run. resetProgress keeps that true by switching back to -1.
        progressText = i + "%";
        invalidate();
    }

    public void setTips(String tips) {
        // There is no invalidate here, so a new hint appears only on the next redraw triggered
        // elsewhere.
        this.tipsText = tips;
    }

    public void resetProgress() {
        progress = -1;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        getDrawingRect(drawingRect);
        // Skips drawing until layout has given the view a size.
        if (drawingRect.width() == 0 || drawingRect.height() == 0) return;

        centerX = drawingRect.centerX();
        // The cast applies to the product before the shift: a width of 1000 gives (int)700.0 =
        // 700, then 700 >> 1 = 350, so the hole is 70% of the width across.
        radius = (int) (0.7 * drawingRect.width()) >> 1;
        // The hole sits half an icon size above the vertical center.
        centerY = drawingRect.centerY() - (ICON_SIZE >> 1);

        circlePath.reset();
        circlePath.addCircle(centerX, centerY, radius, Path.Direction.CW);
        canvas.save();
        // DIFFERENCE clipping paints the mask everywhere except inside the circle. save and
        // restore drop the clip so the ring and text drawn afterwards are not cut.
        canvas.clipPath(circlePath, Region.Op.DIFFERENCE);
        canvas.drawRect(drawingRect, maskPaint);
        canvas.restore();
        circlePath.reset();
        // A stroke is centered on its path, so shrinking the radius by half the stroke width keeps
        // the ring's outer edge on the hole border.
        int radius2 = radius - (STROKE_WIDTH >> 1);
        circlePath.addCircle(centerX, centerY, radius2, Path.Direction.CW);
        canvas.drawPath(circlePath, ringPaint);
        if (progress != -1) {
            if (progressRect == null) {
                progressRect = new RectF();
            }
            progressRect.set(centerX - radius2, centerY - radius2, centerX + radius2, centerY + radius2);
            // The integer product is computed first, then the float division: progress 25 gives
            // 9000 / 100f = 90 degrees, a quarter turn.
            float angle = progress * 360 / 100f;
            // While progress is shown, the inside of the ring is darkened with the mask paint,
            // leaving the stroke band clear.
            canvas.drawCircle(centerX, centerY, radius2 - (STROKE_WIDTH >> 1), maskPaint);
            // The arc starts at -90 degrees, the top of the circle, and sweeps clockwise.
            canvas.drawArc(progressRect, -90, angle, false, progressPaint);
            progressTextPaint.getTextBounds(progressText, 0, progressText.length(), progressTextBounds);
            // The y passed to drawText is the baseline, so adding half the text height roughly
            // centers the digits on the circle center.
            canvas.drawText(progressText, centerX, centerY + (progressTextBounds.height() >> 1), progressTextPaint);
        }

        if (TextUtils.isEmpty(tipsText)) return;

        tipsTextPaint.getTextBounds(tipsText, 0, tipsText.length(), tipsTextBounds);
        // The baseline sits below the circle's bottom edge by the gap, one stroke width and half
        // the text height.
        canvas.drawText(tipsText, centerX, centerY + radius + TIPS_GAP + STROKE_WIDTH + (tipsTextBounds.height() >> 1), tipsTextPaint);
    }
}
