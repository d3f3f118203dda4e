/*
 * Exposes a FrameLayout root through ViewBinding.getRoot, which returns the mutable rootView field
 * and so gives null until it is assigned.
 */
package com.beltezo.cloud.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemRvLoadMoreBinding implements ViewBinding {

    @NonNull
    public FrameLayout rootView;

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

}
