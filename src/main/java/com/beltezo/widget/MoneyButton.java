/*
 * Tints a CommonButton's background and its bitmap compound drawables from the button's text
 * color. After inflation, onFinishInflate runs background tinting first and compound-drawable
 * tinting second; any later setBackgroundDrawable call goes through the same background path. With
 * a stateful text color, drawables get a two-state list built from the normal and pressed text
 * colors. Otherwise the background gets a pressed effect and compound drawables get a single-color
 * list.
 */
package com.beltezo.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;
import android.os.Build;
import android.util.AttributeSet;

import unnamed.BaseApplication;
import unnamed.DrawableUtils;

/**
 * 与CommonButton类似，支持多态的动态着色
 **/
public class MoneyButton extends CommonButton{
	
	/**
	 * Refilled from getTextColors on every tint pass, so they always reflect the current text
	 * color.
	 */
	private ColorStateList textColorStates;
	private int normalTextColor, pressedTextColor;

	private Drawable[] compoundDrawables;
	
	public MoneyButton(Context context) {
		this(context, null);
	}

	public MoneyButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private Drawable tintWithTextColor(Drawable drawable) {
		textColorStates = getTextColors();
		if (textColorStates == null) {
			return drawable;
		}
		
		// An empty state set yields the normal color, falling back to white; the pressed color
		// below falls back to black.
		normalTextColor = textColorStates.getColorForState(new int[0], Color.WHITE);

		ColorStateList pressedStates;
		if (textColorStates.isStateful()) {
			pressedTextColor = textColorStates.getColorForState(new int[]{android.R.attr.state_pressed}, Color.BLACK);
			pressedStates = DrawableUtils.createStateColorList(normalTextColor, pressedTextColor);
		} else {
			// A stateless text color becomes a one-color list, which is also applied back as the
			// text color.
			pressedStates = DrawableUtils.createColorStateList(normalTextColor);
			this.setTextColor(pressedStates);
		}

		return DrawableUtils.tintDrawableList(drawable, pressedStates);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Runs after inflation so that the text color and background set in XML are both
		// available.
		applyBackgroundTint();
		tintCompoundDrawables();
	}

	@Override
	public void setBackgroundDrawable(Drawable background) {
		// Every non-null background passes through tinting. A null argument clears the background.
		if (background == null) {
			super.setBackgroundDrawable(null);
			return;
		}
		tintBackground(background);
	}

	// 6.0以上才支持颜色状态选择器着色背景，低版本不支持
	private void applyBackgroundTint() {
		// Passing null makes tintBackground reuse the background already set, such as one from
		// XML.
		tintBackground(null);
	}

	/**
	 * 对背景进行着色处理
	 * 低于6.0的平台不做着色处理
	 * 6.0及以上平台，TextColor有状态时跟随TextColor着色规则，否则采用按下效果
     */
	private void tintBackground(Drawable drawable) {
		if(drawable == null){
			drawable = getBackground();
		}

		// Tinting needs API 23 (M), which also introduced DrawableWrapper. Other drawable types,
		// or older platforms, are set back unchanged.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && drawable != null
				&& (drawable instanceof BitmapDrawable
				|| drawable instanceof DrawableWrapper)) {
			textColorStates = getTextColors();
			if (textColorStates != null && textColorStates.isStateful()) {
				normalTextColor = textColorStates.getColorForState(new int[0], Color.WHITE);
				pressedTextColor = textColorStates.getColorForState(new int[]{android.R.attr.state_pressed}, Color.BLACK);
				ColorStateList colorList = DrawableUtils.createStateColorList(normalTextColor, pressedTextColor);
				drawable = DrawableUtils.tintDrawableList(drawable, colorList);
			} else {// 采用手势按下效果
				drawable = DrawableUtils.applyPressedEffect(BaseApplication.application, drawable);
			}
		}

		// Nothing is set when there is neither an argument nor a current background.
		if(drawable != null){
			super.setBackgroundDrawable(drawable);
		}
	}

	private void tintCompoundDrawables() {
		// Four slots (left, top, right, bottom); empty slots are null and skipped, because
		// instanceof is false for null.
		compoundDrawables = getCompoundDrawables();
		for (int i = 0; i < compoundDrawables.length; i++) {
			Drawable drawable = compoundDrawables[i];
			if (drawable instanceof BitmapDrawable) {
				drawable = tintWithTextColor(drawable);
				compoundDrawables[i] = drawable;
			}
		}
		
		// setCompoundDrawables uses each drawable's own bounds rather than resizing it to its
		// intrinsic size.
		super.setCompoundDrawables(compoundDrawables[0], compoundDrawables[1],
				compoundDrawables[2], compoundDrawables[3]);
	}

}
