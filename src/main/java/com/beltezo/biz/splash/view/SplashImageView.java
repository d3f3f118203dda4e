/*
 * Image view that can change its measured size to match the drawable's aspect ratio, and can draw
 * the image aligned to the bottom of the measure-spec height. Each onMeasure measures normally,
 * records the spec sizes through CommonPreferences, and sets sizeMode to 1. It then computes
 * adjustedWidth from the measured height and measures again with EXACTLY specs. The drawable field
 * caches getDrawable() and is refreshed whenever a bitmap or drawable is set. onDraw reads the
 * adjusted and spec heights saved during measuring.
 */
package com.beltezo.biz.splash.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import unnamed.CommonPreferences;

public class SplashImageView extends AppCompatImageView {
    //矫正宽高比例：1 按高度计算宽度，0 按宽度计算高度，-1 不矫正
    public int sizeMode;
    /**
     * A value of 1 enables bottom alignment in onDraw. The field defaults to 0.
     */
    public int alignMode;
    public Drawable drawable = null;
    public boolean sizeAdjusted = false;
    public int adjustedWidth = 0;
    public int adjustedHeight = 0;
    /**
     * Height from the last height spec. onDraw compares it with adjustedHeight.
     */
    public int specHeight = 0;

    public SplashImageView(Context context) {
        this(context, null);

        cacheDrawable();
    }

    public SplashImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        cacheDrawable();
    }

    public SplashImageView(Context context, AttributeSet attrs,
                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Field initializers run after super(...), so a drawable set from XML during the super
        // constructor would be left as null in the field. Reading it back here restores it.
        cacheDrawable();
    }

    /**
     * Width = measured height ÷ (intrinsic height ÷ intrinsic width). A 1080×1920 image measured
     * 1600 tall gives 900.
     */
    private float getAutoWidth() {
        if (drawable == null) {
            return 0;
        }

        float ratio = (float) drawable.getIntrinsicHeight()
                / (float) drawable.getIntrinsicWidth();
        // Written as !(ratio > 0), so NaN is caught as well as zero or negative intrinsic sizes
        // (for example -1). Each of these returns 0.
        if (!(ratio > 0)) {
            return 0;
        }

        return getMeasuredHeight() / ratio;
    }

    private float getAutoHeight() {
        if (drawable == null) {
            return 0;
        }

        float ratio = (float) drawable.getIntrinsicHeight()
                / (float) drawable.getIntrinsicWidth();

        // Height = measured width × (intrinsic height ÷ intrinsic width). A 1080×1920 image at
        // width 900 gives 1600.
        return getMeasuredWidth() * ratio;
    }

    public final void fitWidthToRatio() {
        adjustedWidth = (int) (getAutoWidth() + 0.5f);
        adjustedHeight = getMeasuredHeight();
    }

    public final void fitHeightToRatio() {
        adjustedHeight = (int) (getAutoHeight() + 0.5f);
        adjustedWidth = getMeasuredWidth();
    }

    public final void cacheDrawable() {
        drawable = getDrawable();
    }

    public final void recordMeasureSpecs(int serverSplashRealWidth, int serverSplashRealHeight) {
        CommonPreferences.setServerSplashRealWidth(serverSplashRealWidth);
        CommonPreferences.setServerSplashRealHeight(serverSplashRealHeight);

        // Running on every measure, this means the width is always derived from the height.
        sizeMode = 1;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Shifts the image only when bottom alignment is on and the adjusted height is taller than
        // the spec height.
        boolean adjustToBottom = (alignMode == 1) && (specHeight > 0);
        adjustToBottom = adjustToBottom
                && ((adjustedHeight - specHeight) > 0);
        int currentState = -1;
        if (adjustToBottom) {
            currentState = canvas.save();
            // Moves the content up by the overflow, so its bottom meets the spec bottom. For spec
            // 1000 and adjusted 1200, the shift is -200.
            canvas.translate(0, specHeight - adjustedHeight);
        }

        super.onDraw(canvas);

        if (adjustToBottom) {
            canvas.restoreToCount(currentState);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        specHeight = MeasureSpec.getSize(heightMeasureSpec);

        recordMeasureSpecs(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));

        // sizeMode was just set to 1, so this branch calls fitWidthToRatio. The second measure
        // forces the adjusted size.
        if (!sizeAdjusted && (sizeMode != -1)) {
            sizeAdjusted = true;

            if (sizeMode == 1) {
                fitWidthToRatio();
            } else if (sizeMode == 0) {
                fitHeightToRatio();
            }

            int wSpec = MeasureSpec.makeMeasureSpec(adjustedWidth,
                    MeasureSpec.EXACTLY);
            int hSpec = MeasureSpec.makeMeasureSpec(adjustedHeight,
                    MeasureSpec.EXACTLY);

            super.onMeasure(wSpec, hSpec);
        }

        // sizeAdjusted is always cleared here, so the next measure pass adjusts again.
        if (sizeAdjusted) {
            sizeAdjusted = false;
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        sizeAdjusted = false;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);

        drawable = getDrawable();
        sizeAdjusted = false;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);

        // The parameter shadows the field, so the cache is read back from the view instead.
        this.drawable = getDrawable();
        sizeAdjusted = false;
    }
}
