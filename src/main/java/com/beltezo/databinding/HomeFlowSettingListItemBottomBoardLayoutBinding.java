/*
 * getRoot hands back the LinearLayout in the public rootView field, which this class never sets,
 * so it is null until a caller assigns it.
 */
package com.beltezo.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class HomeFlowSettingListItemBottomBoardLayoutBinding implements ViewBinding {
    @NonNull
    public LinearLayout rootView;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
