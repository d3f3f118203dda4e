/*
 * Exposes a TotalGroupYearItemView root through ViewBinding.getRoot; the rootView field is mutable
 * and has no initializer, so getRoot returns null until it is assigned.
 */
package com.beltezo.cloud.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.beltezo.biz.supertrans.v12.widget.TotalGroupYearItemView;

public final class ItemSuperTransGroupProjectBinding implements ViewBinding {

    @NonNull
    public TotalGroupYearItemView rootView;

    @Override
    @NonNull
    public TotalGroupYearItemView getRoot() {
        return rootView;
    }

}
