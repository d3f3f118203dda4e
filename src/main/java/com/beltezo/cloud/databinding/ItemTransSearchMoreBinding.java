/*
 * Exposes a RelativeLayout root through ViewBinding.getRoot; the rootView field is mutable and has
 * no initializer, so getRoot returns null until it is assigned.
 */
package com.beltezo.cloud.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemTransSearchMoreBinding implements ViewBinding {

    @NonNull
    public RelativeLayout rootView;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

}
