/*
 * Holds a RecyclerView, assigned from outside the class, and getRoot returns that same field, so
 * the list itself is the root view.
 */
package com.beltezo.bookop.databinding;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class AccountBookSharePreviewContentBinding implements ViewBinding {
    @NonNull
    public RecyclerView rootRecyclerView;

    @Override
    @NonNull
    public RecyclerView getRoot() {
        return rootRecyclerView;
    }
}
