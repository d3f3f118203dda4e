/*
 * Binds the bottom tips panel layout: inflate builds the view tree without attaching it,
 * optionally adds it to the parent, then bind looks up three required children under the
 * ConstraintLayout root and keeps them in final fields. A missing child stops bind with a
 * NullPointerException naming that child's resource, so a layout lacking gotoTv, iconIv or tipsTv
 * never yields a binding.
 */
package com.zenlanix.lib.base.databinding;

import android.view.LayoutInflater;
import com.zenlanix.lib.base.R;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;


public final class BottomTipsPanelViewBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final TextView gotoText;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final TextView tipsText;

    /**
     * Takes views that are already resolved and checks none of them, so callers other than bind
     * must pass the right children themselves.
     */
    public BottomTipsPanelViewBinding(@NonNull ConstraintLayout rootView, @NonNull TextView gotoText, @NonNull ImageView iconImage, @NonNull TextView tipsText) {
        this.rootView = rootView;
        this.gotoText = gotoText;
        this.iconImage = iconImage;
        this.tipsText = tipsText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Looks up gotoTv, then iconIv, then tipsTv, stopping at the first absent one; the root is
     * cast to ConstraintLayout only once all three are found.
     */
    @NonNull
    public static BottomTipsPanelViewBinding bind(@NonNull View rootView2) {
        // id holds the view id that was looked up last, so the error names the missing one
        int id = R.id.gotoTv;
        TextView textView = (TextView) ViewBindings.findChildViewById(rootView2, id);
        if (textView != null) {
            id = R.id.iconIv;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView2, id);
            if (imageView != null) {
                id = R.id.tipsTv;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView2, id);
                if (textView2 != null) {
                    return new BottomTipsPanelViewBinding((ConstraintLayout) rootView2, textView, imageView, textView2);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(id)));
    }

    @NonNull
    public static BottomTipsPanelViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching, so the root is added at most once, by
        // the branch below.
        View root = inflater.inflate(R.layout.bottom_tips_panel_view, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null even though it is marked
            // Nullable.
            parent.addView(root);
        }
        return bind(root);
    }
}
