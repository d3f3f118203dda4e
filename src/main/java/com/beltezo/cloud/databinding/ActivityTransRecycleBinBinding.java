/*
 * Binds the activity_trans_recycle_bin layout, rooted at a FrameLayout, to a list, a shadow view,
 * a SmartRefreshLayout and an EmptyOrErrorLayoutV12. inflate produces the view tree and passes its
 * root to bind. bind resolves each id in turn and returns a binding only when all are present;
 * otherwise it throws with the first missing id's resource name.
 */
package com.beltezo.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.cloud.R;
import com.beltezo.widget.EmptyOrErrorLayoutV12;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class ActivityTransRecycleBinBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;
    @NonNull
    public final RecyclerView rvRecycleBin;
    @NonNull
    public final View shadowView;
    @NonNull
    public final SmartRefreshLayout srlRefresh;
    @NonNull
    public final EmptyOrErrorLayoutV12 viewError;

    @NonNull
    public static ActivityTransRecycleBinBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is passed, so layout parameters on the root element are dropped at inflation.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTransRecycleBinBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that the inflated root, not the parent, is the return value
        // handed to bind. The parent, if any, only supplies layout parameters until the optional
        // addView below.
        View root = inflater.inflate(R.layout.activity_trans_recycle_bin, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityTransRecycleBinBinding bind(@NonNull View rootView) {
        // Lookups run in the order rv_recycle_bin, shadow_view, srl_refresh, view_error. The first
        // null stops the chain, and id keeps that value for the error message.
        int id = R.id.rv_recycle_bin;
        RecyclerView rvRecycleBin = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
        if (rvRecycleBin != null) {
            id = R.id.shadow_view;
            View shadowView = ViewBindings.findChildViewById(rootView, id);
            if (shadowView != null) {
                id = R.id.srl_refresh;
                SmartRefreshLayout srlRefresh = (SmartRefreshLayout) ViewBindings.findChildViewById(rootView, id);
                if (srlRefresh != null) {
                    id = R.id.view_error;
                    EmptyOrErrorLayoutV12 viewError = (EmptyOrErrorLayoutV12) ViewBindings.findChildViewById(rootView, id);
                    if (viewError != null) {
                        // The FrameLayout cast throws a ClassCastException if bind is handed a
                        // root of another type.
                        return new ActivityTransRecycleBinBinding((FrameLayout) rootView, rvRecycleBin, shadowView, srlRefresh, viewError);
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public ActivityTransRecycleBinBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView rvRecycleBin, @NonNull View shadowView, @NonNull SmartRefreshLayout srlRefresh, @NonNull EmptyOrErrorLayoutV12 viewError) {
        this.rootView = rootView;
        this.rvRecycleBin = rvRecycleBin;
        this.shadowView = shadowView;
        this.srlRefresh = srlRefresh;
        this.viewError = viewError;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }
}
