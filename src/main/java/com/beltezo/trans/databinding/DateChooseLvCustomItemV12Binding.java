/*
 * Maps the date_choose_lv_custom_item_v12 layout to typed fields. inflate builds the view tree and
 * passes it to bind, which finds the four required children by id. bind then returns a binding
 * holding those children and the FrameLayout root, or throws if any child is absent. bind can also
 * be called directly on a view that is already inflated.
 */
package com.beltezo.trans.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.trans.R;

public final class DateChooseLvCustomItemV12Binding implements ViewBinding {
    @NonNull
    public final FrameLayout root;
    @NonNull
    public final LinearLayout dateChooseCustomItemBeginLl;
    @NonNull
    public final TextView beginText;
    @NonNull
    public final LinearLayout dateChooseCustomItemEndLl;
    @NonNull
    public final TextView endText;

    /**
     * Stores the references as given without checking them, so a caller that uses this constructor
     * instead of bind must supply the matching views.
     */
    public DateChooseLvCustomItemV12Binding(@NonNull FrameLayout root, @NonNull LinearLayout dateChooseCustomItemBeginLl, @NonNull TextView beginText, @NonNull LinearLayout dateChooseCustomItemEndLl, @NonNull TextView endText) {
        this.root = root;
        this.dateChooseCustomItemBeginLl = dateChooseCustomItemBeginLl;
        this.beginText = beginText;
        this.dateChooseCustomItemEndLl = dateChooseCustomItemEndLl;
        this.endText = endText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static DateChooseLvCustomItemV12Binding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and no attach, so the inflated root takes no layout params from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DateChooseLvCustomItemV12Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes false even when attaching, so the parent only supplies layout params and addView
        // below does the attaching; attachToParent true therefore needs a non-null parent.
        View root = inflater.inflate(R.layout.date_choose_lv_custom_item_v12, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DateChooseLvCustomItemV12Binding bind(@NonNull View rootView) {
        // On a missing child view, id holds the id of the view that was not found.
        int id;
        missingId: {
            id = R.id.date_choose_custom_item_begin_ll;
            // Lookups run in field order and stop at the first absent child. For example, if the
            // begin layout is found but the begin text is not, id is left at
            // R.id.date_choose_custom_item_begin_tv, and the message names that id.
            LinearLayout dateChooseCustomItemBeginLl = ViewBindings.findChildViewById(rootView, id);
            if (dateChooseCustomItemBeginLl == null) {
                break missingId;
            }
            id = R.id.date_choose_custom_item_begin_tv;
            TextView beginText = ViewBindings.findChildViewById(rootView, id);
            if (beginText == null) {
                break missingId;
            }
            id = R.id.date_choose_custom_item_end_ll;
            LinearLayout dateChooseCustomItemEndLl = ViewBindings.findChildViewById(rootView, id);
            if (dateChooseCustomItemEndLl == null) {
                break missingId;
            }
            id = R.id.date_choose_custom_item_end_tv;
            TextView endText = ViewBindings.findChildViewById(rootView, id);
            if (endText == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout root is not a FrameLayout.
            return new DateChooseLvCustomItemV12Binding((FrameLayout) rootView, dateChooseCustomItemBeginLl, beginText, dateChooseCustomItemEndLl, endText);
        }
        // getResourceName turns the numeric id into its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
