/*
 * Exposes a LinearLayout as the ViewBinding root; getRoot returns the public rootView field, which
 * this class never assigns itself.
 */
package com.zenlanix.lib.base.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class BaseRowItemViewLayoutBinding implements ViewBinding {
    @NonNull
    public LinearLayout rootView;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
