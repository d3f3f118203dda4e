/*
 * Coil target for an AdCardView's right image load: the placeholder is set directly on the card's
 * right view, while the loaded result or error is passed, together with this target, to
 * DrawableCallbacks.
 */
package com.beltezo.biz.adrequester.widget;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import unnamed.DrawableCallbacks;
import coil.target.Target;

public class RightImageTarget implements Target {

    private final AdCardView cardView;

    public RightImageTarget(AdCardView cardView) {
        this.cardView = cardView;
    }

    @Override
    public void onStart(@NonNull Drawable placeholder) {
        AdCardView.getRightView(cardView).setImageDrawable(placeholder);
    }

    @Override
    public void onError(Drawable error) {
        DrawableCallbacks.onDrawableFailed(this, error);
    }

    @Override
    public void onSuccess(Drawable result) {
        DrawableCallbacks.onDrawableLoaded(this, result);

    }
}
