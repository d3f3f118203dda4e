/*
 * Meets the ViewBinding contract by returning, from getRoot, whichever LinearLayout has been
 * placed in the public root field.
 */
package com.beltezo.account.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class AccountListActivityBinding implements ViewBinding {
    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public LinearLayout root;
}
