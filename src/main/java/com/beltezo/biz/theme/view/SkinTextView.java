/*
 * An AppCompatTextView that skins its background and text colour through a BackgroundHelper and a
 * TextColorHelper built from the XML attributes. A non-default skin is applied at construction.
 * setIsSupportChangeSkin updates both helpers and reapplies the skin. Each of the three background
 * setters calls the superclass first, then resets the helper's background and reapplies the
 * current skin, so a background set from code is still skinned.
 */
package com.beltezo.biz.theme.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import unnamed.BackgroundHelper;
import unnamed.SkinChangeable;
import unnamed.TextColorHelper;
import unnamed.ThemeManager;

/**
 * 自定义的TextView，处理 文字颜色，背景图片的换肤
 *
 * @see BackgroundHelper
 * @see TextColorHelper
 */

public class SkinTextView extends AppCompatTextView implements SkinChangeable {

    public BackgroundHelper backgroundHelper;
    public TextColorHelper textColorHelper;

    public SkinTextView(Context context) {
        super(context);
        initHelpers(null);
    }

    public SkinTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHelpers(attrs);
    }

    public SkinTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHelpers(attrs);
    }

    public final void initHelpers(AttributeSet attrs) {
        backgroundHelper = new BackgroundHelper(this);
        backgroundHelper.loadAttributes(attrs);
        textColorHelper = new TextColorHelper(this);
        textColorHelper.readAttributes(attrs);
        // Under the default skin the XML look already holds, so only non-default skins need work
        // here.
        if (!ThemeManager.getInstance().isDefaultSkin()) {
            changeSkin(false);
        }
    }

    @Override
    public void changeSkin(boolean toDefaultSkin) {
        backgroundHelper.applyBackground(toDefaultSkin);
        textColorHelper.updateTextColor(toDefaultSkin);
    }

    @Override
    public void setIsSupportChangeSkin(boolean state) {
        backgroundHelper.setSupportChangeSkin(state);
        textColorHelper.setSupportChangeSkin(state);
        changeSkin(ThemeManager.getInstance().isDefaultSkin());
    }

    @Override
    public void setBackground(Drawable background) {
        super.setBackground(background);
        // The platform View constructor can call setBackground while reading attributes, before
        // initHelpers has run, when backgroundHelper is still null. This check skips skinning in
        // that case.
        if (backgroundHelper != null) {
            backgroundHelper.resetBackground();
            changeSkin(ThemeManager.getInstance().isDefaultSkin());
        }
    }

    @Override
    public void setBackgroundResource(int resId) {
        super.setBackgroundResource(resId);
        // On the platform View, setBackgroundResource sets the drawable through setBackground, so
        // the reset and reapply can run twice for one call.
        if (backgroundHelper != null) {
            backgroundHelper.resetBackground();
            changeSkin(ThemeManager.getInstance().isDefaultSkin());
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        // Uses the same null guard as setBackground, for calls made during superclass
        // construction.
        if (backgroundHelper != null) {
            backgroundHelper.resetBackground();
            changeSkin(ThemeManager.getInstance().isDefaultSkin());
        }
    }

}
