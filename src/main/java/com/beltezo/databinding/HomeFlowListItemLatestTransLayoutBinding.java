/*
 * getRoot returns the LinearLayout held in the public rootView field; with no constructor or bind,
 * the field is null until a caller assigns it.
 */
package com.beltezo.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 首页最新交易卡片
 */
public final class HomeFlowListItemLatestTransLayoutBinding implements ViewBinding {
    @NonNull
    public LinearLayout rootView;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
