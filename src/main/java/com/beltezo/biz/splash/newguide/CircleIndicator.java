/*
 * Draws a ViewPager page indicator as a row of rounded shapes, one slot per page, each filled with
 * one colour whose alpha rises as the space it occupies widens. setViewPager registers the view as
 * a page listener, sizes the segment array, builds the paints and posts layoutSegments.
 * layoutSegments places one gap-wide rectangle per page, left of its slot for pages up to the
 * current one and right of it for later pages. onPageScrolled slides the rectangle after the
 * scrolled page, and onDraw paints the space between each rectangle's right edge and the next
 * one's left edge.
 */
package com.beltezo.biz.splash.newguide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import unnamed.BaseApplication;
import unnamed.ContextDimensionsKt;

public class CircleIndicator extends View implements ViewPager.OnPageChangeListener {
    public float strokeWidth = 25;
    /**
     * Half of 1dp in pixels, rounded: at density 3, 3 / 2 + 0.5 = 2.0 gives 2. It serves as both
     * the outline width and the inset of the outline rectangle.
     */
    public final static int halfStrokeWidth = (int) (ContextDimensionsKt.dipToPx(BaseApplication.application, 1) / 2f + 0.5F);

    public class Segment {
        public Rect bounds;
    }

    public int pageCount;
    /**
     * segmentSize is the shape height, slotWidth is width / pageCount, and gap = slotWidth -
     * segmentSize is the width of every segment rectangle; layoutSegments sets all three.
     */
    public float segmentSize;
    public float slotWidth;
    public float gap;

    /**
     * Keeps onDraw from drawing before layout and makes layoutSegments run once per setViewPager
     * call.
     */
    public boolean laidOut;
    public Segment[] segments;

    public Paint fillPaint;
    public Paint strokePaint;
    public ViewPager viewPager;

