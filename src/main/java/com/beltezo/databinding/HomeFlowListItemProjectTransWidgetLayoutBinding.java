/*
 * getRoot returns the public LinearLayout in rootView; nothing here sets the field, so callers
 * receive null until some code assigns a view to it.
 */
package com.beltezo.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 首页项目交易卡片
 */
public final class HomeFlowListItemProjectTransWidgetLayoutBinding implements ViewBinding {
    @NonNull
    public LinearLayout rootView;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
