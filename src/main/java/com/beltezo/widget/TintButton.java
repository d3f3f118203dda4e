/*
 * A CommonButton that tints its background and its image-based compound drawables using a color
 * list and an alpha read from XML. applyTint holds the rule for both. A stateful color is applied
 * either as its default color with the given opacity or as the full list. With no stateful color,
 * only the alpha is applied. Compound drawables are tinted once, after inflation finishes.
 */
package com.beltezo.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.beltezo.trans.R;

import unnamed.DrawableUtils;

/**
 * bg：颜色+透明度
 */
public class TintButton extends CommonButton {

    public ColorStateList tintColor;
    public Context context;
    public int tintAlpha;
    public Drawable[] compoundDrawables;

    public TintButton(Context context) {
        this(context, null);
    }

    public TintButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TintButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TintButton);
        // 255 is the default and means applyTint makes no alpha change.
        tintAlpha = ta.getInt(R.styleable.TintButton_tintAlpha, 255);
        tintColor = ta.getColorStateList(R.styleable.TintButton_tintColor);
        ta.recycle();
    }

    public final Drawable applyTint(Drawable drawable) {
        // A color list that is not stateful is ignored, and only tintAlpha then matters.
        if (tintColor != null && tintColor.isStateful()) {
            if (tintAlpha != 255) {
                drawable = DrawableUtils.tintDrawableWithOpacity(drawable,
                        tintColor.getDefaultColor(), tintAlpha);
            } else {
                drawable = DrawableUtils.tintDrawableList(drawable, tintColor);
            }
        } else if (tintAlpha != 255) {
            drawable = DrawableUtils.tintDrawableWithAlpha(drawable, tintAlpha);
        }
        return drawable;
    }

    public final void tintCompoundDrawables() {
        compoundDrawables = getCompoundDrawables();
        for (int i = 0; i < compoundDrawables.length; i++) {
            Drawable d = compoundDrawables[i];
            // Only bitmap drawables are tinted. Other drawable types and empty slots among the
            // four (left, top, right, bottom) pass through unchanged.
            if (d instanceof BitmapDrawable) {
                d = applyTint(d);
                compoundDrawables[i] = d;
            }
        }
        super.setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], compoundDrawables[2],
                compoundDrawables[3]);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        tintCompoundDrawables();
    }

    @Override
    public void setBackgroundResource(int resId) {
        // Resource 0 clears the background. A null result from applyTint leaves the current
        // background in place.
        if (resId == 0) {
            setBackgroundDrawable(null);
            return;
        }
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if ((drawable = applyTint(drawable)) != null) {
            setBackgroundDrawable(drawable);
        }
    }
}
