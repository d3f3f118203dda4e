/*
 * Draws a filled corner badge with an icon on it. The badge is a triangle joining the view's
 * top-right, bottom-left and bottom-right points, with the bottom-right corner rounded, and the
 * icon sits near that corner. init reads the radius and fill color from XML once, decodes the icon
 * and sets up the paint. onDraw rebuilds the shape from the measured size on every pass.
 */
package com.beltezo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import static unnamed.ContextDimensionsKt.dimensionToPx;

public class ItemSelectedIndicateView extends View {
    public Paint paint;
    public Path path = new Path();
    public RectF rect = new RectF();
    public Bitmap indicatorIcon;

    public int rightBottomRadius;
    public int backgroundColor;
    public int iconMargin;

    public ItemSelectedIndicateView(Context context) {
        this(context, null);
    }

    public ItemSelectedIndicateView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ItemSelectedIndicateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public final void init(Context context, AttributeSet attrs) {
        // Without attributes neither field is set, so the radius stays 0, giving a sharp corner,
        // and the color stays 0, a fully transparent fill.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, com.zenlanix.lib.base.R.styleable.ItemSelectedIndicateView);
            rightBottomRadius = (int) typedArray.getDimension(com.zenlanix.lib.base.R.styleable.ItemSelectedIndicateView_rightBottomRadius, dimensionToPx(context, 6));
            backgroundColor = typedArray.getColor(com.zenlanix.lib.base.R.styleable.ItemSelectedIndicateView_indicateBackgroundColor, Color.parseColor("#FFA733"));
            typedArray.recycle();
        }

        iconMargin = dimensionToPx(context, 2.5f);

        // Decoded once and reused by every draw; onDraw reads its width and height to place it.
        indicatorIcon = BitmapFactory.decodeResource(getResources(), com.beltezo.trans.R.drawable.item_selected_indicator_icon);
        paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setColor(backgroundColor);
    }

    @Override
    public void onDraw(Canvas canvas) {
        path.reset();
        path.moveTo(getMeasuredWidth(), 0);
        path.lineTo(getMeasuredWidth(), getMeasuredHeight() - rightBottomRadius * 2);
        // The arc box is the 2r-by-2r square in the bottom-right corner. With r = 6 and a 60x60
        // view it is (48,48)-(60,60), and the 0-to-90-degree sweep runs from (60,54) to (54,60).
        rect.set(getMeasuredWidth() - rightBottomRadius * 2, getMeasuredHeight() - rightBottomRadius * 2, getMeasuredWidth(), getMeasuredHeight());
        path.arcTo(rect, 0, 90);
        path.lineTo(0, getMeasuredHeight());
        // Returns to the starting top-right point, closing the diagonal edge.
        path.lineTo(getMeasuredWidth(), 0);
        canvas.drawPath(path, paint);

        canvas.drawBitmap(indicatorIcon,
                getMeasuredWidth() - indicatorIcon.getWidth() - iconMargin,
                getMeasuredHeight() - indicatorIcon.getHeight() - iconMargin, null);
    }
}
