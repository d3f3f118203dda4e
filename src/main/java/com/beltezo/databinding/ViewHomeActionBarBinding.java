/*
 * Binds the home action bar layout, whose root is a FrameLayout, to final fields for six child
 * views and for the root, which is stored twice, as rootView and as actionBarLayout. bind finds
 * each child by ID and either returns the binding or throws, naming the first child that is
 * missing. Callers pass an already inflated root to bind and then reach the views through the
 * fields or getRoot.
 */
package com.beltezo.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.R;

public final class ViewHomeActionBarBinding implements ViewBinding {
    @NonNull
    public final FrameLayout flMessage;

    // The root layout, also exposed as a child field of its own
    @NonNull
    public final FrameLayout actionBarLayout;

    @NonNull
    public final ImageView ivMessage;

    @NonNull
    public final ImageView ivQrScan;

    @NonNull
    public final LinearLayout llSearch;

    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final TextView tvMessageCount;

    @NonNull
    public final TextView tvSearch;

    /**
     * Takes the root twice. bind passes the same FrameLayout for rootView and actionBarLayout, so
     * both fields refer to one object.
     */
    public ViewHomeActionBarBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flMessage,
            @NonNull FrameLayout actionBarLayout,
            @NonNull ImageView ivMessage, @NonNull ImageView ivQrScan, @NonNull LinearLayout llSearch,
            @NonNull TextView tvMessageCount, @NonNull TextView tvSearch) {
        this.rootView = rootView;
        this.flMessage = flMessage;
        this.actionBarLayout = actionBarLayout;
        this.ivMessage = ivMessage;
        this.ivQrScan = ivQrScan;
        this.llSearch = llSearch;
        this.tvMessageCount = tvMessageCount;
        this.tvSearch = tvSearch;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ViewHomeActionBarBinding bind(@NonNull View rootView) {
        int id = R.id.fl_message;
        FrameLayout flMessage = ((FrameLayout) ViewBindings.findChildViewById(rootView, id));
        if (flMessage != null) {
            // The root is cast here, only after fl_message is found. A root that is not a
            // FrameLayout throws ClassCastException rather than the missing-view error.
            FrameLayout actionBarLayout = (FrameLayout) rootView;
            id = R.id.iv_message;
            ImageView ivMessage = ((ImageView) ViewBindings.findChildViewById(rootView, id));
            if (ivMessage != null) {
                id = R.id.iv_qr_scan;
                ImageView ivQrScan = ((ImageView) ViewBindings.findChildViewById(rootView, id));
                if (ivQrScan != null) {
                    id = R.id.ll_search;
                    LinearLayout llSearch = ((LinearLayout) ViewBindings.findChildViewById(rootView, id));
                    if (llSearch != null) {
                        id = R.id.tv_message_count;
                        TextView tvMessageCount = ((TextView) ViewBindings.findChildViewById(rootView, id));
                        if (tvMessageCount != null) {
                            id = R.id.tv_search;
                            TextView tvSearch = ((TextView) ViewBindings.findChildViewById(rootView, id));
                            if (tvSearch != null) {
                                return new ViewHomeActionBarBinding(actionBarLayout, flMessage, actionBarLayout, ivMessage, ivQrScan, llSearch, tvMessageCount, tvSearch);
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a lookup returned null. getResourceName turns the failing ID into its
        // name for the exception message.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
