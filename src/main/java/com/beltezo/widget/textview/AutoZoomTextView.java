/*
 * Scales text to fit the width inside the padding, letting it grow up to 1.125 times the size set
 * at construction. Size and text changes both call fitText, which subtracts padding and runs
 * findFittingTextSize. That method writes sizes straight to the view's own Paint rather than
 * through setTextSize, and fitText ignores its result.
 */
package com.beltezo.widget.textview;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 可根据宽度自动缩放文字
 */
public class AutoZoomTextView extends AppCompatTextView {
	public float maxTextSize;

	public AutoZoomTextView(Context context) {
		this(context, null);
	}

	public AutoZoomTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AutoZoomTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initMaxTextSize();
	}

	public final void initMaxTextSize() {
		maxTextSize = this.getTextSize() * 1.125f;
	}

	public final synchronized void fitText(String text, int width) {
		if (TextUtils.isEmpty(text) || (width <= 0)) {
			return;
		}

		width -= this.getPaddingLeft() + this.getPaddingRight();
		findFittingTextSize(text, width);
	}

	/**
	 * 找到合适的字体大小以适配给定的宽度
	 */
	public final int findFittingTextSize(String text, int allowedWidth) {
		Paint paint = this.getPaint();
		paint.setTextSize(maxTextSize);

		float tv_size = paint.getTextSize();

		int tries = 0;
		// Starts at maxTextSize and rescales by allowedWidth/textWidth each pass, truncated to
		// whole pixels, until the text fits or the new size equals the previous one. With max 36,
		// text 400 px wide and 300 px allowed, the next size is 27, and the loop breaks if 27
		// fits. Returns 0 when the text fits at maxTextSize on the first pass.
		while (tries != tv_size) {
			float textWidth = paint.measureText(text);
			if (allowedWidth >= textWidth) {
				break;
			}
			tv_size = paint.getTextSize();
			// 缩放到合适大小
			float newSize = allowedWidth / textWidth * tv_size;
			if (newSize > maxTextSize) {
				newSize = maxTextSize;
			}
			tries = (int) newSize;
			paint.setTextSize(tries);
		}
		return tries;
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitText(this.getText().toString(), w);
	}

	@Override
	public void onTextChanged(final CharSequence text, final int start, final int before, final int after) {
		super.onTextChanged(text, start, before, after);

		fitText(text.toString(), this.getWidth());
	}
}
