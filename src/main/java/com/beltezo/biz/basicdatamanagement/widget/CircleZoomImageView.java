/*
 * Lets the user pan and pinch-zoom an image under a CircleClipView crop frame while keeping the
 * crop area covered by the image. Every movement is applied to one Matrix. onGlobalLayout centres
 * and fits the image once, onScale scales it within minScale and maxScale, and onTouch pans it and
 * snaps it back against the clip bounds on release. onGlobalLayout reads the clip size directly,
 * so setClipView must be called before the first layout that has a drawable.
 */
package com.beltezo.biz.basicdatamanagement.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

import com.beltezo.widget.imageview.CircleClipView;

/**
 * The imageview for crop
 */
public class CircleZoomImageView extends AppCompatImageView implements
        ScaleGestureDetector.OnScaleGestureListener, View.OnTouchListener,
        ViewTreeObserver.OnGlobalLayoutListener {
    public ScaleGestureDetector scaleDetector;
    /**
     * The single transform for the drawable; every change is made on it and then pushed with
     * setImageMatrix.
     */
    public Matrix imageMatrix;
    /**
     * Pointer count of the previous event, used to reset the drag origin when fingers are added or
     * lifted.
     */
    public int lastPointerCount;
    public float lastTouchX;
    public float lastTouchY;
    /**
     * Becomes true only while one finger moves, so two-finger moves scale without panning.
     */
    public boolean isDragging;
    public float minScale; // 最小放大倍数
    public float maxScale;// 最大放大倍数
    /**
     * Guards onGlobalLayout so the initial fit runs once per view instance.
     */
    public boolean isLayoutInitialized;
    public CircleClipView clipView;

    public CircleZoomImageView(Context context) {
        this(context, null, 0);
    }

    public CircleZoomImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleZoomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The MATRIX scale type is needed for setImageMatrix to control drawing.
        super.setScaleType(ImageView.ScaleType.MATRIX);
        // 创建ScaleGestureDetector
        scaleDetector = new ScaleGestureDetector(context, this);
        // 创建Matrix
        imageMatrix = new Matrix();

        // The view handles its own touches by feeding them to onTouch.
        this.setOnTouchListener(this);
    }

    /**
     * 获取缩放后的图片区域
     *
     * @return the rectangle containing the scaled bit map
     */
    private RectF getMatrixRectF() {
        Matrix matrix = imageMatrix;
        RectF rectF = new RectF();
        Drawable d = getDrawable();
        // Without a drawable, an all-zero rectangle is returned.
        if (d != null) {
            rectF.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(rectF);
        }
        return rectF;
    }

    /**
     * 获取当前缩放倍数
     *
     * @return Scale factor
     */
    private float getScale() {
        float[] values = new float[9];
        imageMatrix.getValues(values);
        // Only the x scale is read. Every postScale in this class uses the same factor for both
        // axes, so this value stands for both.
        return values[Matrix.MSCALE_X];
    }

    /**
     * 初始化图片大小为自适应裁剪框大小
     */
    public void zoomToFitClip() {
        // Scales up about the view centre only when the image's shorter side is smaller than the
        // clip. For example, an 800x400 image under a 600-high clip takes the height branch and
        // scales by 1.5 to 1200x600.
        RectF rectF = getMatrixRectF();
        float scale = 1;
        if (clipView != null) {
            if (rectF.width() >= rectF.height()) {// 如果宽度大于高度，图片缩放到以高度吻合裁剪框
                if (rectF.height() < clipView.getClipHeight()) {
                    scale = 1.0f * clipView.getClipHeight() / rectF.height();
                }
            } else if (rectF.width() < rectF.height()) {// 图片缩放到以宽度吻合裁剪框
                if (rectF.width() < clipView.getClipWidth()) {
                    scale = 1.0f * clipView.getClipWidth() / rectF.width();
                }
            }
        }
        if (scale != 1) {
            imageMatrix.postScale(scale, scale, getWidth() / 2, getHeight() / 2);
        }
        setImageMatrix(imageMatrix);
    }

    /**
     * 矫正垂直方向的位移，保证图片不会上下移动溢出裁剪框外部
     */
    public void constrainVerticalTranslation() {
        RectF rectF = getMatrixRectF();
        int tBorder = 0;
        // When both checks hold, the bottom correction replaces the top one.
        if (clipView.getClipTop() <= rectF.top + 4) {
            tBorder = clipView.getClipTop() - ((int) rectF.top + 4);
        }
        if (clipView.getClipBottom() >= rectF.bottom) {
            tBorder = clipView.getClipBottom() - (int) rectF.bottom;

        }
        if (tBorder != 0) {
            imageMatrix.postTranslate(0, tBorder);
            setImageMatrix(imageMatrix);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers for layout callbacks so the initial fit waits until the view has a size.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        if (isLayoutInitialized) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();

        // Fits the drawable inside the view and derives minScale from the clip. For example, a
        // 1080x1920 view with a 2000x1000 drawable and an 800 clip width takes the too-wide
        // branch, giving scale 0.54, minScale 0.4 and maxScale 2.16.
        float scale = 1;
        // 图片过宽
        if (dw > width && dh < height) {
            scale = 1.0f * width / dw;
            minScale = 1.0f * clipView.getClipWidth() / dw;
        }
        // 图片过高
        if (dw < width && dh > height) {
            scale = 1.0f * height / dh;
            minScale = 1.0f * clipView.getClipHeight() / dh;
        }

        if ((dw < width && dh < height) || (dw > width && dh > height)) {
            scale = Math.min(1.0f * width / dw, 1.0f * height / dh);
            minScale = Math.min(1.0f * clipView.getClipWidth() / dw,
                    1.0f * clipView.getClipHeight() / dh);
        }
        // Covers sizes that match none of the branches above, such as a side equal to the view
        // size; scale is still 1 in that case.
        if (minScale == 0) {
            minScale = clipView.getClipWidth() * scale / width;
        }
        // Centres the drawable first, then scales about the view centre so the image stays
        // centred.
        int dx = width / 2 - dw / 2;
        int dy = height / 2 - dh / 2;
        imageMatrix.postTranslate(dx, dy);
        imageMatrix.postScale(scale, scale, width / 2, height / 2);
        setImageMatrix(imageMatrix);

        // Allows zooming up to four times the initial fit.
        maxScale = scale * 4;
        isLayoutInitialized = true;
        // May enlarge the image so its shorter side covers the clip.
        zoomToFitClip();
    }

    public void setClipView(CircleClipView clipView) {
        this.clipView = clipView;
    }

    @Override
    public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        float scaleFactor = scaleGestureDetector.getScaleFactor();
        float scale = getScale();
        // 获得图片
        Drawable d = getDrawable();
        if (d == null)
            return true;
        // 缩放的范围控制
        if ((scale * scaleFactor > maxScale)) {
            scaleFactor = maxScale / scale;
        }
        if (scale * scaleFactor < minScale) {
            scaleFactor = minScale / scale;
        }
        // 缩放
        imageMatrix.postScale(scaleFactor, scaleFactor,
                scaleGestureDetector.getFocusX(),
                scaleGestureDetector.getFocusY());
        setImageMatrix(imageMatrix);
        // 剪裁范围变动之后的处理
        zoomToFitClip();
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 将事件交给ScaleGestureDetector处理

        scaleDetector.onTouchEvent(event);
        // 取得触摸点的个数
        int pointerCount = event.getPointerCount();
        // Uses the centroid of all pointers, so panning stays smooth as fingers change.
        float x = 0, y = 0;
        for (int i = 0; i < pointerCount; i++) {
            // 将每个触摸点的值相加
            x += event.getX(i);
            y += event.getY(i);
        }
        // 算平均值
        x = x / pointerCount;
        y = y / pointerCount;
        // A changed pointer count moves the reference point to the new centroid, which avoids a
        // jump on the next move.
        if (lastPointerCount != pointerCount) {
            isDragging = false;
            lastTouchX = x;
            lastTouchY = y;
        }
        lastPointerCount = pointerCount;
        // These bounds are measured before any move in this event and are reused by every clamp
        // below.
        RectF rectF = getMatrixRectF();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isDragging = false;
                if (rectF.width() > getWidth() || rectF.height() > getHeight()) {
                    //不允许父View拦截触摸事件，保证图片在手指拖动时，ViewPager不会切换
                    if (getParent() instanceof ViewPager) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (rectF.width() > getWidth() || rectF.height() > getHeight()) {
                    //不允许父View拦截触摸事件，保证图片在手指拖动时，ViewPager不会切换
                    if (getParent() instanceof ViewPager) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                // Distance since the last event, clamped below before it is applied.
                float dx = x - lastTouchX, dy = y - lastTouchY;
                if (!isDragging) {
                    // Dragging starts only with one pointer; with more, the movement is left to
                    // scaling.
                    isDragging = pointerCount == 1;
                }
                if (isDragging) {
                    // 获得图片
                    Drawable d = getDrawable();
                    if (d != null) {
                        if (clipView != null) {
                            // Keeps the image top at or above the clip top and its bottom at or
                            // below the clip bottom. For example, with top 100, clip top 150 and
                            // dy 80, the top would reach 180, so dy becomes 50.
                            if (rectF.top + dy > clipView.getClipTop()) {
                                dy = clipView.getClipTop() - rectF.top;
                            }
                            if (rectF.bottom + dy < clipView.getClipBottom()) {
                                dy = clipView.getClipBottom() - rectF.bottom;
                            }

                            // The clip is treated as horizontally centred in the view, so its side
                            // edges lie half the clip width either side of the view centre.
                            if (rectF.left + dx > (getWidth() * 0.5f - clipView.getClipWidth() * 0.5f)) {
                                dx = (getWidth() * 0.5f - clipView.getClipWidth() * 0.5f) - rectF.left;
                            }

                            if (rectF.right + dx < (getWidth() * 0.5f + clipView.getClipWidth() * 0.5f)) {
                                dx = (getWidth() * 0.5f + clipView.getClipWidth() * 0.5f) - rectF.right;
                            }
                        } else {
                            //如果图片大小高度小于控件高度 移动时贴着上、下边缘移动，不允许上下移动
                            if (0 <= rectF.top + 4 && dy > 0) {
                                // Without a clip view, blocks downward moves once the image top is
                                // no more than 4 pixels above the view top.
                                dy = 0;
                            }
                            if (getHeight() >= rectF.bottom && dy < 0) {
                                // Blocks upward moves once the image bottom is inside the view.
                                dy = 0;
                            }
                        }
                    }
                    imageMatrix.postTranslate(dx, dy);
                    setImageMatrix(imageMatrix);
                }
                lastTouchX = x;
                lastTouchY = y;
                break;
            case MotionEvent.ACTION_UP:
                // Zeroing this forces the next event to reset the reference point.
                lastPointerCount = 0;
                int[] location = new int[2];
                v.getLocationOnScreen(location);

                if (clipView != null) {
                    // On release, snaps the image back to cover the clip, using the bounds
                    // measured at the start of this event.
                    if (clipView.getClipTop() < rectF.top) {
                        imageMatrix.postTranslate(0, clipView.getClipTop() - rectF.top);
                    }
                    if (clipView.getClipBottom() > rectF.bottom) {
                        imageMatrix.postTranslate(0, clipView.getClipBottom() - rectF.bottom);
                    }

                    if (rectF.left > (getWidth() - clipView.getClipWidth()) * 0.5f) {
                        imageMatrix.postTranslate((getWidth() - clipView.getClipWidth()) * 0.5f - rectF.left, 0);
                    }

                    if (rectF.right < (getWidth() + clipView.getClipWidth()) * 0.5f) {
                        imageMatrix.postTranslate((getWidth() + clipView.getClipWidth()) * 0.5f - rectF.right, 0);
                    }
                } else {
                    //缩放时最小图片不能超出控件,缩放后图片居中显示
                    if (0 < rectF.top) {
                        // Without a clip view, closes any gap at the view's top and then any gap
                        // at its bottom.
                        imageMatrix.postTranslate(0, -rectF.top);
                    }
                    if (getHeight() > rectF.bottom) {
                        imageMatrix.postTranslate(0, getHeight() - rectF.bottom);
                    }
                }
                setImageMatrix(imageMatrix);
                break;
        }
        // Consumes every event so the view keeps receiving the rest of the gesture.
        return true;
    }
}
