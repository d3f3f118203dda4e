package com.beltezo.widget;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class TipDismissRunnable implements Runnable {
    public final NewDigitInputPanel panel;
    public final View view;

    public TipDismissRunnable(NewDigitInputPanel panel, View view) {
        this.panel = panel;
        this.view = view;
    }

    /**
     * Needs an Activity context. Nothing happens once the Activity is finishing. The tip is
     * faded while still visible, and TipFadeListener removes it when the fade ends.
     */
    @Override
    public void run() {
        if (((Activity) NewDigitInputPanel.getPanelContext(panel)).isFinishing()) {
            return;
        }

        Animation anim = AnimationUtils.loadAnimation(NewDigitInputPanel.getPanelContext(panel), android.R.anim.fade_out);
        anim.setAnimationListener(new TipFadeListener(this));
        view.startAnimation(anim);
    }
}
