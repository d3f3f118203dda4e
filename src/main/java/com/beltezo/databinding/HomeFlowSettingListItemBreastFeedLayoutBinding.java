/*
 * getRoot returns the public rootView RelativeLayout; with no constructor or bind in this class,
 * the field stays null until a caller stores a view there.
 */
package com.beltezo.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 设置的首页哺乳卡片入口
 */
public final class HomeFlowSettingListItemBreastFeedLayoutBinding implements ViewBinding {
    @NonNull
    public RelativeLayout rootView;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}
