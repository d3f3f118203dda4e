/*
 * A FalsifyHeader whose visible part is a separate WalletRefreshHeader. Drag offsets become that
 * header's visible height and loading frame, refresh start and finish are forwarded to it, and
 * entering pull-down refreshes its tip text.
 */
package com.beltezo.finance.biz.wallet.detail.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.header.FalsifyHeader;

import unnamed.RefreshLayout;

/**
 * Forwards refresh callbacks to a WalletRefreshHeader. setWalletRefresher must be called before onStartAnimator,
 * onFinish or onMoving, which use refreshHeader without a null check.
 */
public class WalletFalsifyHeader extends FalsifyHeader {

    public WalletRefreshHeader refreshHeader;

    public WalletFalsifyHeader(Context context) {
        super(context);
    }

    public WalletFalsifyHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWalletRefresher(WalletRefreshHeader refreshHeader) {
        this.refreshHeader = refreshHeader;
        // The target starts collapsed, with zero visible height, until the first drag offset
        // arrives.
        refreshHeader.setVisibleHeight(0);
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            case PullDownToRefresh:
                if (null != refreshHeader)
                    refreshHeader.refreshBesideTipText();
                break;
            // Every other state is ignored, and the superclass handler is never called here.
            default:
                break;
        }
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        // The target's state is set to refreshing before its animator starts.
        refreshHeader.setState(RefreshState.Refreshing);
        refreshHeader.onStartAnimator(refreshLayout, height, maxDragHeight);
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        // The target's return value goes back to the refresh layout unchanged.
        return refreshHeader.onFinish(refreshLayout, success);
    }

    @Override
    public void onMoving(final boolean isDragging, final float percent, final int offset, final int headerHeight, final int maxDragHeight) {
        super.onMoving(isDragging, percent, offset, headerHeight, maxDragHeight);
        // A negative offset collapses the target fully, because setVisibleHeight clamps it to
        // zero.
        refreshHeader.setVisibleHeight(offset);
        refreshHeader.updateLoadingDrawable();
    }
}
