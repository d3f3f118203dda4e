/*
 * Wraps a ScrollView root for view binding; getRoot returns the public, non-final rootView field
 * as currently assigned.
 */
package com.beltezo.databinding;

import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class TemplateMarketSharePreviewLayoutBinding implements ViewBinding {
    @NonNull
    public ScrollView rootView;

    @Override
    @NonNull
    public ScrollView getRoot() {
        return this.rootView;
    }
}
