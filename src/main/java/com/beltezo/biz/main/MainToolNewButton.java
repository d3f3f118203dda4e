/*
 * A CommonButton that draws a smaller icon than MainToolButton, in the same way. After the normal
 * button drawing, it paints a square icon centered horizontally at a top offset, with an optional
 * dot at the icon's top-right corner. Icons come from a Drawable or a resource id, and both go
 * through applyIcon, which stores the icon and offset and redraws. The size and offset setters
 * only store values, which apply on the next draw.
 */
package com.beltezo.biz.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.beltezo.widget.CommonButton;

import unnamed.ContextDimensionsKt;

public class MainToolNewButton extends CommonButton {
    public boolean hasRedPoint;
    public int iconHeight;
    public int iconWidth;
    public int iconTop;
    public Drawable icon;
    public int iconResId;
    public Paint redPointPaint;
    public float redPointRadius;

    public MainToolNewButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public MainToolNewButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MainToolNewButton(Context context) {
        super(context);
        init(context);
    }

    /**
     * The icon is a square of dimensionToPx(21) placed dimensionToPx(6) from the top, and the dot
     * radius is dimensionToPx(3).
     */
    public final void init(Context context) {
        iconWidth = ContextDimensionsKt.dimensionToPx(context, 21.0F);
        iconHeight = ContextDimensionsKt.dimensionToPx(context, 21.0F);
        iconTop = ContextDimensionsKt.dimensionToPx(context, 6.0F);

        hasRedPoint = false;
        redPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int strokeRadius = ContextDimensionsKt.dimensionToPx(context, 4.0F);
        redPointPaint.setStrokeWidth(strokeRadius);
        redPointPaint.setColor(0xFFFF791F);
        redPointRadius = ContextDimensionsKt.dimensionToPx(context, 3.0F);
    }

    public void setRedPointStatus(boolean hasRedPoint) {
        this.hasRedPoint = hasRedPoint;
        invalidate();
    }

    /**
     * No invalidate here, so the new offset shows on the next redraw.
     */
    public void setIconLayoutTop(int top) {
        this.iconTop = top;
    }

    /**
     * Keeps the icon square: the one value sets both width and height, and it applies on the next
     * redraw.
     */
    public void setIconWidth(int iconWidth) {
        this.iconWidth = iconWidth;
        this.iconHeight = iconWidth;
    }
    public void applyIcon(Drawable icon, int iconTop) {
        this.icon = icon;
        this.iconTop = iconTop;
        invalidate();
    }

    public void applyIconResource(int resId, int iconTop) {
        // A zero id always clears the icon. A repeated non-zero id is skipped; setIconDrawable
        // resets iconResId, so the old id can be applied again after it.
        if (resId == 0 || resId != iconResId) {
            iconResId = resId;
            applyIcon(resId != 0 ? getResources().getDrawable(resId) : null, iconTop);
        }
    }

    /**
     * The current iconTop is kept.
     */
    public void setIconDrawable(Drawable icon) {
        iconResId = 0;
        applyIcon(icon, iconTop);
    }

    /**
     * The current iconTop is kept.
     */
    public void setIconResource(int resId) {
        applyIconResource(resId, iconTop);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (icon != null) {
            // Centers horizontally: if the view is 81 px wide and the icon 21 px, then left is 30
            // and right is 51.
            int left = (getWidth() - iconWidth) / 2;
            int top = iconTop;
            int right = left + iconWidth;
            int bottom = top + iconHeight;
            icon.setBounds(left, top, right, bottom);
            int scrollX = getScrollX();
            int scrollY = getScrollY();

            canvas.save();
            // Shifting by the scroll offset keeps the icon fixed relative to the view's visible
            // area.
            canvas.translate(scrollX, scrollY);
            icon.draw(canvas);

            if (hasRedPoint) {
                Rect bound = icon.getBounds();
                // The dot's center is one radius in from the icon's top-right corner. With bounds
                // (30, 6, 51, 27) and radius 3, it sits at (48, 9).
                canvas.drawCircle(bound.right - redPointRadius, bound.top + redPointRadius, redPointRadius, redPointPaint);
            }

            canvas.restore();
        }
    }
}
