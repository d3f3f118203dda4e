/*
 * Sizes an image view from its drawable's intrinsic size. After the normal measure, onMeasure
 * computes fitWidth and fitHeight in one of three modes: width from measured height, height from
 * measured width, or the intrinsic size rescaled between densities. It then measures again with
 * both values as EXACTLY. The drawable field mirrors getDrawable() and is refreshed by initDensity
 * and by each setImage override. With gravityDirect 1, onDraw shifts the content up so the bottom
 * of an image taller than the measured height stays visible, and enableFit turns both the
 * re-measure and the shift off.
 */
package com.beltezo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatImageView;

public class FitSizeImageView extends AppCompatImageView {
    public static final int FIT_AUTO_HEIGHT = 0;
    public static final int FIT_AUTO_WIDTH = 1;
    public static final int FIT_AUTO_ORIGINAL = 2;

    /**
     * -1 means no fit mode, matching both the attribute default and the check in onMeasure.
     */
    public int fitSizeType = -1;
    public int fitWidth;
    public int fitHeight;

    /**
     * Size taken from the latest heightMeasureSpec; onDraw compares fitHeight against it.
     */
    public int specHeight;

    public int gravityDirect = -1;

    public boolean needsMeasure;

    public Drawable drawable;

    public float origDensity = 1.0F;
    public float density = 1.0F;

    public boolean enableFit = true;

    public FitSizeImageView(Context context) {
        this(context, null);
    }

    public FitSizeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        // Runs after the three-argument constructor has already called initDensity, so drawable
        // and density are read a second time.
        initDensity(context);
    }

    public FitSizeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, com.zenlanix.lib.base.R.styleable.FitSizeImageView);
            fitSizeType = a.getInt(com.zenlanix.lib.base.R.styleable.FitSizeImageView_fitSizeType, -1);
            gravityDirect = a.getInt(com.zenlanix.lib.base.R.styleable.FitSizeImageView_gravityDirect, -1);
            a.recycle();
        }
        initDensity(context);
    }

    private float getAutoWidth() {
        if (drawable == null) {
            return 0;
        }
        // 1. 计算出图片的宽高比
        float width = drawable.getIntrinsicWidth();
        float height = drawable.getIntrinsicHeight();
        // Height over width: a 200×100 drawable gives 0.5, and a measured height of 50 then yields
        // a width of 50 / 0.5 = 100; a non-positive ratio yields 0.
        float scale = height / width;
        // 2. 知道了宽高比以及自由我们设置的高度，即可算出缩放后的宽度
        return scale > 0 ? getMeasuredHeight() / scale : 0;
    }

    private float getAutoHeight() {
        if (drawable == null) {
            return 0;
        }
        // 1. 计算出图片的宽高比
        float width = drawable.getIntrinsicWidth();
        float height = drawable.getIntrinsicHeight();
        // With the same 200×100 drawable (ratio 0.5) and a measured width of 300, the height is
        // 300 × 0.5 = 150.
        float scale = height / width;
        // 2. 知道了宽高比以及自由我们设置的宽度，即可算出缩放后的高度
        return getMeasuredWidth() * scale;
    }

    public final void fitOriginalSize() {
        if (drawable == null) {
            fitWidth = fitHeight = 0;
            return;
        }
        // Converts the intrinsic size out of origDensity and into the device density, adding 0.5
        // before each truncation. For example, 90 px with origDensity 3 and density 2 gives (30 +
        // 0.5) × 2 + 0.5 = 61.5, stored as 61.
        fitWidth = (int) ((drawable.getIntrinsicWidth() / origDensity + 0.5F) * density + 0.5F);
        fitHeight = (int) ((drawable.getIntrinsicHeight() / origDensity + 0.5F) * density + 0.5F);
    }

    public final void fitAutoWidth() {
        fitWidth = (int) (getAutoWidth() + 0.5F);
        fitHeight = getMeasuredHeight();
    }

    public final void fitAutoHeight() {
        fitHeight = (int) (getAutoHeight() + 0.5F);
        fitWidth = getMeasuredWidth();
    }

    /**
     * 获取当前的drawable以及屏幕密度
     */
    public final void initDensity(Context context) {
        drawable = getDrawable();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        density = dm.density;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (enableFit) {
            // The shift applies only when the fitted height exceeds the spec height. For example,
            // fitHeight 500 with specHeight 400 moves the drawing up by 100, so the bottom 400
            // pixels show.
            boolean rev = gravityDirect == 1 && specHeight > 0 && (fitHeight - specHeight) > 0;
            int saved = -1;
            if (rev) {
                saved = canvas.save();
                // measured height greater than size of canvas
                canvas.translate(0, -(fitHeight - specHeight));
            }
            super.onDraw(canvas);
            if (rev) {
                // Restoring to the saved count undoes the translate, so later drawing on this
                // canvas is not shifted.
                canvas.restoreToCount(saved);
            }
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This first pass sets the measured width and height that fitAutoWidth and fitAutoHeight
        // read.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!enableFit)
            return;

        specHeight = MeasureSpec.getSize(heightMeasureSpec);
        // needsMeasure is set while the fit runs and cleared before returning, so every measure
        // pass with a fit mode recomputes the fitted size from scratch.
        if (!needsMeasure && fitSizeType != -1) {
            needsMeasure = true;

            if (fitSizeType == FIT_AUTO_WIDTH) {
                fitAutoWidth();
            } else if (fitSizeType == FIT_AUTO_HEIGHT) {
                fitAutoHeight();
            } else if (fitSizeType == FIT_AUTO_ORIGINAL) {
                fitOriginalSize();
            }

            widthMeasureSpec = MeasureSpec.makeMeasureSpec(fitWidth, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(fitHeight, MeasureSpec.EXACTLY);
            // Measuring again with EXACTLY specs makes the fitted size the view's final measured
            // size.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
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

    public void setEnableFit(boolean enableFit) {
        this.enableFit = enableFit;
    }

    public void setFitType(int fitSizeType) {
        this.fitSizeType = fitSizeType;
        // requestLayout makes the next measure pass apply the new mode.
        requestLayout();
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // Keeps the drawable field in step with the shown image so the next measure fits the new
        // intrinsic size.
        this.drawable = getDrawable();
        needsMeasure = false;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        this.drawable = getDrawable();
        needsMeasure = false;
    }

    @Override
    public void setImageResource(@DrawableRes int resId) {
        super.setImageResource(resId);
        this.drawable = getDrawable();
        needsMeasure = false;
    }

    public void setOrigDensityDpi(float origDensity) {
        this.origDensity = origDensity;
    }
}
