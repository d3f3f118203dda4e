/*
 * Holds a ScrollView, assigned from outside the class, and getRoot returns that same field as the
 * binding's root view.
 */
package com.beltezo.bookop.databinding;

import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class AclRolePermissionSettingActivityBinding implements ViewBinding {
    @NonNull
    public ScrollView rootScrollView;

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootScrollView;
    }
}
