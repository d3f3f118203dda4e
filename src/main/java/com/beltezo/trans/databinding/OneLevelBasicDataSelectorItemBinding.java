/*
 * Exposes a RelativeLayout as a view-binding root; rootView is a public, non-final field that
 * callers must assign before calling getRoot.
 */
package com.beltezo.trans.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class OneLevelBasicDataSelectorItemBinding implements ViewBinding {
    @NonNull
    public RelativeLayout rootView;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}
