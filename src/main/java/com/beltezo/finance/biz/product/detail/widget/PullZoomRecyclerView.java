package com.beltezo.finance.biz.product.detail.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The product detail list (finance_product_detail_rv): a RecyclerView in a PullZoomBaseView. Pulled
 * down while the list is at its top, the header container (and the zoom view in it) grows by the
 * pull offset; on release it springs back to its own height.
 */
public class PullZoomRecyclerView extends PullZoomBaseView<RecyclerView> {

    public int mHeaderHeight;

    public PullZoomRecyclerView(Context context) {
        super(context);
    }

    public PullZoomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public RecyclerView createContentView(Context context, AttributeSet attrs) {
        return new RecyclerView(context, attrs);
    }

    /** Pulls downwards (mode 0). */
    @Override
    public int getModel() {
        return 0;
    }

    @Override
    public boolean canPull() {
        return mHeaderContainer != null && !mContentView.canScrollVertically(-1);
    }

    @Override
    public void onPullOffset(float offset) {
        if (mHeaderContainer == null) {
            return;
        }
        if (mHeaderHeight <= 0) {
            mHeaderHeight = mHeaderContainer.getHeight();
        }
        // Mode 0 hands negative offsets: the header grows by the pulled distance.
        setHeaderHeight(mHeaderHeight + (int) Math.abs(offset));
    }

    @Override
    public void onPullRelease() {
        if (mHeaderContainer == null || mHeaderHeight <= 0) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofInt(mHeaderContainer.getHeight(), mHeaderHeight);
        animator.setDuration(200);
        animator.addUpdateListener(animation -> setHeaderHeight((Integer) animation.getAnimatedValue()));
        animator.start();
    }

    public void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = mHeaderContainer.getLayoutParams();
        if (params != null) {
            params.height = height;
            mHeaderContainer.setLayoutParams(params);
        }
    }

    public RecyclerView getRecyclerView() {
        return mContentView;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mContentView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        mContentView.setAdapter(adapter);
    }
}
