/*
 * Maps the date_range_view layout to a LinearLayout root plus three children. inflate passes the
 * new view to bind, which looks each child up by id and then returns the binding or throws.
 */
package com.beltezo.trans.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.trans.R;

public final class DateRangeViewBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final TextView dateText;
    @NonNull
    public final ImageView nextBtn;
    @NonNull
    public final ImageView preBtn;

    public DateRangeViewBinding(@NonNull LinearLayout root, @NonNull TextView dateText, @NonNull ImageView nextBtn, @NonNull ImageView preBtn) {
        this.root = root;
        this.dateText = dateText;
        this.nextBtn = nextBtn;
        this.preBtn = preBtn;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Inflates without attaching so that the parent only supplies layout params; addView below
     * attaches only when asked, so attachToParent true needs a non-null parent.
     */
    @NonNull
    public static DateRangeViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.date_range_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DateRangeViewBinding bind(@NonNull View rootView) {
        // On a missing child view, id holds the id of the view that was not found.
        int id;
        missingId: {
            id = R.id.dateTv;
            // Lookups run in field order and stop at the first absent child; with dateTv and
            // nextBtn present but preBtn absent, id ends at R.id.preBtn.
            TextView dateText = ViewBindings.findChildViewById(rootView, id);
            if (dateText == null) {
                break missingId;
            }
            id = R.id.nextBtn;
            ImageView nextBtn = ViewBindings.findChildViewById(rootView, id);
            if (nextBtn == null) {
                break missingId;
            }
            id = R.id.preBtn;
            ImageView preBtn = ViewBindings.findChildViewById(rootView, id);
            if (preBtn == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout root is not a LinearLayout.
            return new DateRangeViewBinding((LinearLayout) rootView, dateText, nextBtn, preBtn);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
