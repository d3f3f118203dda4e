/*
 * getRoot returns whatever RelativeLayout is stored in the public rootView field, so that field
 * has to be assigned before the binding is used.
 */
package com.beltezo.trans.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class OneLevelBasicDataSelectorItemV12Binding implements ViewBinding {
    @NonNull
    public RelativeLayout rootView;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}
