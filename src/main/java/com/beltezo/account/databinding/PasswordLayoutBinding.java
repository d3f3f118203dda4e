/*
 * getRoot returns the plain View in the public, non-final root field, typed no narrower than View.
 */
package com.beltezo.account.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

@SuppressWarnings("unused")
public final class PasswordLayoutBinding implements ViewBinding {

    @NonNull
    public View root;

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
