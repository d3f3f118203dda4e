/*
 * Removes the tip view from its panel when the fade-out started by TipDismissRunnable ends,
 * reaching both through the runnable's fields.
 */
package com.beltezo.widget;

import android.view.animation.Animation;

import unnamed.AnimationEndListener;

public class TipFadeListener extends AnimationEndListener {
    public final TipDismissRunnable dismissRunnable;

    public TipFadeListener(TipDismissRunnable dismissRunnable) {
        this.dismissRunnable = dismissRunnable;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        dismissRunnable.panel.removeView(dismissRunnable.view);
    }
}
