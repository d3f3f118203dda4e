/*
 * getRoot returns the LinearLayout in the public, non-final root field, which any caller may read
 * or reassign.
 */
package com.beltezo.account.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

@SuppressWarnings("unused")
public final class PrivacyInfoDialogBinding implements ViewBinding {

    @NonNull
    public LinearLayout root;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }
}
