package com.beltezo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

/**
 * A ring progress bar: a background ring and, from the top clockwise, an arc for progress / max,
 * coloured from the start to the end colour.
 */
public class CircleProgressBar extends ProgressBar {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private float progressStrokeWidth;
    private int progressBackgroundColor = 0xFFE9E9EB;
    private int progressStartColor = 0xFF4C8CF5;
    private int progressEndColor = 0xFF4C8CF5;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        progressStrokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public float getProgressStrokeWidth() {
        return progressStrokeWidth;
    }

    public void setProgressStrokeWidth(float width) {
        progressStrokeWidth = width;
        invalidate();
    }

    public void setProgressBackgroundColor(int color) {
        progressBackgroundColor = color;
        invalidate();
    }

    public void setProgressStartColor(int color) {
        progressStartColor = color;
        invalidate();
    }

    public void setProgressEndColor(int color) {
        progressEndColor = color;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        float half = progressStrokeWidth / 2;
        ring.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        paint.setStrokeWidth(progressStrokeWidth);
        paint.setShader(null);
        paint.setColor(progressBackgroundColor);
        canvas.drawArc(ring, 0, 360, false, paint);
        if (getMax() > 0 && getProgress() > 0) {
            paint.setShader(new SweepGradient(ring.centerX(), ring.centerY(), progressStartColor, progressEndColor));
            canvas.save();
            canvas.rotate(-90, ring.centerX(), ring.centerY());
            canvas.drawArc(ring, 0, 360f * Math.min(getProgress(), getMax()) / getMax(), false, paint);
            canvas.restore();
        }
    }
}
