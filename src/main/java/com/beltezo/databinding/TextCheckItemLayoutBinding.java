/*
 * Wraps a CommonSingleChoiceItemView root for view binding; getRoot returns the public rootView
 * field, typed as that widget class.
 */
package com.beltezo.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.beltezo.widget.CommonSingleChoiceItemView;

public final class TextCheckItemLayoutBinding implements ViewBinding {
    @NonNull
    public CommonSingleChoiceItemView rootView;

    @Override
    @NonNull
    public CommonSingleChoiceItemView getRoot() {
        return this.rootView;
    }
}
