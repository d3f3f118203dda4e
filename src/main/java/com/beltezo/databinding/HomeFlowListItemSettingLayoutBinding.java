/*
 * getRoot hands back the LinearLayout stored in the public rootView field, which this class never
 * assigns, so it is null until a caller sets it.
 */
package com.beltezo.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 首页的设置入口
 */
public final class HomeFlowListItemSettingLayoutBinding implements ViewBinding {
    @NonNull
    public LinearLayout rootView;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
