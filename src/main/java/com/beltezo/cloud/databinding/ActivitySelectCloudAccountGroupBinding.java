/*
 * Binds the activity_select_cloud_account_group layout, whose root must be a FrameLayout, to typed
 * fields. inflate builds the view tree, and bind looks up the expandable list and the shadow view
 * by id, throwing if either is absent.
 */
package com.beltezo.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.cloud.R;
import com.beltezo.widget.AnimatedExpandableListView;

public final class ActivitySelectCloudAccountGroupBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;
    @NonNull
    public final AnimatedExpandableListView accountGroupAelv;
    @NonNull
    public final View shadowView;

    @NonNull
    public static ActivitySelectCloudAccountGroupBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is passed, so the root's layout parameters from the layout file are dropped.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySelectCloudAccountGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the returned view is the layout root, not the parent.
        // Attaching, when asked for, happens on the next line and needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_select_cloud_account_group, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySelectCloudAccountGroupBinding bind(@NonNull View rootView) {
        // The list is checked first, so if both views are missing the exception names
        // account_group_aelv, because id still holds it.
        int id = R.id.account_group_aelv;
        AnimatedExpandableListView accountGroupAelv = (AnimatedExpandableListView) ViewBindings.findChildViewById(rootView, id);
        if (accountGroupAelv != null) {
            id = R.id.shadow_view;
            View shadowView = ViewBindings.findChildViewById(rootView, id);
            if (shadowView != null) {
                return new ActivitySelectCloudAccountGroupBinding((FrameLayout) rootView, accountGroupAelv, shadowView);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public ActivitySelectCloudAccountGroupBinding(@NonNull FrameLayout rootView, @NonNull AnimatedExpandableListView accountGroupAelv, @NonNull View shadowView) {
        this.rootView = rootView;
        this.accountGroupAelv = accountGroupAelv;
        this.shadowView = shadowView;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }
}
