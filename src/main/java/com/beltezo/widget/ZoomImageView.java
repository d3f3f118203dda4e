/*
 * Shows an image that is fitted on first layout, can be pinch-zoomed between a fit scale and four
 * times it, and can be dragged with one finger, optionally kept inside a ClipView's rectangle.
 * Every change is made on one Matrix and applied with setImageMatrix under the MATRIX scale type.
 * onGlobalLayout sets the centred fit and the zoom limits once. onTouch feeds each event to the
 * ScaleGestureDetector, whose onScale zooms about the focus and calls scaleToFit; it then pans by
 * the pointers' centroid and, on release, snaps the image back over any gap.
 */
package com.beltezo.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

/**
 * Description：可以缩放、拖动的大图显示
 */
public class ZoomImageView extends AppCompatImageView implements ScaleGestureDetector.OnScaleGestureListener, View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * minScale is the fit scale from the first layout and maxScale is four times it; onScale keeps
     * pinch zoom within them.
     */
    private float minScale;
    private float maxScale;

    private ScaleGestureDetector scaleDetector;
    private Matrix imageMatrix;
    /**
     * Pointer count of the previous touch event; a change resets the drag baseline.
     */
    private int pointerCount;

    private boolean dragging;
    private float lastTouchX;
    private float lastTouchY;

    private boolean initialized;
    /**
     * Set on each drag step: false when the image is narrower than the view, which turns off
     * horizontal clamping.
     */
    private boolean clampHorizontal;

    private ClipView clipView;


    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setScaleType(ScaleType.MATRIX);

        scaleDetector = new ScaleGestureDetector(context, this);
        imageMatrix = new Matrix();

        setOnTouchListener(this);
    }

    private RectF getMatrixRectF() {
        // Maps the drawable's intrinsic bounds through the matrix to get its current on-screen
        // rectangle; with no drawable it returns an empty rect.
        Matrix matrix = imageMatrix;
        RectF rect = new RectF();
        Drawable d = getDrawable();
        if (null != d) {
            rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(rect);
        }
        return rect;
    }

    private float getScale() {
        float[] values = new float[9];
        imageMatrix.getValues(values);
        // Only uniform scales and translations are applied to the matrix, so the x scale entry is
        // the zoom level.
        return values[Matrix.MSCALE_X];
    }

    private void clampTranslationX() {
        RectF rect = getMatrixRectF();

        float deltaX = 0;
        int width = getWidth();

        // Moves the image so it leaves no gap at either side: if the left edge sits at 30, the
        // image shifts by -30. The right check runs second and wins if both apply.
        if (clampHorizontal) {
            if (rect.left > 0) {
                deltaX = -rect.left;
            }

            if (rect.right < width) {
                deltaX = width - rect.right;
            }
        }

        imageMatrix.postTranslate(deltaX, 0);
    }

    @SuppressWarnings("SuspiciousNameCombination")
    public void scaleToFit() {
        RectF rect = getMatrixRectF();
        float scale = 1.0f;

        // Computes one factor that makes the image cover the view width and the clip height, or
        // the view height without a clip; the height factor, when needed, replaces the width
        // factor. Example: a 500 by 300 image in a 1000 by 800 view gives 2, then 800 / 300 ≈
        // 2.67, which is used.
        if (rect.width() < getWidth()) {
            scale = getWidth() * 1.0f / rect.width();
        }
        if (clipView != null && clipView.getClipHeight() >= 0 ){
            if (rect.height() < clipView.getClipHeight()) {
                scale = clipView.getClipHeight() * 1.0f / rect.height();
            }
        }else {
            if (rect.height() < getHeight()) {
                scale = getHeight() * 1.0f / rect.height();
            }
        }

        if (scale != 1.0f) {
            imageMatrix.postScale(scale, scale, getWidth() / 2, getHeight() / 2);
        }

        setImageMatrix(imageMatrix);
    }

    public void clampToClip() {
        // Expects a clip view to be set. If the image's top is at or below the clip top it moves
        // up to it; if its bottom is at or above the clip bottom it moves down instead, and the
        // later check wins.
        RectF rect = getMatrixRectF();
        int deltaY = 0;
        if ( clipView.getClipTop() <= rect.top ) {
            deltaY = clipView.getClipTop() - (int)rect.top ;
        }
        if ( clipView.getClipBottom() >= rect.bottom ) {
            deltaY = clipView.getClipBottom() - (int)rect.bottom ;
        }

        if (deltaY != 0) {
            imageMatrix.postTranslate(0 , deltaY);
            setImageMatrix(imageMatrix);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    public void onGlobalLayout() {
        // The body runs once, on the first layout that has a drawable; layouts before the drawable
        // arrives return early and are retried.
        if (!initialized) {
            int viewWidth = getWidth();
            int viewHeight = getHeight();

            Drawable d = getDrawable();
            if (d == null) return;
            int drawableWidth = d.getIntrinsicWidth();
            int drawableHeight = d.getIntrinsicHeight();

            float scale = 1.0f;

            // Picks the scale that fits the whole image: a 2000 by 1000 image in a 1080 by 1920
            // view is wider but shorter, giving 1080 / 2000 = 0.54. If a side equals the view side
            // exactly, no branch matches and the scale stays 1.
            if (drawableWidth > viewWidth && drawableHeight < viewHeight) {
                scale = viewWidth * 1.0f / drawableWidth;
            }
            if (drawableWidth < viewWidth && drawableHeight > viewHeight) {
                scale = viewHeight * 1.0f / drawableHeight;
            }
            if ((drawableWidth < viewWidth && drawableHeight < viewHeight)
                    || (drawableWidth > viewWidth && drawableHeight > viewHeight)) {
                scale = Math.min(viewWidth * 1.0f / drawableWidth, viewHeight * 1.0f / drawableHeight);
            }

            // Centres the unscaled image first, then scales about the view centre, so the image
            // stays centred.
            int dx = viewWidth / 2 - drawableWidth / 2;
            int dy = viewHeight / 2 - drawableHeight / 2;

            imageMatrix.postTranslate(dx, dy);
            imageMatrix.postScale(scale, scale, viewWidth / 2, viewHeight / 2);
            setImageMatrix(imageMatrix);

            minScale = scale;
            maxScale = 4 * minScale;

            initialized = true;
            scaleToFit();
        }
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scaleFactor = detector.getScaleFactor();
        float scale = getScale();

        if (getDrawable() == null) {
            return true;
        }

        // Applies a step only while the result stays inside the limits, then snaps a result within
        // 0.01 of a limit onto it. At minScale 1 and scale 1.005, a factor of 0.999 gives 1.004,
        // so the factor becomes 1 / 1.005 and the scale lands exactly on 1.
        if ((scaleFactor > 1.0f && scale * scaleFactor < maxScale)
                || (scaleFactor < 1.0f && scale * scaleFactor > minScale)) {
            if (scale * scaleFactor > maxScale + 0.01f) {
                scaleFactor = maxScale / scale;
            }

            if (scale * scaleFactor < minScale + 0.01f) {
                scaleFactor = minScale / scale;
            }

            // Scaling about the gesture's focus point keeps the spot between the fingers fixed.
            imageMatrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());

            setImageMatrix(imageMatrix);

            scaleToFit();
        }

        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float x;
        float y;
        float dx = 0;
        float dy = 0;

        // The scale detector sees every event first; the drag handling below uses the centroid of
        // all pointers.
        scaleDetector.onTouchEvent(event);

        int count = event.getPointerCount();
        float sumX = 0;
        float sumY = 0;
        for (int i = 0; i < count; i++) {
            sumX += event.getX(i);
            sumY += event.getY(i);
        }

        x = sumX / count;
        y = sumY / count;
        // When a finger is added or lifted the centroid jumps, so the baseline is reset and
        // dragging stops until the next move.
        if (pointerCount != count) {
            dragging = false;
            lastTouchX = x;
            lastTouchY = y;
        }

        pointerCount = count;

        RectF rect = getMatrixRectF();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                // When the image is larger than the view, a ViewPager parent is asked not to take
                // the gesture, so panning does not change pages.
                if (rect.width() > getWidth() + 0.01f || rect.height() > getHeight() + 0.01f) {
                    if (getParent() instanceof ViewPager) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (rect.width() > getWidth() + 0.01f || rect.height() > getHeight() + 0.01f) {
                    if (getParent() instanceof ViewPager) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }

                dx = x - lastTouchX;
                dy = y - lastTouchY;
                // Dragging starts only with one pointer; two-finger moves are left to the scale
                // detector.
                if (!dragging) dragging = count == 1;

                if (dragging) {
                    if ( getDrawable() != null ) {
                        clampHorizontal = true;

                        // An image narrower than the view cannot move sideways. Vertically,
                        // downward movement stops once the top is at or below the clip top (or
                        // view top), and upward movement stops once the bottom is at or above the
                        // clip bottom (or view bottom).
                        if (rect.width() < getWidth()) {
                            clampHorizontal = false;
                            dx = 0;
                        }

                        if (clipView != null) {
                            if (clipView.getClipTop() <= rect.top && dy > 0) {
                                dy = 0;
                            }
                            if (clipView.getClipBottom() >= rect.bottom && dy < 0) {
                                dy = 0;
                            }
                        } else {
                            if ((0) <= rect.top) {
                                if (dy > 0) {
                                    dy = 0;
                                }
                            }
                            if ((getHeight()) >= rect.bottom) {
                                if (dy < 0) {
                                    dy = 0;
                                }
                            }
                        }
                    }

                    imageMatrix.postTranslate(dx, dy);
                    clampTranslationX();

                    setImageMatrix(imageMatrix);
                }

                lastTouchX = x;
                lastTouchY = y;

                break;
            case MotionEvent.ACTION_UP:
                pointerCount = 0;

                float deltaX = 0;
                float deltaY = 0;
                // Shifts are computed from the rectangle before release. With a clip view, all
                // four edges are checked: against the clip top, clip bottom, view left and clip
                // width. Without one, only the top and bottom are checked against the view.
                if (clipView != null) {
                    //top
                    if (clipView.getClipTop() < rect.top) {
                        deltaY = clipView.getClipTop() - rect.top;
                        imageMatrix.postTranslate(0, deltaY);
                    }
                    //bottom
                    if (clipView.getClipBottom() > rect.bottom) {
                        deltaY = clipView.getClipBottom() - rect.bottom;
                        imageMatrix.postTranslate(0, deltaY);
                    }
                    //left
                    if (rect.left > 0) {
                        deltaX = -rect.left;
                        imageMatrix.postTranslate(deltaX, 0 );
                    }
                    //right
                    if (rect.right < clipView.getClipWidth()) {
                        deltaX = clipView.getClipWidth() - rect.right;
                        imageMatrix.postTranslate(deltaX, 0);
                    }
                } else {
                    //top
                    if ((0) < rect.top) {
                        deltaY = 0 - rect.top;
                        imageMatrix.postTranslate(0, deltaY);
                    }
                    //bottom
                    if (getHeight()>rect.bottom) {
                        deltaY = getHeight() - rect.bottom;
                        imageMatrix.postTranslate(0, deltaY);
                    }
                }

                setImageMatrix(imageMatrix);
                break;
        }

        return true;
    }

    public void setClipView(ClipView view) {
        clipView = view;
    }
}
