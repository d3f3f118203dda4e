/*
 * getRoot hands back the public rootView RelativeLayout; with no constructor or bind present, that
 * field stays null until a caller assigns it.
 */
package com.beltezo.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class GuideItemListTemplateBinding implements ViewBinding {
    @NonNull
    public RelativeLayout rootView;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}
