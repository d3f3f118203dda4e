/*
 * Runs when the hide animation started by animateHideActions ends. It puts the row back into its
 * resting, non-edit layout and clears the adapter's revealed flag.
 */
package com.beltezo.lend.biz.v12;

import android.animation.Animator;
import android.view.View;

import unnamed.ContextDimensionsKt;

/**
 * Restores the row's normal layout once the edit actions have been hidden.
 */
public class HideAnimationEndListener extends LoanCenterAdapterV12.NoOpAnimatorListener {

    private final LoanCenterAdapterV12 adapter;
    private final LoanCenterAdapterV12.ItemViewHolder holder;

    public HideAnimationEndListener(LoanCenterAdapterV12 adapter, LoanCenterAdapterV12.ItemViewHolder holder) {
        // NoOpAnimatorListener is an inner class of the adapter, so it needs the adapter as its
        // enclosing instance.
        adapter.super();
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        holder.deleteIcon.setVisibility(View.GONE);
        holder.contentContainer.setPadding(ContextDimensionsKt.dipToPx(holder.itemView.getContext(), 18.0F), 0, 0, 0);
        holder.hideSortContainer.setVisibility(View.GONE);
        // Resetting translation and alpha undoes the animated end state, so a recycled holder
        // starts from its normal position and full opacity.
        holder.leftContainer.setTranslationX(0f);
        holder.deleteIcon.setAlpha(1f);
        holder.hideSortContainer.setTranslationX(0f);
        holder.hideSortContainer.setAlpha(1f);
        adapter.revealed = false;
    }
}
