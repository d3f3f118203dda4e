/*
 * Draws its image clipped to a rounded rectangle filled with a background color. The constructor
 * reads the radius and color from XML attributes. onLayout sizes the bounds to the view, and draw
 * masks the image into that rounded shape through two offscreen layers. The setters change the
 * radius or color and request a redraw.
 */
package com.beltezo.widget.imageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.zenlanix.lib.base.R;

import pl.droidsonroids.gif.GifImageView;

public class RoundCornerImageView extends GifImageView {
    public int radius = 0;
    public Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    public Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    public RectF bounds = new RectF();

    public RoundCornerImageView(Context context) {
        this(context, null);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // SRC_IN keeps the image's pixels only where the rounded background beneath already has
        // content, which cuts off the corners.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RoundCornerImageView);
        radius = typedArray.getDimensionPixelSize(R.styleable.RoundCornerImageView_roundCornerRadius, 0);
        int backgroudColor = typedArray.getColor(R.styleable.RoundCornerImageView_roundCornerBackgroundColor, 0);
        typedArray.recycle();
        backgroundPaint.setColor(backgroudColor);
    }

    @Override
    public void draw(Canvas canvas) {
        // The outer layer holds the rounded background shape that the image is masked against.
        canvas.saveLayer(bounds, backgroundPaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawRoundRect(bounds, radius, radius, backgroundPaint);
        // The inner layer receives the image and, when restored, is composited through maskPaint's
        // SRC_IN mode.
        canvas.saveLayer(bounds, maskPaint, Canvas.ALL_SAVE_FLAG);
        Drawable bd = getDrawable();
        // Drawing is skipped only for a BitmapDrawable whose bitmap is non-null and recycled.
        if (!(bd instanceof BitmapDrawable)
                || ((BitmapDrawable) bd).getBitmap() == null
                || !((BitmapDrawable) bd).getBitmap().isRecycled()) {
            super.draw(canvas);
        }
        // The inner image layer is popped and masked first, then the background layer.
        canvas.restore();
        canvas.restore();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Bounds use local coordinates and stay empty until the first layout.
        bounds.set(0, 0, right - left, bottom - top);
    }
    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    public void setRoundCornerBackgroundColor(int backgroundColor) {
        backgroundPaint.setColor(backgroundColor);
        invalidate();
    }
}
