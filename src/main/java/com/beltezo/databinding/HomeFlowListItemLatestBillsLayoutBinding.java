/*
 * getRoot returns the public rootView FrameLayout; this class never fills it, so the value is null
 * until a caller assigns a view there.
 */
package com.beltezo.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 首页最新账单卡片
 */
public final class HomeFlowListItemLatestBillsLayoutBinding implements ViewBinding {
    @NonNull
    public FrameLayout rootView;

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
