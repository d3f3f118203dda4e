/*
 * Exposes a single TextView as the ViewBinding root; getRoot returns the public rootView field,
 * which this class never assigns itself.
 */
package com.zenlanix.lib.base.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ClerkListSectionItemBinding implements ViewBinding {
    @NonNull
    public TextView rootView;

    @Override
    @NonNull
    public TextView getRoot() {
        return this.rootView;
    }
}
