/*
 * Holds a RecyclerView as the whole binding root; the field is public and mutable, and nothing in
 * this class assigns it.
 */
package com.beltezo.cloud.databinding;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class ActivityTopConfigSelectBinding implements ViewBinding {

    @NonNull
    public RecyclerView rootView;

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public RecyclerView getRoot() {
        return this.rootView;
    }
}
