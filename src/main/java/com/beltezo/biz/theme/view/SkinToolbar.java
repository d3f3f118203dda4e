/*
 * A Toolbar whose background is the only part that follows the skin, through a BackgroundHelper
 * loaded with the XML attributes. A non-default skin is applied at construction and changeSkin
 * forwards to the helper. setIsSupportChangeSkin updates the helper and reapplies the current
 * skin. Backgrounds set from code are not passed on to the helper.
 */
package com.beltezo.biz.theme.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.Toolbar;

import unnamed.BackgroundHelper;
import unnamed.SkinChangeable;
import unnamed.ThemeManager;

/**
 * 自定义toolbar,  用来处理背景图片的换肤
 *
 * @see BackgroundHelper
 */

public class SkinToolbar extends Toolbar implements SkinChangeable {

    public BackgroundHelper backgroundHelper;

    public SkinToolbar(Context context) {
        super(context);
        initHelper(null);
    }

    public SkinToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHelper(attrs);
    }

    public SkinToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHelper(attrs);
    }

    public final void initHelper(AttributeSet attrs) {
        backgroundHelper = new BackgroundHelper(this);
        backgroundHelper.loadAttributes(attrs);
        // Under the default skin the XML background is already in place, so nothing is applied.
        if (!ThemeManager.getInstance().isDefaultSkin()) {
            changeSkin(false);
        }
    }

    @Override
    public void changeSkin(boolean toDefaultSkin) {
        backgroundHelper.applyBackground(toDefaultSkin);
    }

    @Override
    public void setIsSupportChangeSkin(boolean state) {
        backgroundHelper.setSupportChangeSkin(state);
        // Reapplied at once, so changing support takes effect without waiting for the next skin
        // toggle.
        changeSkin(ThemeManager.getInstance().isDefaultSkin());
    }

}
