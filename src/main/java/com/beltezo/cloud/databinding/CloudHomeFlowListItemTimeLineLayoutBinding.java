/*
 * Holds a LinearLayout root that getRoot returns as is. The field is public and not final, so it
 * holds whatever a caller last assigned.
 */
package com.beltezo.cloud.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class CloudHomeFlowListItemTimeLineLayoutBinding implements ViewBinding {
    @NonNull
    public LinearLayout rootLayout;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

}
