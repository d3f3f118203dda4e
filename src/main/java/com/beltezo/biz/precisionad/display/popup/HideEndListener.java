/*
 * Ends the popup's hide sequence: once the hide AnimatorSet finishes, it runs the optional pending
 * action and then closes the activity through finishAfterHide. Its parent listener holds no view,
 * so animation start changes nothing.
 */
package com.beltezo.biz.precisionad.display.popup;

import android.animation.Animator;

class HideEndListener extends PopupStyleActivity.ViewVisibilityListener {
    private final PopupStyleActivity.PendingAction action;
    private final PopupStyleActivity activity;

    HideEndListener(PopupStyleActivity activity, PopupStyleActivity.PendingAction action) {
        activity.super();
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (action != null) {
            action.run();
        }
        activity.finishAfterHide();
    }
}
