/*
 * Draws a grey horizontal line through the middle of the view and, while animating, steps small
 * right-pointing triangle bitmaps along it. Each onDraw draws one step, advances animationStep
 * through 0, 1 and 2 and back to 0, and posts an invalidate 200 ms later, so redrawing continues
 * until stopCarry clears animating. The triangle is drawn once into a bitmap sized from
 * triangleSize. That bitmap is recycled on detach and rebuilt on attach.
 */
package com.beltezo.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import unnamed.ContextDimensionsKt;
import unnamed.LogHelper;

/**
 * 账本切换进位提示UI
 */
public class AccountBookCarryIndicator extends View {
    private final static String TAG = "AccountBookCarryIndicator";

    public int viewWidth;
    public int viewHeight;

    public boolean animating = false;
    public int animationStep = 0;  // 动画执行步骤
    public int strokeWidth;
    public int triangleSize;
    public int triangleBitmapWidth;

    public Paint linePaint;
    public Paint trianglePaint;
    public Bitmap triangleBitmap;

    public AccountBookCarryIndicator(Context context) {
        super(context);
        init(context);
    }

    public AccountBookCarryIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AccountBookCarryIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Rounds up by adding 0.999999 and truncating. For example, 5.2 gives 6 and 5.0 gives 5, while
     * a fraction below 0.000001 rounds down. Each call also logs its input.
     */
    public static int ceilToInt(double d) {
        LogHelper.logDebug(TAG, "d: " + d);
        // 向上取整
        return (int) (d + 0.999999);
    }

    public final void init(Context context) {
        // This is a raw pixel value and is not converted like triangleSize.
        strokeWidth = 2;
        triangleSize = ContextDimensionsKt.dimensionToPx(context, 6.0f);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(0xFFc7c7c7);
        linePaint.setStrokeWidth(strokeWidth);

        trianglePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trianglePaint.setColor(0xFFc7c7c7);
        // 等边三角形的高，用作图片宽度
        triangleBitmapWidth = ceilToInt(triangleSize * Math.cos(Math.toRadians(60 * 0.5)));
        LogHelper.logDebug(TAG, "mTriangleBitmapWidth: " + triangleBitmapWidth);
        createTriangleBitmap();
    }

    private void createTriangleBitmap() {
        // The bitmap is triangleBitmapWidth wide and triangleSize tall, so the triangle's tip sits
        // at the middle of its right edge.
        triangleBitmap = Bitmap.createBitmap(triangleBitmapWidth, triangleSize, Bitmap.Config.ARGB_8888);
        drawTriangle(new Canvas(triangleBitmap));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rebuilds the bitmap that onDetachedFromWindow recycled and set to null, so reattaching
        // the view can draw again.
        if (triangleBitmap == null) {
            createTriangleBitmap();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (triangleBitmap != null && !triangleBitmap.isRecycled()) {
            triangleBitmap.recycle();
        }
        triangleBitmap = null;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The size is cached here for onDraw, so drawing before the first layout uses a width and
        // height of 0.
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制底线
        int lineWidth = animating && animationStep == 0 ? (viewWidth - triangleBitmapWidth) : viewWidth;
        drawBaseLine(canvas, lineWidth);

        // 绘制进位动画
        drawCarryAnimation(canvas, triangleBitmap);
    }

    /**
     * 绘制底线
     * @param lineWidth 底线终点X坐标
     */
    public final void drawBaseLine(Canvas canvas, int lineWidth) {
        // Y坐标与三角形中点保持一致
        int y = viewHeight / 2;
        canvas.drawLine(0.0f, y, lineWidth, y, linePaint);
    }

    /**
     * 绘制三角形
     */
    public final void drawTriangle(Canvas canvas) {
        Path path = new Path();
        path.moveTo(0.0f, 0.0f);
        // Integer halving places the tip at the vertical middle, rounded down for odd sizes.
        path.lineTo(triangleBitmapWidth, triangleSize / 2);
        path.lineTo(0.0f, triangleSize);
        path.close();
        canvas.drawPath(path, trianglePaint);
    }

    public final void drawCarryAnimation(Canvas canvas, Bitmap triangleBitmap) {
        // Returning before postDelayed ends the redraw loop once animating is false.
        if (!animating) return;

        // Aligns the triangle's vertical center with the base line at viewHeight / 2.
        int startY = viewHeight / 2 - triangleSize / 2;

        switch (animationStep) {
            case 1: {       // 第二步 - 绘制中点三角形
                int startX = viewWidth / 3;
                // Each step draws only its own triangles, so earlier ones disappear on the next
                // frame and the triangle appears to move.
                canvas.drawBitmap(triangleBitmap, startX, startY, trianglePaint);

                animationStep = 2;      // 进入下一步
                break;
            }

            case 2: {       // 第三步 - 绘制右侧三角形
                int startX = 2 * viewWidth / 3;
                canvas.drawBitmap(triangleBitmap, startX, startY, trianglePaint);

                animationStep = 0;      // 重置动画状态
                break;
            }

            // 第一步 - 拼接起始位置的三角形
            case 0: {
                canvas.drawBitmap(triangleBitmap, 0, startY, trianglePaint);

                int startX = viewWidth - triangleBitmapWidth;
                canvas.drawBitmap(triangleBitmap, startX, startY, trianglePaint);

                animationStep = 1;      // 进入下一步
                break;
            }
        }

        // Each animated frame schedules the next one, giving one step every 200 ms.
        postDelayed(invalidateTask, 200);
    }

    /**
     * A single shared instance, so every frame posts the same Runnable.
     */
    public final Runnable invalidateTask = new Runnable() {
        @Override
        public void run() {
            invalidate();
        }
    };

    /**
     * 开始进位提示动画
     */
    public void startCarry() {
        animating = true;
        // Always restarts from step 0, even if an animation is already running.
        animationStep = 0;
        invalidate();
    }

    /**
     * 结束进位提示动画
     */
    public void stopCarry() {
        // A frame that is already posted still invalidates once, but drawCarryAnimation then
        // returns without posting another.
        animating = false;
        animationStep = 0;
        invalidate();
    }
}
