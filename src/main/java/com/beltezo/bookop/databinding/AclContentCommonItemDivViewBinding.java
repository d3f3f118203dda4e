package com.beltezo.bookop.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds a plain View, assigned from outside the class, and getRoot returns that field as the root.
 */
public final class AclContentCommonItemDivViewBinding implements ViewBinding {
    @NonNull
    public View rootView;

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
