/*
 * Binds a LinearLayout root whose container field is the root itself, so both fields reference one
 * view.
 */
package com.beltezo.cloud.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutCloudEmptyDataBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final LinearLayout container;

    public LayoutCloudEmptyDataBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container) {
        this.rootView = rootView;
        this.container = container;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutCloudEmptyDataBinding bind(@NonNull View rootView) {
        // Rejects a null root explicitly, before the cast below.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A cast, not a child lookup: a non-LinearLayout root throws ClassCastException.
        LinearLayout container = (LinearLayout) rootView;

        return new LayoutCloudEmptyDataBinding((LinearLayout) rootView, container);
    }

}
