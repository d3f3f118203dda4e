/*
 * Binds the general refresh header layout: the ConstraintLayout root is stored both as rootView
 * and as layout, and bind requires a SyncArrowView with id loadIv and a TextView with id loadTv
 * beneath it. inflate builds the tree without attaching it, adds it to parent on request, then
 * calls bind, so a layout missing either child throws a NullPointerException naming that child.
 */
package com.zenlanix.lib.base.databinding;

import android.view.LayoutInflater;
import com.zenlanix.lib.base.R;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.widget.SyncArrowView;

public final class GeneralRefreshHeaderLayoutBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final ConstraintLayout layout;
    @NonNull
    public final SyncArrowView loadArrow;
    @NonNull
    public final TextView loadText;

    public GeneralRefreshHeaderLayoutBinding(@NonNull ConstraintLayout rootView2, @NonNull ConstraintLayout layout2, @NonNull SyncArrowView loadArrow2, @NonNull TextView loadText2) {
        this.rootView = rootView2;
        this.layout = layout2;
        this.loadArrow = loadArrow2;
        this.loadText = loadText2;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static GeneralRefreshHeaderLayoutBinding bind(@NonNull View rootView2) {
        // The cast comes before any lookup, so a root that is not a ConstraintLayout fails with
        // ClassCastException rather than the missing-view error.
        ConstraintLayout constraintLayout = (ConstraintLayout) rootView2;
        // id holds the view id that was looked up last, so the error names the missing one
        int id = R.id.loadIv;
        SyncArrowView syncArrowView = (SyncArrowView) ViewBindings.findChildViewById(rootView2, id);
        if (syncArrowView != null) {
            id = R.id.loadTv;
            TextView textView = (TextView) ViewBindings.findChildViewById(rootView2, id);
            if (textView != null) {
                // The same object is passed twice, so layout and getRoot return one view.
                return new GeneralRefreshHeaderLayoutBinding(constraintLayout, constraintLayout, syncArrowView, textView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(id)));
    }

    @NonNull
    public static GeneralRefreshHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.general_refresh_header_layout, parent, false);
        if (attachToParent) {
            // parent must be non-null on this path even though it is marked Nullable.
            parent.addView(root);
        }
        // bind runs after the add, so a missing child throws while the root is already in parent.
        return bind(root);
    }
}
