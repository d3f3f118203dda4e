/*
 * Wraps a ConstraintLayout root for view binding; getRoot returns the public, non-final rootView
 * field as it stands now.
 */
package com.beltezo.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ThemeListSmallStyleItemBinding implements ViewBinding {
    @NonNull
    public ConstraintLayout rootView;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
