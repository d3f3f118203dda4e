/*
 * An AppCompatImageView that hands image skinning to a SkinableImageHelper built from the XML
 * attributes. Unlike the skinned text views, construction always applies the current skin,
 * including the default one. setImageResource refreshes the helper's drawable and reapplies the
 * skin, so an image set from code is still skinned.
 */
package com.beltezo.biz.theme.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import unnamed.SkinChangeable;
import unnamed.SkinableImageHelper;
import unnamed.ThemeManager;

/**
 * 不建议使用此类来代替原生ImageView, 简单的设置图片，尽量直接使用XML属性
 */

public class SkinImageView extends AppCompatImageView implements SkinChangeable {

    public SkinableImageHelper imageHelper;

    public SkinImageView(Context context) {
        super(context);
        initHelper(null);
    }

    public SkinImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHelper(attrs);
    }

    public SkinImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHelper(attrs);
    }

    public final void initHelper(AttributeSet attrs) {
        imageHelper = new SkinableImageHelper(this);
        imageHelper.readAttributes(attrs);
        changeSkin(ThemeManager.getInstance().isDefaultSkin());
    }

    @Override
    public void changeSkin(boolean toDefaultSkin) {
        imageHelper.applySkin(toDefaultSkin);
    }

    @Override
    public void setIsSupportChangeSkin(boolean state) {
        imageHelper.setSupportChangeSkin(state);
        changeSkin(ThemeManager.getInstance().isDefaultSkin());
    }

    public void setBackgroundKey(String key) {
        // Only changes the key. This method does not call changeSkin.
        imageHelper.setBackgroundKey(key);
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // Runs after super.setImageResource, so the new resource is already on the view when the
        // helper refreshes.
        imageHelper.refreshDrawable();
        changeSkin(ThemeManager.getInstance().isDefaultSkin());
    }

}
