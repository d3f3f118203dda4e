/*
 * Exposes a TransGroupView45H root through ViewBinding.getRoot; the rootView field is mutable and
 * has no initializer, so getRoot returns null until it is assigned.
 */
package com.beltezo.cloud.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.beltezo.biz.supertrans.v12.widget.TransGroupView45H;

public final class ItemSuperTransGroupMonthBinding implements ViewBinding {

    @NonNull
    public TransGroupView45H rootView;

    @Override
    @NonNull
    public TransGroupView45H getRoot() {
        return rootView;
    }

}
