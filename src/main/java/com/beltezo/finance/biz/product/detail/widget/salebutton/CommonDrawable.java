/*
 * Paints a rounded-rectangle background with an optional drop shadow and a translucent overlay for
 * the sale button styles. A Builder collects colours and sizes, and the constructor copies them.
 * The paints and the drawing rectangle are created only in initPaints, which onBoundsChange calls
 * each time the size changes. onStateChange records whether the pressed state is present and
 * redraws. draw then paints the shadow, the fill and the overlay, all with the same corner radius;
 * the overlay appears while pressed or whenever the builder enabled it.
 */
package com.beltezo.finance.biz.product.detail.widget.salebutton;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.StateListDrawable;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.beltezo.BaseApplication;
import com.ixterio.android.extensions.framework.DimenUtils;

public final class CommonDrawable extends StateListDrawable {
    /**
     * Drawing rectangle: the drawable's full size shrunk by 2dp on each side and, when there is a
     * shadow, by the shadow radius plus one more pixel. It stays null until the first bounds
     * change.
     */
    public RectF bounds;
    public Paint backgroundPaint;
    public Paint shadowPaint;
    public Paint fillPaint;

    /**
     * True while the last state array passed to onStateChange contained state_pressed.
     */
    public boolean pressed;

    public int width;
    public int height;
    @ColorInt
    public int solidColor;
    @ColorInt
    public int gradientStart;
    @ColorInt
    public int gradientEnd;
    public int cornerRadius;
    @ColorInt
    public int overlayColor;
    @ColorInt
    public int shadowColor;
    public int shadowRadius;
    /**
     * Copied from the builder's enabled flag; when true the overlay is drawn in every state, not
     * only while pressed.
     */
    public boolean alwaysOverlay;

    public CommonDrawable(Builder builder) {
        this.solidColor = Builder.getSolidColor(builder);
        this.gradientStart = Builder.getGradientStart(builder);
        this.gradientEnd = Builder.getGradientEnd(builder);
        this.cornerRadius = Builder.getCornerRadius(builder);
        this.shadowRadius = Builder.getShadowRadius(builder);
        this.shadowColor = Builder.getShadowColor(builder);
        this.alwaysOverlay = Builder.isEnabled(builder);
        this.overlayColor = Builder.getOverlayColor(builder);
    }

    @NonNull
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Resets the flag first, so a state array without state_pressed, including an empty one,
     * clears an earlier press.
     */
    public final void updatePressedState(int[] state) {
        pressed = false;
        for (int s : state) {
            if (s == android.R.attr.state_pressed) {
                pressed = true;
                break;
            }
        }
    }

    /**
     * The shadow paint carries a shadow layer, so drawing it first with the same rectangle leaves
     * the blurred shadow showing around the fill painted on top of it.
     */
    public final void drawBackground(Canvas canvas) {
        if (shadowRadius > 0) {
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, shadowPaint);
        }

        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, backgroundPaint);
    }

    /**
     * Must run before draw, since draw uses the paints and rectangle created here. Each call
     * replaces all three paints and the rectangle with new ones sized to the current width and
     * height.
     */
    public final void initPaints() {
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        // A solid colour of zero counts as unset and selects a horizontal gradient from
        // gradientStart at the left edge to gradientEnd at the right edge, clamped beyond the
        // ends. Any other value fills with that one colour.
        if (solidColor == 0) {
            LinearGradient linearGradient = new LinearGradient(0, height / 2, width, height / 2, gradientStart,
                    gradientEnd, Shader.TileMode.CLAMP);
            backgroundPaint.setShader(linearGradient);
        } else {
            backgroundPaint.setColor(solidColor);
        }
        bounds = new RectF(0, 0, width, height);
        int offset = DimenUtils.dp2px(BaseApplication.context, 2);
        bounds.inset(offset, offset);
        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        if (shadowRadius > 0) {
            shadowPaint.setColor(shadowColor);
            // The blur radius is shadowRadius, and the shadow falls shadowRadius/3 pixels lower
            // (integer division) with no sideways offset.
            shadowPaint.setShadowLayer(shadowRadius, 0, shadowRadius / 3, shadowColor);
            // Example at a density where 2dp is 4px, with a 300x120 size and shadowRadius 24: the
            // insets give 4,4,296,116, then 28,28,272,92, then 29,29,271,91, and the shadow sits
            // 24/3 = 8px lower.
            bounds.inset(shadowRadius, shadowRadius);
            bounds.inset(1, 1);
        }
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        fillPaint.setColor(overlayColor);
    }

    @Override
    public void draw(Canvas canvas) {
        drawBackground(canvas);
        if (pressed || alwaysOverlay) {
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint);
        }
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        width = bounds.width();
        height = bounds.height();
        initPaints();
    }

    @Override
    public boolean onStateChange(int[] state) {
        updatePressedState(state);
        // Invalidates every time, so a press toggles the overlay whatever the superclass reports.
        invalidateSelf();
        return super.onStateChange(state);
    }

    /**
     * Fields left unset stay zero or false, which means no solid colour, gradient ends of zero, no
     * shadow and an overlay only while pressed. Each setter returns the builder for chaining.
     */
    public static final class Builder {
        public int solidColor;
        @ColorInt
        public int gradientStart;
        @ColorInt
        public int gradientEnd;
        public int cornerRadius;
        public int shadowRadius;
        @ColorInt
        public int shadowColor;
        public boolean enabled;
        @ColorInt
        public int overlayColor;

        /**
         * These static getters read the builder's fields for the CommonDrawable constructor.
         */
        public static int getSolidColor(Builder builder) {
            return builder.solidColor;
        }

        public static int getGradientEnd(Builder builder) {
            return builder.gradientEnd;
        }

        public static int getCornerRadius(Builder builder) {
            return builder.cornerRadius;
        }

        public static int getGradientStart(Builder builder) {
            return builder.gradientStart;
        }

        public static int getOverlayColor(Builder builder) {
            return builder.overlayColor;
        }

        public static int getShadowColor(Builder builder) {
            return builder.shadowColor;
        }

        public static int getShadowRadius(Builder builder) {
            return builder.shadowRadius;
        }

        public static boolean isEnabled(Builder builder) {
            return builder.enabled;
        }

        public Builder setSolidColor(@ColorInt int color){
            this.solidColor = color;
            return this;
        }

        public Builder setGradientStart(@ColorInt int color){
            this.gradientStart = color;
            return this;
        }

        public Builder setGradientEnd(@ColorInt int color){
            this.gradientEnd = color;
            return this;
        }

        public Builder setCornerRadius(int cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public Builder setShadowRadius(int radius){
            this.shadowRadius = radius;
            return this;
        }

        public Builder setShadowColor(@ColorInt int color){
            this.shadowColor = color;
            return this;
        }

        public Builder setOverlayColor(@ColorInt int color){
            this.overlayColor = color;
            return this;
        }

        public Builder setEnabled(boolean enabled){
            this.enabled = enabled;
            return this;
        }

        public CommonDrawable build(){
            return new CommonDrawable(this);
        }
    }
}
