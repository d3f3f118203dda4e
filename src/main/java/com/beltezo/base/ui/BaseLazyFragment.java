/*
 * Lazy-loading fragment. onVisibilityChanged2 calls onVisible or onInvisible, plus onFirstVisible
 * on the first visible call since creation or the last onDestroy. Visibility comes from
 * setUserVisibleHint once rootView2 exists, or from onViewCreated when the hint is already set and
 * setUserVisibleHint has not yet dispatched.
 */
package com.beltezo.base.ui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * 懒加载 Fragment，首次可见时回调 onFirstVisible.
 */
public class BaseLazyFragment extends BaseFragment {
    public View rootView2;
    // 是否已经加载过
    public boolean loaded;
    // 是否已收到过 setUserVisibleHint 调用
    public boolean dataPending;
    // 是否已通知过可见
    public boolean visibleNotified;

    /**
     * Runs from onCreate; loaded is left alone and cleared only in onDestroy, so onFirstVisible
     * runs once per create-to-destroy cycle.
     */
    public final void resetFlags() {
        dataPending = false;
        visibleNotified = false;
    }

    public final void onVisibilityChanged2(boolean visible) {
        if (visible) {
            onVisible();
            if (!loaded) {
                loaded = true;
                onFirstVisible();
            }
        } else {
            onInvisible();
        }
    }

    public void onFirstVisible() {

    }

    public void onVisible() {

    }

    /**
     * Fragment不可见时调用
     */
    public void onInvisible() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (rootView2 == null) {
            rootView2 = getView();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resetFlags();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        loaded = false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Once setUserVisibleHint has dispatched, a recreated view does not notify again.
        if (dataPending) {
            return;
        }
        if (getUserVisibleHint()) {
            onVisibilityChanged2(true);
            visibleNotified = true;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hints arriving before rootView2 is set are only stored by super; onViewCreated picks
        // them up.
        if (rootView2 == null) {
            return;
        }
        dataPending = true;
        if (isVisibleToUser) {
            onVisibilityChanged2(true);
            visibleNotified = true;
        } else {
            // Invisible is reported only after a visible notification, keeping the pair balanced.
            if (visibleNotified) {
                onVisibilityChanged2(false);
                visibleNotified = false;
            }
        }
    }
}
