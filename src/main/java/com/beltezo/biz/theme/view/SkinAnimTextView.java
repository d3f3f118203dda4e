/*
 * An AnimTextView whose background and text colour follow the skin through a BackgroundHelper and
 * a TextColorHelper, both built from the XML attributes during construction. At construction the
 * skin is applied only when the current skin is not the default. setIsSupportChangeSkin updates
 * both helpers and then reapplies the current skin.
 */
package com.beltezo.biz.theme.view;

import android.content.Context;
import android.util.AttributeSet;

import com.beltezo.widget.textview.AnimTextView;

import unnamed.BackgroundHelper;
import unnamed.SkinChangeable;
import unnamed.TextColorHelper;
import unnamed.ThemeManager;

/**
 * 不建议使用此类来代替TextView, 尽量背景图片使用原生的XML属性
 *
 * @see AnimTextView
 * @see BackgroundHelper
 * @see TextColorHelper
 */
public class SkinAnimTextView extends AnimTextView implements SkinChangeable {

    public BackgroundHelper backgroundHelper;
    public TextColorHelper textColorHelper;

    public SkinAnimTextView(Context context) {
        super(context);
        // Views created from code pass null attributes to both helpers.
        initHelpers(null);
    }

    public SkinAnimTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHelpers(attrs);
    }

    public final void initHelpers(AttributeSet attrs) {
        backgroundHelper = new BackgroundHelper(this);
        backgroundHelper.loadAttributes(attrs);
        textColorHelper = new TextColorHelper(this);
        textColorHelper.readAttributes(attrs);

        // Under the default skin the view keeps the look given by its XML, so nothing is applied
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
        // Reapplied at once, so switching support on or off takes effect without waiting for the
        // next skin toggle.
        changeSkin(ThemeManager.getInstance().isDefaultSkin());
    }

}
