/*
 * Draws a rounded progress bar whose filled part carries a moving highlight bitmap. The fill is
 * painted into an offscreen cacheBitmap that also serves as progressPaint's shader, so drawing one
 * rounded rectangle with that paint clips both fill and highlight to the bar's shape. Resources
 * are built lazily on the first onDraw because they need the measured size, and that step also
 * starts the background thread whose run loop advances flickerX and posts an invalidate every 20
 * ms. setProgress animates progress over 500 ms, and reaching 100 calls setStop(true), which ends
 * the thread and hides the highlight until reset.
 */
package com.beltezo.widget;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import unnamed.ImageUtils;

public class FlickerProgressBar extends View implements Runnable {

    public int radius;
    public Paint bgPaint;
    public Paint progressPaint;
    public int bgColor;
    public int progressColor;

    /**
     * Percent from 0 to 100; onDraw and run both divide it by 100.
     */
    public float progress;
    /**
     * When true, the highlight is not drawn, the run loop exits and setProgress does nothing.
     */
    public boolean stopped;
    public ValueAnimator animator;

    /**
     * The run loop captures this reference when it starts; setStop and onDetachedFromWindow
     * interrupt it and set it to null.
     */
    public Thread animThread;

    /**
     * Left edge of the highlight in cache-bitmap pixels; it starts at minus the highlight's width
     * so the highlight enters from beyond the left side.
     */
    public float flickerX;
    public int flickerResId;
    public Bitmap flickerBitmap;
    public PorterDuffXfermode flickerXfermode;
    public Canvas cacheCanvas;
    public Bitmap cacheBitmap;
    public RectF bounds;
    public BitmapShader shader;

    public FlickerProgressBar(Context context) {
        this(context, null);
    }

