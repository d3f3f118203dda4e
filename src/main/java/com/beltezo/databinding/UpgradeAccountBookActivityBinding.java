/*
 * Wraps a LinearLayout root for view binding; getRoot returns the public rootView field as it is
 * currently set.
 */
package com.beltezo.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class UpgradeAccountBookActivityBinding implements ViewBinding {
    @NonNull
    public LinearLayout rootView;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
