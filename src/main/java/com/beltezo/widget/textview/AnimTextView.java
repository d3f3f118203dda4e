/*
 * Animates text changes as a vertical scroll. When text is replaced while some is already shown
 * and animation is on, setText keeps the old Layout and restarts ValueAnimation from 0 to that
 * layout's height over 200 ms. It then passes the text to the superclass. Each draw reads the
 * animated value, shifts the old layout up by it with the new layout stacked directly below, and
 * invalidates until the animation ends, after which normal drawing resumes.
 */
package com.beltezo.widget.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 为文字变更赋予滚动动画效果
 */
public class AnimTextView extends AppCompatTextView {

	public Layout oldLayout;
	public Transformation transformation = new Transformation();
	public ValueAnimation textAnimation = new ValueAnimation();
	public boolean textAnimationEnabled = false;

	public AnimTextView(Context context) {
		this(context, null);
	}

	public AnimTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public class ValueAnimation extends Animation {
		public double startValue;
		public double endValue;
		public double currentValue;

		public double getCurrentValue() {
			return currentValue;
		}

		@Override
		public void applyTransformation(float interpolatedTime, Transformation t) {
			if (startValue != endValue) {
				currentValue = startValue + (endValue - startValue) * interpolatedTime;
			} else {
				currentValue = startValue;
			}
		}

		public void setStartValue(double value) {
			reset();
			startValue = value;
		}

		public void setEndValue(double value) {
			reset();
			endValue = value;
		}
	}

	@Override
	public void draw(Canvas canvas) {
		// isInitialized keeps drawing normal until setText has initialized the animation.
		// getTransformation advances it to the current time through applyTransformation and
		// returns false once it has ended.
		if (textAnimationEnabled && textAnimation != null && textAnimation.isInitialized() && canvas != null) {
			boolean more = textAnimation.getTransformation(AnimationUtils.currentAnimationTimeMillis(), transformation);
			if (more) {
				int currentDy = (int) textAnimation.getCurrentValue();
				int saveCount = canvas.save();
				canvas.translate(getTotalPaddingLeft(), getTotalPaddingTop());

				if (oldLayout != null) {
					// With an old layout 60 px high, halfway through dy is 30: the old text starts
					// at -30, and the new one, after shifting down by the old height, at +30. At
					// dy 60 the new text sits where the old one began.
					canvas.translate(0, currentDy * -1);
					oldLayout.draw(canvas);
					canvas.translate(0, oldLayout.getHeight());
				}

				Layout layout = getLayout();
				if (layout != null) {
					layout.draw(canvas);
				}
				canvas.restoreToCount(saveCount);

				// Requests the next frame so the scroll keeps moving.
				invalidate();
			} else {
				super.draw(canvas);
			}
		} else {
			super.draw(canvas);
		}
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		// The empty check makes the first text appear without animation. The null check covers
		// calls made inside the superclass constructor, before field initializers assign
		// textAnimation.
		if (textAnimationEnabled && textAnimation != null && !TextUtils.isEmpty(getText())) {
			transformation.clear();
			// Must be read before super.setText replaces the layout.
			oldLayout = getLayout();

			if (oldLayout != null) {
				// 重定义动画
				textAnimation.reset();
				textAnimation.setStartValue(0);
				textAnimation.setEndValue(oldLayout.getHeight());
				textAnimation.setDuration(200);
				// Comes after the setters, since each calls reset, which leaves the animation
				// uninitialized and would keep draw on the normal path.
				textAnimation.initialize(0, 0, 0, 0);
				textAnimation.startNow();
			}
		}

		super.setText(text, type);
	}

	public void setTextAnimation(boolean textAnimation) {
		this.textAnimationEnabled = textAnimation;
	}
}
