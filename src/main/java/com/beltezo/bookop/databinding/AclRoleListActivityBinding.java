/*
 * Holds a LinearLayout, assigned from outside the class, and getRoot returns that field as the
 * binding's root view.
 */
package com.beltezo.bookop.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class AclRoleListActivityBinding implements ViewBinding {
    @NonNull
    public LinearLayout rootLinearLayout;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLinearLayout;
    }
}
