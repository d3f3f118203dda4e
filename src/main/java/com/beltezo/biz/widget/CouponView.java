/*
 * Draws a coupon card behind its children: a rounded-rectangle clip filled with a diagonal
 * two-color gradient, a bitmap at the top-left, a vertical dashed white line, and half-circle
 * notches where that line meets the top and bottom edges. onMeasure stores the measured size and
 * derives notchX, and dispatchDraw reads those fields, so nothing useful appears before a measure
 * pass. setCouponStyle and setQqStyle swap resource ids and invalidate, so the next draw picks
 * them up. Children are drawn last, above the decorations and inside the same clip.
 */
package com.beltezo.biz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.beltezo.R;

public class CouponView extends FrameLayout {
    /**
     * Measured size in pixels; both are zero until onMeasure runs, which makes the clip rectangle
     * empty.
     */
    public int width;
    public int height;
    /**
     * Color resource ids, not color values; they are resolved through ContextCompat on every draw.
     */
    @ColorRes
    public int startColor = R.color.coupon_expired_color;
    @ColorRes
    public int endColor = R.color.coupon_expired_color;
    /**
     * Must resolve to a BitmapDrawable, because drawIcon casts it.
     */
    public int backgroundRes = R.drawable.coupon_white_circle;
    /**
     * Used raw by addRoundRect, so this and notchRadius are pixels.
     */
    public int cornerRadius = 12;
    /**
     * X of the dashed line and of both notch centers.
     */
    public int notchX;
    public int notchRadius = 14;
    /**
     * default bg color
     */
    @ColorRes
    public int notchColor = com.zenlanix.lib.base.R.color.common_bg;

    public CouponView(Context context) {
        this(context,null);
    }

    public CouponView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CouponView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // ViewGroups set willNotDraw by default; clearing it makes the framework run this view's
        // full draw pass.
        setWillNotDraw(false);
    }

    public final void drawGradient(Canvas canvas) {
        Paint gradentPaint = new Paint();
        gradentPaint.reset();
        // The gradient runs from the top-left corner to the bottom-right corner, and CLAMP holds
        // the end colors beyond it; when both ids match, as in the expired style, the fill is
        // solid.
        gradentPaint.setShader(new LinearGradient(0, 0,
                width, height,ContextCompat.getColor(getContext(), startColor),
                ContextCompat.getColor(getContext(), endColor),
                Shader.TileMode.CLAMP));
        canvas.drawPaint(gradentPaint);
    }

    public final void drawIcon(Canvas canvas) {
        final BitmapDrawable bitmapDrawable = (BitmapDrawable) ContextCompat.getDrawable(getContext(),backgroundRes);
        // The bitmap is drawn at its own pixel size, unscaled; the rounded clip trims whatever
        // extends past the card.
        canvas.drawBitmap(bitmapDrawable.getBitmap(), 0, 0, new Paint());
    }

    public final void drawDashedLine(Canvas canvas) {
        // Dashes are 22 px on and 20 px off, with the pattern shifted by 1 px.
        DashPathEffect effects = new DashPathEffect(new float[]{22, 20}, 1);
        Paint paint = new Paint();
        paint.reset();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(Color.WHITE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        paint.setPathEffect(effects);
        Path path = new Path();
        // The line starts just below the top notch; with notchRadius 14 it runs from y = 26 to the
        // bottom edge.
        path.moveTo(notchX, notchRadius + 12);
        path.lineTo(notchX, height);
        canvas.drawPath(path, paint);
    }

    public final void drawNotches(Canvas canvas) {
        // Centered on the top edge, so only the lower half of this circle lies inside the view;
        // the arc sweeps 0 to 180 clockwise, which is that lower half.
        RectF rectF = new RectF(notchX - notchRadius, -notchRadius, notchX + notchRadius, notchRadius);
        Paint paint = new Paint();
        // notchColor is meant to match the page background, so the notches look cut out of the
        // card.
        paint.setColor(ContextCompat.getColor(getContext(), notchColor));
        paint.setAntiAlias(true);
        canvas.drawArc(rectF, 0, 180, false, paint);

        RectF rectFBottom = new RectF(notchX - notchRadius, height - notchRadius, notchX + notchRadius, height + notchRadius);
        // A 360-degree sweep draws a whole circle, but only its upper half lies inside the clip.
        canvas.drawArc(rectFBottom, 180, 360, false, paint);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // save and restore keep the rounded clip from affecting drawing outside this call.
        canvas.save();

        Path path = new Path();
        RectF rectF = new RectF(0, 0, width, height);
        path.addRoundRect(rectF, cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.clipPath(path, Region.Op.INTERSECT);

        // Later calls paint over earlier ones, so the notches cover the ends of the dashed line.
        drawGradient(canvas);
        drawIcon(canvas);
        drawDashedLine(canvas);
        drawNotches(canvas);

        super.dispatchDraw(canvas);
        canvas.restore();
    }

    /**
     * Types 10 and 11 pick gradient pairs; 12 and any other value give the single expired color.
     * backgroundRes is left unchanged, so a bitmap set by setQqStyle stays in place.
     */
    public void setCouponStyle(int type) {
        switch (type) {
            case 12:
                startColor = R.color.coupon_expired_color;
                endColor = R.color.coupon_expired_color;
                break;
            case 11:
                startColor = R.color.coupon_weili_s_color;
                endColor = R.color.coupon_weili_e_color;
                break;
            case 10:
                startColor = R.color.coupon_finance_s_color;
                endColor = R.color.coupon_finance_e_color;
                break;
            default:
                startColor = R.color.coupon_expired_color;
                endColor = R.color.coupon_expired_color;
                break;
        }
        invalidate();
    }

    public void setQqStyle() {
        startColor = R.color.coupon_qq_s_color;
        endColor = R.color.coupon_qq_e_color;
        // No method shown sets backgroundRes back to the default.
        backgroundRes = R.drawable.red_package_coupon_bg;
        invalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // These are the measured sizes, read after super decides them.
        this.width = getMeasuredWidth();
        this.height = getMeasuredHeight();
        // For a 400 px wide card, 400 * 0.265 = 106, so notchX is 106; the cast truncates any
        // fraction.
        this.notchX = (int) (this.width * 0.265);
    }
}
