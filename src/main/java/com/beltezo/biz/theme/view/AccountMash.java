/*
 * A LinearLayout that replaces its background with a top-to-bottom gradient under non-default
 * skins and restores its original background under the default skin. Each constructor and
 * setBackgroundResource records the current background in originalBackground and then applies the
 * current ThemeManager skin. setIsSupportChangeSkin does nothing, so this view always follows skin
 * changes.
 */
package com.beltezo.biz.theme.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import unnamed.SkinChangeable;
import unnamed.ThemeManager;

public class AccountMash extends LinearLayout implements SkinChangeable {

    /**
     * 原始背景图背景
     */
    public Drawable originalBackground;

    public final void initBackground() {
        // Captured before changeSkin runs, because a non-default skin overwrites the background.
        originalBackground = getBackground();
        changeSkin(ThemeManager.getInstance().isDefaultSkin());
    }

    public AccountMash(Context context) {
        super(context);
        initBackground();
    }

    public AccountMash(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBackground();
    }

    public AccountMash(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBackground();
    }

    @Override
    public void setIsSupportChangeSkin(boolean state) {
        // never change it
    }

    @Override
    public void setBackgroundResource(int resId) {
        super.setBackgroundResource(resId);
        // Recaptured so that a later return to the default skin restores this new resource rather
        // than the old one.
        originalBackground = getBackground();
        changeSkin(ThemeManager.getInstance().isDefaultSkin());
    }

    @Override
    public void changeSkin(boolean toDefaultSkin) {
        if (toDefaultSkin) {
            // If no background was ever set, this is null and the background is cleared.
            setBackgroundDrawable(originalBackground);
        } else {
            int colorStart = ThemeManager.getInstance()
                    .getColor("v12tendencyChartMaskStartColor");
            int colorEnd = ThemeManager.getInstance()
                    .getColor("v12tendencyChartMaskEndColor");
            // When either colour equals -1, no gradient is built and the current background is
            // left as it is.
            if (colorStart != -1 && colorEnd != -1) {
                int[] colors = new int[]{colorStart, colorEnd};
                GradientDrawable.Orientation orientation = GradientDrawable.Orientation.TOP_BOTTOM;
                GradientDrawable shaderDrawable = new GradientDrawable(orientation, colors);
                setBackgroundDrawable(shaderDrawable);
            }
        }
    }

}
