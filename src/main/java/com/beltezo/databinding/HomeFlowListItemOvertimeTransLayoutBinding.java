/*
 * getRoot exposes the public rootView FrameLayout, which no code in this class assigns, so it
 * stays null until a caller stores a view there.
 */
package com.beltezo.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 逾期交易卡片
 */
public final class HomeFlowListItemOvertimeTransLayoutBinding implements ViewBinding {
    @NonNull
    public FrameLayout rootView;

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
