/*
 * Exposes a plain View as the ViewBinding root; getRoot returns the public rootView field, never
 * assigned in this class.
 */
package com.zenlanix.lib.base.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DividerMargeinLeft18Binding implements ViewBinding {
    @NonNull
    public View rootView;

    @Override
    @NonNull
    public View getRoot() {
        return this.rootView;
    }
}
