/*
 * FrameLayout that rounds each corner separately: children are drawn into an offscreen layer, then
 * a rounded-rectangle path is drawn over it with DST_IN, which keeps only the pixels under the
 * path. The four corner attributes fall back to layout_radius, and setters can change each radius
 * later.
 */
package com.beltezo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 使用{Canvas#saveLayer},{Canvas#drawPath}实现的圆角FrameLayout
 */
public class RoundCornerLayout extends FrameLayout {

    public Paint maskPaint;
    public Paint layerPaint;

    public float topLeftRadius;
    public float topRightRadius;
    public float bottomLeftRadius;
    public float bottomRightRadius;

    public RoundCornerLayout(Context context) {
        this(context, null);
    }

    public RoundCornerLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public RoundCornerLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Without attributes all radii stay 0, so the mask covers the whole rectangle and nothing
        // is rounded.
        if (attributeSet != null) {
            TypedArray a = context.obtainStyledAttributes(attributeSet, com.zenlanix.lib.base.R.styleable.RoundCornerLayout);
            float radius = a.getDimension(com.zenlanix.lib.base.R.styleable.RoundCornerLayout_layout_radius, 0f);
            topLeftRadius = a.getDimension(com.zenlanix.lib.base.R.styleable.RoundCornerLayout_corner_topLeftRadius, radius);
            topRightRadius = a.getDimension(com.zenlanix.lib.base.R.styleable.RoundCornerLayout_corner_topRightRadius, radius);
            bottomLeftRadius = a.getDimension(com.zenlanix.lib.base.R.styleable.RoundCornerLayout_corner_bottomLeftRadius, radius);
            bottomRightRadius = a.getDimension(com.zenlanix.lib.base.R.styleable.RoundCornerLayout_corner_bottomRightRadius, radius);
            a.recycle();
        }

        maskPaint = new Paint();
        maskPaint.setColor(0xFFFFFFFF);
        maskPaint.setAntiAlias(true);
        maskPaint.setStyle(Paint.Style.FILL);
        // With DST_IN the opaque white fill keeps the children's pixels inside the path and
        // removes the rest; anti-aliasing softens the curved edges.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        layerPaint = new Paint();
        layerPaint.setXfermode(null);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The layer isolates the children so the mask cuts only them, not what the parent drew
        // beneath; restore composites the layer back.
        canvas.saveLayer(new RectF(0,0, canvas.getWidth(), canvas.getHeight()), layerPaint, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);

        // Path and rectangle are rebuilt on every draw, so radius changes apply on the next draw.
        Path path = new Path();
        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        // top-left, top-right, bottom-right, bottom-left
        float[] radii = {topLeftRadius, topLeftRadius, topRightRadius, topRightRadius, bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius};
        path.addRoundRect(rect, radii, Path.Direction.CW);
        path.close();
        canvas.drawPath(path, maskPaint);
        canvas.restore();
    }

    /**
     * These setters only store the value; the new radius shows once the view is drawn again.
     */
    public void setBottomLeftRadius(float bottomLeftRadius) {
        this.bottomLeftRadius = bottomLeftRadius;
    }

    public void setBottomRightRadius(float bottomRightRadius) {
        this.bottomRightRadius = bottomRightRadius;
    }

    public void setTopLeftRadius(float topLeftRadius) {
        this.topLeftRadius = topLeftRadius;
    }

    public void setTopRightRadius(float topRightRadius) {
        this.topRightRadius = topRightRadius;
    }
}
