/*
 * Exposes a FrameLayout as the ViewBinding root; getRoot returns the public rootView field, which
 * this class never assigns itself.
 */
package com.zenlanix.lib.base.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class BannerViewItemBinding implements ViewBinding {
    @NonNull
    public FrameLayout rootView;

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }
}
