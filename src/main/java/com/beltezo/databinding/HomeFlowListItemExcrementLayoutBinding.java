/*
 * getRoot exposes the public rootView FrameLayout, which nothing in this class sets, so callers
 * get null until some code stores a view there.
 */
package com.beltezo.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 首页便便卡片
 */
public final class HomeFlowListItemExcrementLayoutBinding implements ViewBinding {
    @NonNull
    public FrameLayout rootView;

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
