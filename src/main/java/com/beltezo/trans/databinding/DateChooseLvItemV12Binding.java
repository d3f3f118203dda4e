/*
 * Maps the date_choose_lv_item_v12 layout to typed fields, with a LinearLayout root. inflate
 * builds the view tree and passes it to bind. bind finds four children by id and either returns a
 * binding over them or throws, naming the first child it could not find. bind can also wrap a view
 * that is already inflated.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.trans.R;

public final class DateChooseLvItemV12Binding implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final ImageView dateChooseChooseIv;
    @NonNull
    public final SwitchCompat dateChooseCustomIv;
    @NonNull
    public final TextView dateText;
    @NonNull
    public final View divider;

    /**
     * Stores each reference unchecked; only bind verifies that the views exist.
     */
    public DateChooseLvItemV12Binding(@NonNull LinearLayout root, @NonNull ImageView dateChooseChooseIv, @NonNull SwitchCompat dateChooseCustomIv, @NonNull TextView dateText, @NonNull View divider) {
        this.root = root;
        this.dateChooseChooseIv = dateChooseChooseIv;
        this.dateChooseCustomIv = dateChooseCustomIv;
        this.dateText = dateText;
        this.divider = divider;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static DateChooseLvItemV12Binding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and attachToParent false, so the view is never added to a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DateChooseLvItemV12Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so that the parent only contributes layout params; if
        // attachToParent is true, parent must be non-null because addView is called on it.
        View root = inflater.inflate(R.layout.date_choose_lv_item_v12, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DateChooseLvItemV12Binding bind(@NonNull View rootView) {
        // On a missing child view, id holds the id of the view that was not found.
        int id;
        missingId: {
            id = R.id.date_choose_choose_iv;
            ImageView dateChooseChooseIv = ViewBindings.findChildViewById(rootView, id);
            if (dateChooseChooseIv == null) {
                break missingId;
            }
            id = R.id.date_choose_custom_iv;
            // Each found view must match its declared type, here SwitchCompat, or the assignment
            // throws ClassCastException; divider is typed as plain View, so any view class passes.
            SwitchCompat dateChooseCustomIv = ViewBindings.findChildViewById(rootView, id);
            if (dateChooseCustomIv == null) {
                break missingId;
            }
            id = R.id.date_choose_date_tv;
            TextView dateText = ViewBindings.findChildViewById(rootView, id);
            if (dateText == null) {
                break missingId;
            }
            // If every earlier child is present but this one is missing, id stays at R.id.divider
            // and the exception reports that resource.
            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            // Throws ClassCastException when the layout root is not a LinearLayout.
            return new DateChooseLvItemV12Binding((LinearLayout) rootView, dateChooseChooseIv, dateChooseCustomIv, dateText, divider);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
