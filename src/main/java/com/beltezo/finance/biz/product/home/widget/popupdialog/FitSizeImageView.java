/*
 * An ImageView that, on each measure pass, resizes itself to its drawable's aspect ratio along one
 * axis and keeps the other axis as first measured. The layout attributes supply fitType and
 * gravity. The setImage overrides keep cachedDrawable in step with the current drawable, and
 * onMeasure uses it to compute targetWidth and targetHeight before measuring again with exact
 * specs. onDraw then compares targetHeight with the specHeight recorded while measuring, and
 * shifts the content upward when the fitted height is larger than what the parent asked for.
 */
package com.beltezo.finance.biz.product.home.widget.popupdialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatImageView;

import com.beltezo.finance.R;

/**
 * 可自动调整宽高的ImageView
 */
public class FitSizeImageView extends AppCompatImageView {

    /**
     * Values for fitType; -1, the default when the attribute is absent, leaves the view at its
     * normal measured size.
     */
    public static final int FIT_TYPE_WIDTH = 1;
    public static final int FIT_TYPE_HEIGTH = 0;

    public int fitType;
    public int gravity;

    /**
     * Every image setter refreshes this from getDrawable(), so measuring always reads the current
     * image's intrinsic size.
     */
    public Drawable cachedDrawable;
    public boolean needsMeasure;

    public int targetWidth;
    public int targetHeight;

    /**
     * Size taken from the last height MeasureSpec; onDraw uses it to find how far the fitted
     * height goes past it.
     */
    public int specHeight;

    public FitSizeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        refreshDrawable();
    }

    public FitSizeImageView(Context context) {
        this(context, null);
    }

    public FitSizeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SplashImageView);
            fitType = typedArray.getInt(R.styleable.SplashImageView_fitType, -1);
            gravity = typedArray.getInt(R.styleable.SplashImageView_gravity, -1);
            typedArray.recycle();
        }
        refreshDrawable();
    }

    private float getAutoHeight() {
        if (cachedDrawable == null) return 0;
        // Ratio is intrinsic height over intrinsic width; a 200x100 drawable in a view measured
        // 300 wide gives 0.5 and an auto height of 150.
        float titRatio = (float) (cachedDrawable.getIntrinsicHeight()) / (float) (cachedDrawable.getIntrinsicWidth());
        return (float) (FitSizeImageView.this.getMeasuredWidth()) * titRatio;
    }

    private float getAutoWidth() {
        if (cachedDrawable == null) return 0;
        float titRatio = (float) (cachedDrawable.getIntrinsicHeight()) / (float) (cachedDrawable.getIntrinsicWidth());
        float autoWidth = 0;
        // Only a positive ratio is divided by; otherwise the returned width stays 0.
        if (titRatio > 0) {
            autoWidth = FitSizeImageView.this.getMeasuredHeight() / titRatio;
        }
        return autoWidth;
    }

    public final void fitWidthToAspect() {
        // Adding 0.5 before the cast rounds to the nearest pixel, so 149.6 becomes 150.
        targetWidth = (int) (getAutoWidth() + 0.5f);
        targetHeight = getMeasuredHeight();
    }

    public final void fitHeightToAspect() {
        targetHeight = (int) (getAutoHeight() + 0.5f);
        targetWidth = getMeasuredWidth();
    }

    public final void refreshDrawable() {
        cachedDrawable = getDrawable();
    }

    @Override
    public void onDraw(Canvas canvas) {
        boolean restore = false;
        int save = -1;
        if (gravity == Gravity.CENTER_HORIZONTAL) {
            // The shift applies only when the fitted height exceeds the spec height. With
            // targetHeight 900 and specHeight 800, the canvas moves up 100 so the image's bottom
            // edge lines up with the spec height.
            if (specHeight > 0 && targetHeight - specHeight > 0) {
                save = canvas.save();
                canvas.translate(0, -(targetHeight - specHeight));
                restore = true;
            }
        }
        super.onDraw(canvas);
        if (restore) {
            // Restores exactly the save taken above, so the translation does not carry into later
            // drawing on this canvas.
            canvas.restoreToCount(save);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This first pass supplies the measured width and height that the fit methods scale from.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        specHeight = MeasureSpec.getSize(heightMeasureSpec);
        // needsMeasure marks a fit in progress. It is cleared at the end of this method and by the
        // size and image setters, so each new measure call fits again.
        if (!needsMeasure) {
            if (fitType != -1) {
                needsMeasure = true;
                if (fitType == FIT_TYPE_WIDTH) {
                    fitWidthToAspect();
                } else if (fitType == FIT_TYPE_HEIGTH) {
                    fitHeightToAspect();
                }
                // The second pass forces the computed size with EXACTLY specs, replacing the size
                // the first pass chose.
                super.onMeasure(MeasureSpec.makeMeasureSpec(targetWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(targetHeight, MeasureSpec.EXACTLY));
            }
        }
        if (needsMeasure) {
            needsMeasure = false;
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        needsMeasure = false;
    }

    /**
     * 设置图片适应类型
     */
    public void setFitType(int type) {
        fitType = type;
        // requestLayout makes onMeasure run again with the new type; invalidate redraws with it.
        requestLayout();
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // Refreshed after super so the next measure scales from the new image's intrinsic size.
        cachedDrawable = getDrawable();
        needsMeasure = false;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        cachedDrawable = getDrawable();
        needsMeasure = false;
    }

    @Override
    public void setImageResource(@DrawableRes int resId) {
        super.setImageResource(resId);
        cachedDrawable = getDrawable();
        needsMeasure = false;
    }
}
