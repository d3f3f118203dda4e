/*
 * Holds a FrameLayout root in a public, non-final field, which getRoot returns as last assigned by
 * a caller.
 */
package com.beltezo.cloud.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class CloudSettingCarryOverBinding implements ViewBinding {
    @NonNull
    public FrameLayout rootLayout;

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootLayout;
    }

}
