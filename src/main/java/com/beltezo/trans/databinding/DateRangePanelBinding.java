/*
 * Maps the date_range_panel layout to typed fields, with a LinearLayout root and five children,
 * among them BottomPanel and WheelDatePickerV12Panel views. inflateAndAttach is the only inflating
 * entry point here, and it passes the new view to bind. bind finds each child by id, in the order
 * the fields are declared. It either returns the binding or throws with the resource name of the
 * first child that is absent.
 */
package com.beltezo.trans.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.trans.R;
import com.beltezo.widget.BottomPanel;
import com.beltezo.widget.dialog.WheelDatePickerV12Panel;

public final class DateRangePanelBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final BottomPanel bottomPanel;
    @NonNull
    public final LinearLayout chooseLayout;
    @NonNull
    public final Button confirmButton;
    @NonNull
    public final WheelDatePickerV12Panel datePickerPanel;
    @NonNull
    public final Button noLimitButton;

    /**
     * Assigns each view as given, with no null or type checks; bind is the path that checks the
     * views.
     */
    public DateRangePanelBinding(@NonNull LinearLayout root, @NonNull BottomPanel bottomPanel, @NonNull LinearLayout chooseLayout, @NonNull Button confirmButton, @NonNull WheelDatePickerV12Panel datePickerPanel, @NonNull Button noLimitButton) {
        this.root = root;
        this.bottomPanel = bottomPanel;
        this.chooseLayout = chooseLayout;
        this.confirmButton = confirmButton;
        this.datePickerPanel = datePickerPanel;
        this.noLimitButton = noLimitButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static DateRangePanelBinding inflateAndAttach(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach off so the parent only supplies layout params, then attaches by
        // hand below; with attachToParent true a null parent makes addView throw
        // NullPointerException.
        View root = inflater.inflate(R.layout.date_range_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DateRangePanelBinding bind(@NonNull View rootView) {
        // On a missing child view, id holds the id of the view that was not found.
        int id;
        missingId: {
            id = R.id.bottomPanel;
            // Each lookup's result is cast to the declared type, so a view of another class under
            // this id throws ClassCastException instead of breaking to the missing-id path.
            BottomPanel bottomPanel = ViewBindings.findChildViewById(rootView, id);
            if (bottomPanel == null) {
                break missingId;
            }
            id = R.id.chooseLy;
            LinearLayout chooseLayout = ViewBindings.findChildViewById(rootView, id);
            if (chooseLayout == null) {
                break missingId;
            }
            // For example, if bottomPanel and chooseLy are found but confirmBtn is not, id stays
            // at R.id.confirmBtn and the exception message names confirmBtn.
            id = R.id.confirmBtn;
            Button confirmButton = ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) {
                break missingId;
            }
            id = R.id.datePickerPanel;
            WheelDatePickerV12Panel datePickerPanel = ViewBindings.findChildViewById(rootView, id);
            if (datePickerPanel == null) {
                break missingId;
            }
            id = R.id.noLimitBtn;
            Button noLimitButton = ViewBindings.findChildViewById(rootView, id);
            if (noLimitButton == null) {
                break missingId;
            }

            // The root itself is not looked up, only cast; a non-LinearLayout root throws
            // ClassCastException.
            return new DateRangePanelBinding((LinearLayout) rootView, bottomPanel, chooseLayout, confirmButton, datePickerPanel, noLimitButton);
        }
        // Turns the numeric id into its resource name so the message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
