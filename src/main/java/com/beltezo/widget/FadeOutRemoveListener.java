package com.beltezo.widget;

import android.view.View;
import android.view.animation.Animation;

import unnamed.AnimationEndListener;

public class FadeOutRemoveListener extends AnimationEndListener {

    public final NewDigitInputPanelV12 panel;
    public final View view;

    public FadeOutRemoveListener(NewDigitInputPanelV12 panel, View view) {
        this.panel = panel;
        this.view = view;
    }

    /**
     * Detaches the tip view once its fade-out ends, so it does not stay attached.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        panel.removeView(view);
    }
}
