/*
 * Wraps a RelativeLayout root for view binding; getRoot hands back whatever the public rootView
 * field currently holds.
 */
package com.beltezo.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ThemeListItemsLayoutV12Binding implements ViewBinding {
    @NonNull
    public RelativeLayout rootView;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
