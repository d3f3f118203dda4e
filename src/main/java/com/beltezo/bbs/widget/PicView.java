/*
 * Draws one picture cell: either a gray plus sign centred in the view, or a drawable scaled to the
 * view. PicLayout supplies the drawable and the mode through setDrawable, and onDraw picks between
 * the two by showAddIcon.
 */
package com.beltezo.bbs.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

import unnamed.ContextDimensionsKt;

/**
 * 自定义图片处理类，绘制图片框
 */
public class PicView extends View {
    public Paint paint;
    public Drawable drawable;
    /**
     * True draws only the plus sign; false draws drawable, which must then be non-null.
     */
    public boolean showAddIcon = true;

    public PicView(Context context) {
        super(context);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setColor(0xffc5c5c5);
        paint.setStrokeWidth(ContextDimensionsKt.dimensionToPx(context, 2.0F));
    }

    public void setDrawable(Drawable drawable, boolean showAddIcon) {
        this.drawable = drawable;
        this.showAddIcon = showAddIcon;
        if (drawable != null) {
            this.setBackgroundDrawable(drawable);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Each stroke runs over the middle half of the view, from a quarter to three quarters;
        // subtracting the stroke width offsets the stroke so it sits near the centre line.
        if (showAddIcon) {
            // 绘制居中的“+”号
            canvas.drawLine(width / 4.0F, (height - paint.getStrokeWidth()) / 2.0F, width / 4.0F + width / 2.0F,
                    (height - paint.getStrokeWidth()) / 2.0F, paint);
            canvas.drawLine((width - paint.getStrokeWidth()) / 2.0F, height / 4.0F,
                    (width - paint.getStrokeWidth()) / 2.0F, height / 4.0F + height / 2.0F, paint);
        } else {
            int imageWidth = drawable.getIntrinsicWidth();
            int imageHeight = drawable.getIntrinsicHeight();
            // Wider images keep the view height and grow wider in proportion; the rest keep the
            // view width and grow taller. Example: a 200x100 image in a 75x75 view gets bounds
            // 150x75 from the top-left, reaching past the right edge.
            if (imageHeight != 0 && imageWidth > imageHeight) {
                int h = imageWidth * height / imageHeight;
                drawable.setBounds(0, 0, h, height);
            } else if (imageWidth != 0 && imageWidth <= imageHeight) {
                int w = imageHeight * width / imageWidth;
                drawable.setBounds(0, 0, width, w);
            }
            drawable.draw(canvas);
        }
    }
}
