/*
 * Exposes the LinearLayout held in the public, non-final root field as this binding's root view
 * through getRoot.
 */
package com.beltezo.account.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

@SuppressWarnings("unused")
public final class NewPrivacyInfoDialogBinding implements ViewBinding {

    @NonNull
    public LinearLayout root;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }
}
