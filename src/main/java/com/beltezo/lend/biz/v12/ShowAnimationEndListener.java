package com.beltezo.lend.biz.v12;

import android.animation.Animator;

/**
 * Clears the adapter's reveal flag once the edit actions have been shown.
 */
public class ShowAnimationEndListener extends LoanCenterAdapterV12.NoOpAnimatorListener {
    private final LoanCenterAdapterV12 adapter;

    public ShowAnimationEndListener(LoanCenterAdapterV12 adapter) {
        adapter.super();
        this.adapter = adapter;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Clearing the flag makes later binds set the layout directly rather than replay the
        // animation.
        adapter.revealed = false;
    }
}
