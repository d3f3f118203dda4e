/*
 * Holds a RelativeLayout, assigned from outside the class, and getRoot returns that same field as
 * the binding's root view.
 */
package com.beltezo.bookop.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class AccountBookFullDialogBinding implements ViewBinding {
    @NonNull
    public RelativeLayout rootRelativeLayout;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootRelativeLayout;
    }
}
