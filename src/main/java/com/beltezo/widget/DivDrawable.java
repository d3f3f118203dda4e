package com.beltezo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A short vertical divider drawn in place of a separator character (an ImageSpan between a book
 * name and a title). Its bounds are set here, since ImageSpan sizes itself from them.
 */
public class DivDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DivDrawable(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        paint.setColor(0x33000000);
        paint.setStrokeWidth(Math.max(1f, density / 2));
        setBounds(0, 0, Math.round(9 * density), Math.round(10 * density));
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float x = b.exactCenterX();
        canvas.drawLine(x, b.top, x, b.bottom, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return getBounds().width();
    }

    @Override
    public int getIntrinsicHeight() {
        return getBounds().height();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
