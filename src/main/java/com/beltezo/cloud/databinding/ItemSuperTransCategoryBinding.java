/*
 * Exposes a TotalGroupCategoryItemView root through ViewBinding.getRoot; the rootView field is
 * mutable and has no initializer, so getRoot returns null until a caller assigns it.
 */
package com.beltezo.cloud.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.beltezo.biz.supertrans.v12.widget.TotalGroupCategoryItemView;

public final class ItemSuperTransCategoryBinding implements ViewBinding {

    @NonNull
    public TotalGroupCategoryItemView rootView;

    @Override
    @NonNull
    public TotalGroupCategoryItemView getRoot() {
        return rootView;
    }

}
