/*
 * getRoot returns the RelativeLayout held in the public, non-final root field, which any caller
 * may read or replace.
 */
package com.beltezo.account.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

@SuppressWarnings("unused")
public final class LoginRegisterToolbarV12LayoutBinding implements ViewBinding {

    @NonNull
    public RelativeLayout root;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }
}
