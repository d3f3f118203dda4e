/*
 * getRoot returns the FrameLayout held in the public rootView field; with no constructor or bind
 * here, it is null until a caller assigns it.
 */
package com.beltezo.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 首页哺乳卡片
 */
public final class HomeFlowListItemBreastFeedLayoutBinding implements ViewBinding {
    @NonNull
    public FrameLayout rootView;

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
