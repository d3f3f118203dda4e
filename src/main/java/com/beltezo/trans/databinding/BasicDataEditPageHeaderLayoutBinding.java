/*
 * Binds the header layout of a basic-data edit page to typed fields for the name editor, icon,
 * label and their container. bind receives an already inflated root, looks up the four children in
 * a fixed order, and builds the object only when all of them are found. Otherwise it throws,
 * naming the first id that failed.
 */
package com.beltezo.trans.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.trans.R;
import com.beltezo.widget.LengthLimitEditText;

public final class BasicDataEditPageHeaderLayoutBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final FrameLayout layout;

    @NonNull
    public final LengthLimitEditText nameEt;

    @NonNull
    public final ImageView nameIv;

    @NonNull
    public final TextView nameLabel;

    @NonNull
    public final RelativeLayout nameRl;

    public BasicDataEditPageHeaderLayoutBinding(@NonNull FrameLayout rootView,
            @NonNull FrameLayout layout, @NonNull LengthLimitEditText nameEt, @NonNull ImageView nameIv,
            @NonNull TextView nameLabel, @NonNull RelativeLayout nameRl) {
        this.rootView = rootView;
        this.layout = layout;
        this.nameEt = nameEt;
        this.nameIv = nameIv;
        this.nameLabel = nameLabel;
        this.nameRl = nameRl;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BasicDataEditPageHeaderLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // layout and rootView end up as the same FrameLayout object. If the root is another
            // type, the cast throws ClassCastException before any lookup runs.
            FrameLayout layout = (FrameLayout) rootView;

            // id is set before each lookup so that a break leaves it naming the view not found.
            // For example, it names name_label when the edit text and icon were both found.
            id = R.id.name_et;
            LengthLimitEditText nameEt = ViewBindings.findChildViewById(rootView, id);
            if (nameEt == null) {
                break missingId;
            }

            id = R.id.name_iv;
            ImageView nameIv = ViewBindings.findChildViewById(rootView, id);
            if (nameIv == null) {
                break missingId;
            }

            id = R.id.name_label;
            TextView nameLabel = ViewBindings.findChildViewById(rootView, id);
            if (nameLabel == null) {
                break missingId;
            }

            id = R.id.name_rl;
            RelativeLayout nameRl = ViewBindings.findChildViewById(rootView, id);
            if (nameRl == null) {
                break missingId;
            }

            return new BasicDataEditPageHeaderLayoutBinding((FrameLayout) rootView, layout, nameEt,
                    nameIv, nameLabel, nameRl);
        }
        // The readable resource name of the failed id goes into the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
