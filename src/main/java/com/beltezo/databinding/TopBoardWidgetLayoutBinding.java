/*
 * Wraps a plain View root for view binding, with no narrower type; getRoot returns the public
 * rootView field.
 */
package com.beltezo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class TopBoardWidgetLayoutBinding implements ViewBinding {
    @NonNull
    public View rootView;

    @Override
    @NonNull
    public View getRoot() {
        return this.rootView;
    }
}
