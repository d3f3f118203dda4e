/*
 * getRoot returns the public rootView LinearLayout, which nothing here assigns, so it is null
 * until a caller sets it.
 */
package com.beltezo.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class GuideHelpDialogBinding implements ViewBinding {
    @NonNull
    public LinearLayout rootView;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
