/*
 * Binds the activity_trans_filter_manager layout, rooted at a FrameLayout, to its list, shadow
 * view and EmptyOrErrorLayoutV12 error view. Both inflate methods end in bind. bind looks the
 * three ids up in a fixed order and either builds the binding from all of them or throws, naming
 * the first one missing.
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

public final class ActivityTransFilterManagerBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final View shadowView;
    @NonNull
    public final EmptyOrErrorLayoutV12 viewError;

    @NonNull
    public static ActivityTransFilterManagerBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent, so the root's own layout parameters are not kept.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTransFilterManagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Kept unattached so bind gets the inflated root rather than the parent. A true
        // attachToParent then adds the root manually and requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_trans_filter_manager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityTransFilterManagerBinding bind(@NonNull View rootView) {
        // Checks run in the order recycler_view, shadow_view, view_error. For example, with the
        // list present but shadow_view absent, id holds R.id.shadow_view and the message names it,
        // even if view_error is also missing.
        int id = R.id.recycler_view;
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
        if (recyclerView != null) {
            id = R.id.shadow_view;
            View shadowView = ViewBindings.findChildViewById(rootView, id);
            if (shadowView != null) {
                id = R.id.view_error;
                EmptyOrErrorLayoutV12 viewError = (EmptyOrErrorLayoutV12) ViewBindings.findChildViewById(rootView, id);
                if (viewError != null) {
                    return new ActivityTransFilterManagerBinding((FrameLayout) rootView, recyclerView, shadowView, viewError);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public ActivityTransFilterManagerBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView recyclerView, @NonNull View shadowView, @NonNull EmptyOrErrorLayoutV12 viewError) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.shadowView = shadowView;
        this.viewError = viewError;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }
}
