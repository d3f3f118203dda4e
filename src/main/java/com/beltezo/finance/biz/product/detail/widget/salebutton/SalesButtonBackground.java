/*
 * Draws a rounded-rectangle button face in either one solid color or a left-to-right gradient,
 * with an optional soft drop shadow. A translucent mask is layered on top while pressed or, if
 * alwaysShowMask is set, at all times. Builder collects the settings and the constructor copies
 * them. Nothing can be drawn until onBoundsChange has stored the size and run initPaints, which
 * creates the paints and the inset rect that draw uses. onStateChange keeps the pressed flag in
 * step with the view's state and asks for a redraw.
 */
package com.beltezo.finance.biz.product.detail.widget.salebutton;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.StateListDrawable;

import androidx.annotation.NonNull;

import unnamed.BaseApplication;
import unnamed.ContextDimensionsKt;

/**
 * Extends StateListDrawable to receive state changes. This class adds no states, and draw is fully
 * replaced.
 */
public final class SalesButtonBackground extends StateListDrawable {
    /**
     * rect, the three paints, width and height are rebuilt together on every bounds change.
     */
    public RectF rect;
    public Paint shadowPaint;
    public Paint maskPaint;
    public int width;
    public int height;
    public boolean pressed;
    public Paint paint;
    /**
     * A solidColor of 0 selects the gradient, so a fully transparent solid fill cannot be
     * requested.
     */
    public int solidColor;
    public int startColor;
    public int endColor;
    public int radius;
    public int shadowRadius;
    public int shadowColor;
    public boolean alwaysShowMask;
    public int maskColor;

    public SalesButtonBackground(Builder builder) {
        this.solidColor = Builder.getSolidColor(builder);
        this.startColor = Builder.getStartColor(builder);
        this.endColor = Builder.getEndColor(builder);
        this.radius = Builder.getRadius(builder);
        this.shadowRadius = Builder.getShadowRadius(builder);
        this.shadowColor = Builder.getShadowColor(builder);
        this.alwaysShowMask = Builder.isAlwaysShowMask(builder);
        this.maskColor = Builder.getMaskColor(builder);
    }

    /**
     * Scans the state array and stops at the first state_pressed. An empty array leaves the flag
     * false.
     */
    public final void updatePressedState(int[] stateSet) {
        this.pressed = false;
        for (int state : stateSet) {
            if (state == android.R.attr.state_pressed) {
                this.pressed = true;
                break;
            }
        }
    }

    /**
     * The shadow pass comes first: shadowPaint fills the same rect in shadowColor and casts the
     * shadow layer. The main fill is then drawn over that rect, leaving only the shadow outside
     * the shape visible.
     */
    public final void drawBackground(Canvas canvas) {
        if (this.shadowRadius > 0) {
            RectF rectF = this.rect;
            int i = this.radius;
            canvas.drawRoundRect(rectF, i, i, this.shadowPaint);
        }
        RectF rectF2 = this.rect;
        int i2 = this.radius;
        canvas.drawRoundRect(rectF2, i2, i2, this.paint);
    }

    public final void initPaints() {
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        if (this.solidColor == 0) {
            // No solid color: horizontal gradient from start to end color
            this.paint.setShader(new LinearGradient(0.0f, this.height / 2, this.width, this.height / 2, this.startColor, this.endColor, Shader.TileMode.CLAMP));
        } else {
            this.paint.setColor(this.solidColor);
        }
        this.rect = new RectF(0.0f, 0.0f, this.width, this.height);
        // Worked example: bounds of 300x100 px, at a density where 2 dp is 4 px, give (4, 4, 296,
        // 96). With shadowRadius 24 this becomes (29, 29, 271, 71) after the shadow inset and the
        // extra 1 px.
        int inset = ContextDimensionsKt.dipToPx(BaseApplication.context, 2.0f);
        this.rect.inset(inset, inset);
        this.shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        if (this.shadowRadius > 0) {
            this.shadowPaint.setColor(this.shadowColor);
            // The shadow is shifted down by a third of its radius using integer division; for
            // example, 24 gives 8 px.
            this.shadowPaint.setShadowLayer(this.shadowRadius, 0.0f, this.shadowRadius / 3, this.shadowColor);
            // Leave room around the shape for the shadow
            this.rect.inset(this.shadowRadius, this.shadowRadius);
            this.rect.inset(1.0f, 1.0f);
        }
        this.maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        this.maskPaint.setColor(this.maskColor);
    }

    @NonNull
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Needs onBoundsChange to have run first, because rect and the paints are null until then.
     */
    @Override
    public void draw(@NonNull Canvas canvas) {
        drawBackground(canvas);
        if (this.pressed || this.alwaysShowMask) {
            RectF rectF = this.rect;
            int i = this.radius;
            canvas.drawRoundRect(rectF, i, i, this.maskPaint);
        }
    }

    /**
     * Each resize rebuilds the gradient, rect and paints from the new size.
     */
    @Override
    public void onBoundsChange(Rect rect) {
        super.onBoundsChange(rect);
        this.width = rect.width();
        this.height = rect.height();
        initPaints();
    }

    /**
     * A redraw is requested on every state change, pressed or not, and the base class result is
     * returned.
     */
    @Override
    public boolean onStateChange(int[] iArr) {
        updatePressedState(iArr);
        invalidateSelf();
        return super.onStateChange(iArr);
    }

    /**
     * Unset fields stay 0 or false. No radius gives square corners, no shadowRadius gives no
     * shadow and no extra inset, and no solidColor selects the gradient.
     */
    public static final class Builder {
        public int solidColor;
        public int startColor;
        public int endColor;
        public int radius;
        public int shadowRadius;
        public int shadowColor;
        public boolean alwaysShowMask;
        public int maskColor;

        public Builder solidColor(int i) {
            this.solidColor = i;
            return this;
        }

        public Builder startColor(int i) {
            this.startColor = i;
            return this;
        }

        public Builder endColor(int i) {
            this.endColor = i;
            return this;
        }

        public Builder radius(int i) {
            this.radius = i;
            return this;
        }

        public Builder shadowRadius(int i) {
            this.shadowRadius = i;
            return this;
        }

        public Builder shadowColor(int i) {
            this.shadowColor = i;
            return this;
        }

        public SalesButtonBackground build() {
            return new SalesButtonBackground(this);
        }

        public Builder alwaysShowMask(boolean z) {
            this.alwaysShowMask = z;
            return this;
        }

        public Builder maskColor(int i) {
            this.maskColor = i;
            return this;
        }

        /**
         * Static accessors through which the drawable's constructor reads the builder fields.
         */
        public static int getSolidColor(Builder builder) {
            return builder.solidColor;
        }

        public static int getEndColor(Builder builder) {
            return builder.endColor;
        }

        public static int getRadius(Builder builder) {
            return builder.radius;
        }

        public static int getStartColor(Builder builder) {
            return builder.startColor;
        }

        public static int getMaskColor(Builder builder) {
            return builder.maskColor;
        }

        public static int getShadowColor(Builder builder) {
            return builder.shadowColor;
        }

        public static int getShadowRadius(Builder builder) {
            return builder.shadowRadius;
        }

        public static boolean isAlwaysShowMask(Builder builder) {
            return builder.alwaysShowMask;
        }
    }
}
