/*
 * Draws a translucent mask over the whole view with a circular hole outlined by a thin white
 * stroke. The radius is resolved inside onDraw, either from clipRatio of the shorter side or by
 * clamping a given radius to the view. The result is written back into clipRadius. clipTop is
 * recomputed on every draw, so getClipTop and getClipBottom reflect the last draw. The listener's
 * onClipDrawn fires after each draw, when those values are current.
 */
package com.beltezo.widget.imageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.zenlanix.lib.base.R;

import unnamed.ContextDimensionsKt;

public class CircleClipView extends View {

    public OnClipDrawListener listener;
    public Paint borderPaint = new Paint();
    public Paint maskPaint = new Paint();
    public float clipRatio = 1;
    public int clipLeftMargin;
    /**
     * A value of -1 means the radius is derived from the view size. onDraw overwrites it with the
     * resolved value, so later draws take the "given radius" branch.
     */
    public int clipRadius;
    public Rect clipBounds = new Rect();
    public Path clipPath = new Path();
    /**
     * The circle is lifted this far above the vertical centre of the view.
     */
    public float topOffset;
    /**
     * 用于计算裁切区的圆周位置
     */
    public int clipTop;

    public CircleClipView(Context context) {
        this(context, null);

    }

    public CircleClipView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CircleClipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    public final void readAttributes(Context context, AttributeSet attributeSet) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.CircleClipView);
        clipLeftMargin = (int) typedArray.getDimension(R.styleable.CircleClipView_clip_circle_margin_left, 0);
        // With no radius attribute, this is the -1 sentinel that makes onDraw derive the radius.
        clipRadius = (int) typedArray.getDimension(R.styleable.CircleClipView_clip_circle_radius, -1);
        typedArray.recycle();
        borderPaint.setAntiAlias(true);
        borderPaint.setDither(true);
        borderPaint.setColor(Color.parseColor("#ffffff"));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        topOffset = ContextDimensionsKt.dimensionToPx(context, 45f);
    }

    public void clearListener() {
        this.listener = null;
    }

    /**
     * Bottom, height and width depend on values computed in onDraw, so they are only meaningful
     * after the first draw.
     */
    public int getClipBottom() {
        return clipTop + 2 * clipRadius;
    }

    public int getClipHeight() {
        return clipRadius * 2;
    }

    public int getClipLeftMargin() {
        return clipLeftMargin;
    }

    public int getClipRadius() {
        return clipRadius;
    }

    public float getClipRatio() {
        return clipRatio;
    }

    public int getClipTop() {
        return clipTop;
    }

    public int getClipWidth() {
        return clipRadius * 2;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int canvasWidth = getWidth();
        int canvasHeight = getHeight();
        // Derived case, for example 1080x1920 with ratio 1 and margin 40: width is the shorter
        // side, so the radius is 1080 / 2 - 40 = 500. The circle's centre x is then 40 + 500 =
        // 540, the middle of the view.
        if (clipRadius == -1) {
            if (canvasWidth >= canvasHeight) {
                clipRadius = (int) (clipRatio * (float) canvasHeight) / 2 - clipLeftMargin;
            } else
                clipRadius = (int) (clipRatio * (float) canvasWidth) / 2 - clipLeftMargin;
        } else {
            // A given radius is capped so the circle fits both width and height. It is then shrunk
            // if the computed left gap falls under clipLeftMargin. Example: radius 600 on
            // 1080x1920 gives 540, and the gap is (1080 - 2 * 540) / 2 = 0.
            int shortLength = Math.min(canvasWidth, 2 * clipRadius);
            shortLength = Math.min(canvasHeight, shortLength);
            clipRadius = shortLength / 2;
            int leftPadding = (canvasWidth - 2 * clipRadius) / 2;
            // 左侧间距小于最小间距
            if (leftPadding < clipLeftMargin) {
                // The circle is shrunk to span from the margin to width minus the margin; a margin
                // of 40 on 1080 gives a radius of 500.
                clipRadius = canvasWidth / 2 - clipLeftMargin;
            }
        }
        // Vertically centred and then raised by topOffset; for example height 1920 and radius 500
        // give 460 - topOffset.
        clipTop = (canvasHeight - clipRadius * 2) / 2 - (int) topOffset;

        // The mask paint keeps its default colour with alpha 200 of 255, so the area outside the
        // circle is mostly covered.
        maskPaint.setAlpha(200);
        clipBounds.set(0, 0, canvasWidth, canvasHeight);

        clipPath.reset();
        clipPath.addCircle(clipLeftMargin + clipRadius, clipTop + clipRadius, clipRadius, Path.Direction.CW);
        canvas.save();
        // The DIFFERENCE clip excludes the circle, so the rectangle fills only outside it.
        // Restoring before the stroke keeps the border from being clipped away.
        canvas.clipPath(clipPath, Region.Op.DIFFERENCE);
        canvas.drawRect(clipBounds, maskPaint);
        canvas.restore();
        canvas.drawPath(clipPath, borderPaint);
        if (listener != null) {
            listener.onClipDrawn();
        }

    }

    public void setClipRadius(int clipRadius) {
        this.clipRadius = clipRadius;
    }

    public void setClipRatio(float ratio) {
        this.clipRatio = ratio;
    }

    public void setListener(OnClipDrawListener listener) {
        this.listener = listener;
    }

    public interface OnClipDrawListener {
        void onClipDrawn();
    }

}
