/*
 * Binds the one_level_wheel_v12_dialog layout to typed fields: inflate creates the view tree and
 * optionally attaches it, then bind looks up the add-item row, its label, the close button and the
 * wheel by id. All four children must exist; otherwise bind throws a NullPointerException naming
 * the first id that could not be found. The root itself must be a ConstraintLayout. The resulting
 * object holds only final references into the inflated tree.
 */
package com.beltezo.trans.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.trans.R;
import com.beltezo.widget.wheelview.WheelViewV12;

public final class OneLevelWheelV12DialogBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout addItemLayout;

    @NonNull
    public final TextView addItemText;

    @NonNull
    public final Button closeButton;

    @NonNull
    public final WheelViewV12 wheelView;

    public OneLevelWheelV12DialogBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout addItemLayout,
            @NonNull TextView addItemText, @NonNull Button closeButton, @NonNull WheelViewV12 wheelView) {
        this.rootView = rootView;
        this.addItemLayout = addItemLayout;
        this.addItemText = addItemText;
        this.closeButton = closeButton;
        this.wheelView = wheelView;
    }

    @NonNull
    public static OneLevelWheelV12DialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout's own root rather than parent,
        // which is what bind needs; attaching is done by hand, so parent must be non-null whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.one_level_wheel_v12_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static OneLevelWheelV12DialogBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // Every failed lookup falls out of the nested ifs to the break, leaving id set to the view
        // that was not found; for example, a missing close button leaves id as R.id.closeBtn.
        missingId: {
            LinearLayout addItemLayout;
            id = R.id.addItemLy;
            addItemLayout = ViewBindings.findChildViewById(rootView, id);
            if (addItemLayout != null) {
                TextView addItemText;
                id = R.id.addItemTv;
                addItemText = ViewBindings.findChildViewById(rootView, id);
                if (addItemText != null) {
                    Button closeButton;
                    id = R.id.closeBtn;
                    closeButton = ViewBindings.findChildViewById(rootView, id);
                    if (closeButton != null) {
                        WheelViewV12 wheelView;
                        id = R.id.wv;
                        wheelView = ViewBindings.findChildViewById(rootView, id);
                        if (wheelView != null) {
                            // The cast throws ClassCastException if the inflated root is not a
                            // ConstraintLayout.
                            return new OneLevelWheelV12DialogBinding((ConstraintLayout) rootView, addItemLayout, addItemText, closeButton, wheelView);
                        }
                    }
                }
            }
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
