/*
 * Wraps an inflated LinearLayout and three of its descendants in final fields. The static bind
 * looks up the edit field, the label and the hint text by resource id, and reuses the root itself
 * as nameLayout. The constructor stores the references without checks, so bind is the path that
 * validates the view tree.
 */
package com.beltezo.cloud.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.cloud.R;
import com.beltezo.widget.AutoFitEditText;

public final class LayoutAddOrEditTagHeaderBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final AutoFitEditText nameEt;

    @NonNull
    public final TextView nameLabel;

    /**
     * Filled by bind with the same object as rootView, not with a separate child.
     */
    @NonNull
    public final LinearLayout nameLayout;

    @NonNull
    public final TextView nameMaxHintTv;

    public LayoutAddOrEditTagHeaderBinding(@NonNull LinearLayout rootView, @NonNull AutoFitEditText nameEt,
            @NonNull TextView nameLabel, @NonNull LinearLayout nameLayout, @NonNull TextView nameMaxHintTv) {
        this.rootView = rootView;
        this.nameEt = nameEt;
        this.nameLabel = nameLabel;
        this.nameLayout = nameLayout;
        this.nameMaxHintTv = nameMaxHintTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Looks up the required child views; throws if one of them is missing.
     */
    @NonNull
    public static LayoutAddOrEditTagHeaderBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this labeled block to the throw below, skipping the
        // return.
        missingId: {
            // The id is written before each lookup so that, after a break, it still names the view
            // that was not found.
            id = R.id.nameEt;
            AutoFitEditText nameEt = ViewBindings.findChildViewById(rootView, id);
            if (nameEt == null) {
                break missingId;
            }

            id = R.id.nameLabel;
            TextView nameLabel = ViewBindings.findChildViewById(rootView, id);
            if (nameLabel == null) {
                break missingId;
            }

            // A cast, not a lookup: it throws ClassCastException when the root is not a
            // LinearLayout, but only after both earlier lookups succeed.
            LinearLayout nameLayout = (LinearLayout) rootView;

            id = R.id.nameMaxHintTv;
            TextView nameMaxHintTv = ViewBindings.findChildViewById(rootView, id);
            if (nameMaxHintTv == null) {
                break missingId;
            }

            return new LayoutAddOrEditTagHeaderBinding((LinearLayout) rootView, nameEt, nameLabel, nameLayout,
                    nameMaxHintTv);
        }
        // getResourceName turns the failed id into its full resource name. For example, a layout
        // lacking nameLabel produces an exception whose message ends with that id's name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
