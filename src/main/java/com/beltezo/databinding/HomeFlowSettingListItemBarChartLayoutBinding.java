/*
 * getRoot returns the public rootView RelativeLayout; no code in this class fills it, so callers
 * receive null until some code assigns a view there.
 */
package com.beltezo.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class HomeFlowSettingListItemBarChartLayoutBinding implements ViewBinding {
    @NonNull
    public RelativeLayout rootView;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}
