/*
 * getRoot returns the public FrameLayout in rootView; the class has no constructor or bind, so the
 * field reads null until a caller assigns a view.
 */
package com.beltezo.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 设置首页卡片的添加入口
 */
public final class HomeFlowSettingListItemAddTodoCardLayoutBinding implements ViewBinding {
    @NonNull
    public FrameLayout rootView;

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
