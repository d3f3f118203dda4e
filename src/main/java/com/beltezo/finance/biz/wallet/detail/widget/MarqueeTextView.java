package com.beltezo.finance.biz.wallet.detail.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import unnamed.ContextDimensionsKt;

/**
 * Scrolls its text left one pixel per step by posting itself as a Runnable while the text is wider
 * than the container.
 */
public class MarqueeTextView extends AppCompatTextView implements Runnable {

    /**
     * The delay between two scroll steps, in milliseconds.
     */
    public int scrollDelay;

    public int textWidth;

    public int containerWidth;

    public boolean paused;

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setHorizontalFadingEdgeEnabled(false);
        setFadingEdgeLength(0);

        // Integer division. A 1080 px short side gives 12960 / 1080 = 12 ms per pixel; a 720 px
        // side gives 18 ms.
        scrollDelay = 180 * 72 / ContextDimensionsKt.getScreenShortSide(context);
    }

    /**
     * Estimate how many pixels it takes in horizontal direction to show the string in the widget.
     *
     * @param paint the text paint.
     * @param text the string to display.
     * @return the occupied space in horizontal direction.
     */
    public static int measureTextWidth(Paint paint, String text) {
        if (null == text || text.length() <= 0)
            return 0;

        final int textLength = text.length();

        float[] widths = new float[textLength];
        paint.getTextWidths(text, widths);

        int textWidth = 0;
        for (int index = 0; index < textLength; index++) {
            // Round each glyph width up.
            textWidth += (int)Math.ceil(widths[index]);
        }

        return textWidth;
    }

    public void reset() {
        scrollTo(0, 0);
    }

    public void startScroll(long millis) {
        // Only text narrower than the container is skipped; equal widths still scroll.
        if (textWidth < containerWidth) {
            return; // No scrolling is required.
        }

        paused = false;
        // Drops any pending step so repeated calls never run two loops.
        removeCallbacks(this);
        postDelayed(this, millis);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        removeCallbacks(this);
    }

    @Override
    public void run() {
        // Once paused, no further step is posted; only startScroll restarts the loop.
        if (paused)
            return;

        scrollBy(1, 0);

        // Once the text has scrolled out, start again from the right edge.
        if (getScrollX() >= textWidth) {
            scrollTo(-containerWidth, 0);
        }

        postDelayed(this, scrollDelay);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        textWidth = measureTextWidth(getPaint(), text == null ? null : text.toString());
        containerWidth = this.getMeasuredWidth();
        // Before the first layout the measured width is 0, so a 262 width converted by
        // dimensionToPx is used instead.
        if (containerWidth == 0)
            containerWidth = ContextDimensionsKt.dimensionToPx(getContext(), 262.0F);

        super.setText(text, type);
    }
}
