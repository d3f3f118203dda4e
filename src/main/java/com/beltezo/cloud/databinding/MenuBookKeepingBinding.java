/*
 * Exposes a LinearLayout root through ViewBinding.getRoot; the rootView field is mutable and has
 * no initializer, so getRoot returns null until it is assigned.
 */
package com.beltezo.cloud.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class MenuBookKeepingBinding implements ViewBinding {

    @NonNull
    public LinearLayout rootView;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

}