    public FlickerProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlickerProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    public final void readAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, com.zenlanix.lib.base.R.styleable.FlickerProgressBar);
        try {
            radius = (int) a.getDimension(com.zenlanix.lib.base.R.styleable.FlickerProgressBar_progressBarRadius, 0);
            flickerResId = a.getResourceId(com.zenlanix.lib.base.R.styleable.FlickerProgressBar_flickerBitmap,
                com.zenlanix.lib.base.R.drawable.sync_progress_flicker);
            bgColor = a.getColor(com.zenlanix.lib.base.R.styleable.FlickerProgressBar_bgColor, Color.parseColor("#888888"));
            progressColor = a.getColor(com.zenlanix.lib.base.R.styleable.FlickerProgressBar_progressColor,
                Color.parseColor("#ffa733"));
        } finally {
            a.recycle();
        }
    }

    @SuppressLint("CustomConstructorError")
    public final void startFlicker() {
        // Wipes the cache to transparent, so fill left over from before a reset is gone before the
        // thread restarts.
        clearCanvas(cacheCanvas);
        animThread = new Thread(FlickerProgressBar.this);
        animThread.start();
    }

    public final void clearCanvas(Canvas canvas) {
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawPaint(paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
    }

    public final void initResources() {
        // Must run after measuring, since Bitmap.createBitmap throws for a zero width or height.
        int width = getMeasuredWidth(), height = getMeasuredHeight();
        cacheBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        cacheCanvas = new Canvas(cacheBitmap);
        // A CLAMP shader over the cache bitmap lets progressPaint draw exactly what the cache
        // holds at the same coordinates.
        shader = new BitmapShader(cacheBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setShader(shader);

        bounds = new RectF(0, 0, width, height);

        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        bgPaint.setColor(bgColor);
        bgPaint.setStyle(Paint.Style.FILL);

        flickerBitmap = ImageUtils.getBitmapFromResource(getContext(), flickerResId);
        if (flickerBitmap == null) {
            flickerBitmap = BitmapFactory.decodeResource(getResources(), flickerResId);
        }
        int w = flickerBitmap.getWidth(), h = flickerBitmap.getHeight();

        // Scales the highlight to the bar's height while keeping its aspect ratio. For example, a
        // 60×20 bitmap on a 40-pixel bar becomes 60 × 40 / 20 = 120 wide by 40 high.
        flickerBitmap = ImageUtils.scaleBitmap(flickerBitmap, w * height / h, height);
        flickerX = -flickerBitmap.getWidth();
        flickerXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);
        startFlicker();

        // Start and end values are set in each setProgress call; until then the animator holds
        // none and is not started.
        animator = new ValueAnimator();
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                FlickerProgressBar.this.invalidate();
            }
        });
    }

    public boolean isStopped() {
        return stopped;
    }

    /**
     * Needs onDraw to have built the resources first, since it reads flickerBitmap and, through
     * startFlicker, cacheCanvas. Clearing stopped after setStop(true) lets the new thread's loop
     * run.
     */
    public void reset() {
        setStop(true);
        progress = 0f;
        stopped = false;
        flickerX = -flickerBitmap.getWidth();

        startFlicker();
    }

    public float getProgress() {
        return progress;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cacheBitmap == null)
            initResources();

        bgPaint.setColor(bgColor);
        canvas.drawRoundRect(bounds, radius, radius, bgPaint);

        progressPaint.setColor(progressColor);
        // Fill width from the percent; for example, progress 40 on a 500-pixel bar fills 200
        // pixels.
        float w = progress / 100 * getMeasuredWidth();
        cacheCanvas.save();
        cacheCanvas.clipRect(0, 0, w, getMeasuredHeight());
        // The cache is not cleared between frames, so repainting the filled span also erases the
        // previous frame's highlight within it.
        cacheCanvas.drawColor(progressColor);
        cacheCanvas.restore();

        if (!stopped) {
            // SRC_ATOP draws the highlight only over pixels that already hold fill, so it never
            // shows past the progress edge.
            progressPaint.setXfermode(flickerXfermode);
            cacheCanvas.drawBitmap(flickerBitmap, flickerX, 0, progressPaint);
            progressPaint.setXfermode(null);
        }

        // The shader supplies the pixels, so this rounded rectangle shows the cache contents
        // clipped to rounded corners.
        canvas.drawRoundRect(bounds, radius, radius, progressPaint);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the loop on reattach only if resources exist, the bar is not stopped and no
        // thread is held.
        if (cacheBitmap != null && !stopped && animThread == null) {
            animThread = new Thread(this);
            animThread.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animThread != null) {
            animThread.interrupt();
            animThread = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void run() {
        int flickerW = flickerBitmap.getWidth();
        int width = getMeasuredWidth();
        try {
            Thread current = animThread;
            // Checking the captured thread rather than the field ends the loop once setStop or a
            // detach interrupts it.
            while (!stopped && current != null && !current.isInterrupted()) {
                float p = progress / 100f;
                float w = width * p;
                double dx = (flickerW + w) / 50f;
                // A higher progress gives a longer sweep but a smaller extra factor. For example,
                // with a 500-pixel bar, progress 40 and a 100-pixel highlight: w = 200, dx = 300 /
                // 50 = 6, and the step is 6 + 0.6 × 0.5 × 6 = 7.8 pixels per tick. flickerX wraps
                // to -100 once it reaches 200.
                flickerX += dx + (1 - p) * .5 * dx;
                if (flickerX >= w)
                    flickerX = -flickerW;
                postInvalidate();
                Thread.sleep(20);
            }
        } catch (InterruptedException e) {
            // Thread.sleep clears the interrupt flag when it throws, so the flag is set again
            // here.
            Thread.currentThread().interrupt();
        }
    }

    public void setProgress(float toValue) {
        float preValue = progress;
        if (!stopped) {
            // Written as !(toValue < 100) so NaN is caught as well; any value of 100 or more stops
            // the highlight and is clamped to 100.
            if (!(toValue < 100)) {
                setStop(true);
                toValue = 100;
            }
            if (animator != null) {
                // Cancelling first makes the new animation start from the current progress instead
                // of letting the previous one finish.
                animator.cancel();
                animator.setFloatValues(preValue, toValue);
                animator.start();
            }
        }
    }

    @SuppressLint("CustomConstructorError")
    public void setStop(boolean stopped) {
        this.stopped = stopped;
        if (stopped) {
            if (animThread != null) {
                animThread.interrupt();
                animThread = null;
            }
        } else {
            animThread = new Thread(this);
            animThread.start();
        }
        // Redraws at once so the highlight disappears or returns together with the flag.
        FlickerProgressBar.this.invalidate();
    }
}
