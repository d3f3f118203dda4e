/*
 * Copies each animated value into the progress view's fraction and asks for a redraw.
 */
package com.ixterio.ui.widget;

import android.animation.ValueAnimator;

//进度改变
class RoundProgressView$2
implements ValueAnimator.AnimatorUpdateListener {
public RoundProgressView progressView;

@Override
public void onAnimationUpdate(ValueAnimator animation) {
 // The cast expects a float-valued animator.
 progressView.progressFraction = (Float) animation.getAnimatedValue();
 progressView.postInvalidate();
}
}
