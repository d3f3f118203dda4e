/*
 * Draws one fixed link icon inline in text, with an optional rectangle behind it in the given
 * color while highlighted is set. getSize reports the icon's width and sets the line's font
 * metrics to the icon's height, using a weakly held drawable that getDrawable refills once it has
 * been collected. draw loads the icon again through getDrawable, centres it vertically in the line
 * box and shifts it down by a small offset computed once in the constructor.
 */
package com.beltezo.widget.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import com.zenlanix.lib.base.R;
import com.ixterio.android.extensions.framework.DimenUtils;

import java.lang.ref.WeakReference;

/**
 * Image span that draws a link icon, optionally over a highlighted background.
 */
public class SpecialImageSpan extends DynamicDrawableSpan {
    public Context context;

    /**
     * Pixel value of 0.6dp, added to the icon's y position after it has been centred.
     */
    public int verticalOffset;

    /**
     * Read on every draw, so a change made through setHighlighted shows at the next draw.
     */
    public boolean highlighted;
    public int color;
    /**
     * Weak, so the drawable can be garbage collected; getCachedDrawable rebuilds it on demand.
     */
    public WeakReference<Drawable> cachedDrawable;

    public SpecialImageSpan(Context context, int color) {
        this.context = context;
        this.color = color;
        this.verticalOffset = DimenUtils.dp2px(context, 0.6f);
    }

    /**
     * Returns the cached icon, or builds and caches a new one when none was stored yet or the old
     * one was collected.
     */
    public final Drawable getCachedDrawable() {
        Drawable d = null;
        if (cachedDrawable != null) {
            d = cachedDrawable.get();
        }
        if (d == null) {
            d = getDrawable();
            cachedDrawable = new WeakReference<Drawable>(d);
        }
        return d;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top,
            int y, int bottom, Paint paint) {
        // Draw image
        Drawable drawable = getDrawable();
        // Height of the line box this span is drawn in.
        int containerHeight = bottom - top;
        canvas.save();
        // Shifts to the span's horizontal start so the drawing code below can work from x 0; the
        // outer save and restore undo this shift.
        canvas.translate(x, 0);

        // Example: with top 0, bottom 60 and an icon 40 high, imageTop is 0 + (60 - 40) / 2 = 10.
        int imageTop = top + (containerHeight - drawable.getBounds().bottom) / 2;
        // Draw the highlighted background
        if (highlighted) {
            // This inner save and restore drops the background's vertical shift, so the icon's
            // shift below starts from the x-only state.
            canvas.save();
            // As wide as the icon and as tall as the whole line, so backgroundTop below works out
            // to top itself.
            Rect backgroundRect = new Rect(0, 0, drawable.getBounds().right, containerHeight);
            Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            backgroundPaint.setColor(color);
            int backgroundTop = top + (containerHeight - backgroundRect.bottom) / 2;
            canvas.translate(0, backgroundTop);
            canvas.drawRect(backgroundRect, backgroundPaint);
            canvas.restore();
        }

        // Continuing the example, the icon is drawn at y 10 plus verticalOffset.
        canvas.translate(0, imageTop + verticalOffset);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public Drawable getDrawable() {
        Drawable drawable;
        drawable = context.getResources().getDrawable(R.drawable.icon_url_link);
        // Bounds are set to the intrinsic size because draw and getSize read the height from
        // bounds.bottom and the width from bounds.right.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
            Paint.FontMetricsInt fontMetricsInt) {
        Drawable d = getCachedDrawable();
        Rect rect = d.getBounds();

        // The metrics object may be null when only the width is needed.
        if (fontMetricsInt != null) {
            int neededHeight = rect.bottom;

            // The span asks for the icon's full height above the baseline and no space below it.
            fontMetricsInt.ascent = -neededHeight;
            fontMetricsInt.descent = 0;

            fontMetricsInt.top = fontMetricsInt.ascent;
            fontMetricsInt.bottom = 0;
        }

        return rect.right;
    }
}