    public CircleIndicator(Context context) {
        super(context);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Interpolates each channel linearly and truncates: ratio 0 returns color1, 1 returns color2,
     * and 0.5 between alpha 0 and 255 gives 127.
     */
    public final int blendColor(int color1, int color2, float ratio) {
        final int a1 = Color.alpha(color1);
        final int r1 = Color.red(color1);
        final int g1 = Color.green(color1);
        final int b1 = Color.blue(color1);
        final int a2 = Color.alpha(color2);
        final int r2 = Color.red(color2);
        final int g2 = Color.green(color2);
        final int b2 = Color.blue(color2);
        final int a = (int) (a1 + ((a2 - a1) * ratio));
        final int r = (int) (r1 + ((r2 - r1) * ratio));
        final int g = (int) (g1 + ((g2 - g1) * ratio));
        final int b = (int) (b1 + ((b2 - b1) * ratio));
        return Color.argb(a, r, g, b);
    }

    /**
     * Insets by halfStrokeWidth so the outline stays inside the bounds; a radius of half the
     * height makes the ends fully round.
     */
    public final void drawActiveSegment(Canvas canvas, float l, float t, float r, float b) {
        float rad = (b - t) / 2;
        RectF rect = new RectF(l + halfStrokeWidth, t + halfStrokeWidth, r - halfStrokeWidth, b - halfStrokeWidth);
        canvas.drawRoundRect(rect, rad, rad, strokePaint);
    }

    public final void drawInactiveSegment(Canvas canvas, float l, float t, float r, float b) {
        float rad = (b - t) / 2;
        canvas.drawRoundRect(new RectF(l, t, r, b), rad, rad, fillPaint);
    }

    public static void runLayout(CircleIndicator view) {
        view.layoutSegments();
    }

    /**
     * Reads getWidth and getHeight, so it is reached through the posted runnable rather than
     * directly from setViewPager.
     */
    public final void layoutSegments() {

        if (laidOut) {
            return;
        }

        laidOut = true;

        final int pageCount = this.pageCount;
        float width = getWidth();
        float height = getHeight();

        final float slotWidth = width / pageCount;
        float segmentSize = slotWidth / 2;
        // segmentSize is the smaller of the height and half a slot: width 300, 3 pages and height
        // 40 give slotWidth 100, segmentSize min(40, 50) = 40 and gap 60.
        if (!(height > segmentSize)) {
            segmentSize = height;
        }
        this.segmentSize = segmentSize;
        this.slotWidth = slotWidth;
        gap = slotWidth - segmentSize;

        // segments up to the current page sit left of their slot, the rest right of it
        int currentItem = viewPager.getCurrentItem();
        for (int i = 0; i < pageCount; i++) {
            Rect bounds = new Rect();

            // With those numbers and current page 0, segment 0 spans -60..0, segment 1 spans
            // 100..160 and segment 2 spans 200..260.
            if (i <= currentItem) {
                float x = (i * slotWidth);
                bounds.left = (int) (x - gap);
                bounds.right = (int) x;
                bounds.top = (int) ((height - segmentSize) / 2);
                bounds.bottom = (int) (bounds.top + segmentSize);
            } else {
                float x = (i * slotWidth);
                bounds.left = (int) x;
                bounds.right = (int) (x + gap);
                bounds.top = (int) ((height - segmentSize) / 2);
                bounds.bottom = (int) (bounds.top + segmentSize);
            }
            Segment segment = new Segment();
            segment.bounds = bounds;
            segments[i] = segment;
        }

        invalidate();
    }

    public final void initPaints() {
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        // 0xF5A623 has alpha 0 and 0xFFF5A623 is the same RGB fully opaque; onDraw overwrites this
        // colour for every segment by blending the two.
        fillPaint.setColor(0xF5A623);
        fillPaint.setStrokeWidth(strokeWidth);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(0xFFF5A623);
        strokePaint.setStrokeWidth(halfStrokeWidth);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Posting runs layoutSegments on a later message of the UI thread instead of inside
     * setViewPager.
     */
    public final void scheduleLayout() {
        post(new Runnable() {
            @Override
            public void run() {
                runLayout(CircleIndicator.this);
            }
        });
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (!laidOut) {
            return;
        }
        final int pageCount = this.pageCount;
        final float width = getWidth();

        for (int i = 0; i < pageCount; i++) {
            final Segment segmentInfo = segments[i];
            final Rect bounds = segmentInfo.bounds;
            // Each shape runs from this segment's right edge to the next segment's left edge, or
            // to the view's right edge for the last page; only l is clamped to the view.
            float l = bounds.right;
            final float t = bounds.top;
            final float b = bounds.bottom;
            final Segment next = i + 1 < pageCount ? segments[i+1] : null;
            float r = next != null ? next.bounds.left : (int) width;

            if (l < 0) {
                l = 0;
            }
            if (l > width) {
                l = width;
            }

            // the fill fades in as the space up to the next segment widens
            float ratio = ((r - l) - segmentSize) / (slotWidth - segmentSize);
            if (ratio < 0) {
                ratio = 0;
            }
            if (ratio > 1) {
                ratio = 1f;
            }

            int clr = blendColor(0xF5A623, 0xFFF5A623, ratio);
            fillPaint.setColor(clr);
            // The fill goes first so the outline over the same bounds is painted on top of it.
            drawInactiveSegment(canvas, l, t, r, b);
            drawActiveSegment(canvas, l, t, r, b);
        }

    }

    /**
     * Only the segment after position moves; the index is checked against pageCount, and a null
     * entry means layout has not run yet.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int selected = viewPager.getCurrentItem();
        int nextIndex = position + 1;

        if (nextIndex >= pageCount) {
            return;
        }
        Segment segment = segments[nextIndex];
        if (segment == null) {
            return;
        }

        // x0 is the left-of-slot position; the segment goes from x0 + gap at offset 0 to x0 at
        // offset 1.
        if (position < selected) {
            float x0 = (slotWidth * nextIndex) - gap;
            float x = x0 + gap * (1f - positionOffset);
            segment.bounds.left = (int) x;
            segment.bounds.right = (int) (x + gap);
        } else {
            // With slotWidth 100 and gap 60, segment 1 moves from 100..160 at offset 0 to 40..100
            // at offset 1, the left-of-slot place used for pages up to the current one.
            float x = slotWidth * nextIndex;
            x = x - gap * positionOffset;
            segment.bounds.left = (int) x;
            segment.bounds.right = (int) (x + gap);
        }

        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    /**
     * The page count is read from the adapter once, here; a later call resets segments, paints and
     * laidOut and posts a fresh layout.
     */
    public void setViewPager(ViewPager viewPager) {
        if (viewPager == null) {
            throw new IllegalArgumentException("viewPager is null");
        }

        viewPager.addOnPageChangeListener(this);
        this.viewPager = viewPager;
        this.pageCount = viewPager.getAdapter().getCount();
        this.segments = new Segment[pageCount];

        laidOut = false;
        initPaints();

        scheduleLayout();
    }
}
