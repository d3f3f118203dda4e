package com.beltezo.bookop.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds a FrameLayout, assigned from outside the class, and getRoot returns that field as the
 * binding's root view.
 */
public final class AclBrowseActivityBinding implements ViewBinding {
    @NonNull
    public FrameLayout rootFrameLayout;

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootFrameLayout;
    }
}
