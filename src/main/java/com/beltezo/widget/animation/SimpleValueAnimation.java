/*
 * Animates a plain number instead of a view: each frame stores in current the value between from
 * and to, and callers read it through getCurrentValue, while the Transformation is left untouched.
 */
package com.beltezo.widget.animation;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 简单一般地变化动画(如：改变数字大小)
 */
public class SimpleValueAnimation extends Animation {
    public double from;//动画起始值
    public double to;//动画终止值
    public double current;//动画过渡差值

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        // Example: from 10 to 20 at interpolatedTime 0.25 gives 12.5.
        current = from != to ? from + (to - from) * interpolatedTime : from;
    }

    public double getCurrentValue() {
        return current;
    }

    public void setFrom(double from) {
        // The animation is reset before an endpoint changes, so it can run again over the new
        // range.
        this.reset();
        this.from = from;
    }

    public void setTo(double to) {
        this.reset();
        this.to = to;
    }

}
