/*
 * Draws a rounded rectangle with a transparent fill each time the guide library draws a highlight.
 * It uses the rectangle and corner radius given at construction.
 */
package com.beltezo.biz.addtrans.activity;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.app.hubert.guide.listener.OnHighlightDrewListener;

public class HighlightRoundRectListener implements OnHighlightDrewListener {

    private final AddTransActivityV12 activity;
    private final RectF rect;
    private final int radius;

    public HighlightRoundRectListener(AddTransActivityV12 activity, RectF rect, int radius) {
        this.activity = activity;
        this.rect = rect;
        this.radius = radius;
    }

    @Override
    public void onHighlightDrew(Canvas canvas, RectF rectF) {
        Paint paint = new Paint();
        paint.setColor(Color.TRANSPARENT);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(3.0F);
        // Draws this.rect, not the rectF the library passes in; the radius serves as both the x
        // and y corner radius.
        canvas.drawRoundRect(this.rect, this.radius, this.radius, paint);
    }
}
