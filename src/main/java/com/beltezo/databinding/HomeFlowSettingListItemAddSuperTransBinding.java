/*
 * getRoot hands back the public rootView FrameLayout, which nothing in this class sets, so it is
 * null until a caller stores a view there.
 */
package com.beltezo.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 设置首页卡片的添加入口
 */
public final class HomeFlowSettingListItemAddSuperTransBinding implements ViewBinding {
    @NonNull
    public FrameLayout rootView;

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
