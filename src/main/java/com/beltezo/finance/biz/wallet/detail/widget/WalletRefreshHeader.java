/*
 * A MoneyRefreshHeader whose reveal is driven from outside. initViews measures its natural height
 * into headerHeight and collapses it. setVisibleHeight reveals only the bottom part through a
 * negative top padding, and updateLoadingDrawable picks a loading frame from how much of the view
 * is visible on screen.
 */
package com.beltezo.finance.biz.wallet.detail.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.beltezo.widget.refreshheader.MoneyRefreshHeader;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import unnamed.BaseApplication;
import unnamed.DrawableUtils;

public class WalletRefreshHeader extends MoneyRefreshHeader {

    public int headerHeight;

    public WalletRefreshHeader(Context context) {
        super(context);
    }

    public WalletRefreshHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WalletRefreshHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getRealVisibleHeight() {
        Rect visibleXYWH = new Rect();
        getLocalVisibleRect(visibleXYWH);
        return visibleXYWH.bottom - visibleXYWH.top;
    }

    @Override
    public void initViews(Context context, @Nullable AttributeSet attrs) {
        super.initViews(context, attrs);
        // Unspecified specs give the natural height before any layout pass. The later padding
        // changes don't alter headerHeight.
        measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        headerHeight = getMeasuredHeight();
        setVisibleHeight(0);
    }

    @Override
    public void setLoadingDrawable(int resId) {
        // Each frame is tinted with one fixed color, using the application context.
        imageView.setImageDrawable(DrawableUtils.getTintedDrawable(
                BaseApplication.application,
                resId,
                Color.parseColor("#FF73580A")
        ));
    }

    public void setState(RefreshState state) {
        refreshState = state;
    }

    /**
     * Example: headerHeight 200 and height 50 give top padding -150, so only the bottom 50 px
     * show. Negative heights count as 0, which hides the header fully, and the bottom padding is
     * always reset to 0.
     */
    public void setVisibleHeight(int height) {
        if (height < 0) height = 0;

        setPadding(
                getPaddingLeft(), height - headerHeight,
                getPaddingRight(), 0
        );
    }

    public void updateLoadingDrawable() {
        // Example: 100 of 200 px visible gives 0.5 and frame 7. Full or larger visibility caps at
        // frame 15, so loadingFrames needs at least 16 entries.
        float ratio = (float) getRealVisibleHeight() / headerHeight;
        int idx = (int) (ratio * 15);
        if (idx >= 15) idx = 15;
        setLoadingDrawable(loadingFrames[idx]);
    }
}
