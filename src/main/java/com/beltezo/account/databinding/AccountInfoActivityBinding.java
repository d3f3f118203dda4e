/*
 * Meets the ViewBinding contract with a FrameLayout root: getRoot returns the current value of the
 * public, assignable root field.
 */
package com.beltezo.account.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class AccountInfoActivityBinding implements ViewBinding {
    @NonNull
    @Override
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public FrameLayout root;
}
