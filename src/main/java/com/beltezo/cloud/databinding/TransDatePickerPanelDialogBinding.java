/*
 * Binds the views of the trans_date_picker_panel_dialog layout, whose root must be a LinearLayout,
 * to typed final fields. Both inflate overloads create the layout without attaching it, optionally
 * add it to a parent, and pass the new root to bind. bind finds each child by ID and stops at the
 * first absent one with a NullPointerException that names it. It wraps two of the found subtrees
 * in nested binding objects rather than storing those views themselves.
 */
package com.beltezo.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.cloud.R;
import com.beltezo.cloud.ui.widget.transpanel.widget.PanelDateWheelModePicker;
import com.beltezo.cloud.ui.widget.transpanel.widget.PanelTimeWheelModePicker;

public final class TransDatePickerPanelDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final PanelDateWheelModePicker dateWheelModePicker;

  /**
   * Holds a nested binding built from the view with ID panelDatePickerNormalLl. No ID named after
   * this field is looked up.
   */
  @NonNull
  public final TransPanelDatePickerNormalBinding panelDatePickerNormalBinding;

  @NonNull
  public final PanelTimeWheelModePicker timeWheelModePicker;

  @NonNull
  public final LinearLayout transPanelDateModeLl;

  @NonNull
  public final LinearLayout transPanelDateNormalLl;

  @NonNull
  public final TextView transPanelDateNormalSubmitTv;

  /**
   * Holds a nested binding built from the view with ID transPanelHeaderTabLl, not from a view with
   * a matching name.
   */
  @NonNull
  public final TransPanelHeaderWheelTabBinding transPanelHeaderWheelTabBinding;

  public TransDatePickerPanelDialogBinding(@NonNull LinearLayout rootView,
      @NonNull PanelDateWheelModePicker dateWheelModePicker,
      @NonNull TransPanelDatePickerNormalBinding panelDatePickerNormalBinding,
      @NonNull PanelTimeWheelModePicker timeWheelModePicker, @NonNull LinearLayout transPanelDateModeLl,
      @NonNull LinearLayout transPanelDateNormalLl, @NonNull TextView transPanelDateNormalSubmitTv,
      @NonNull TransPanelHeaderWheelTabBinding transPanelHeaderWheelTabBinding) {
    this.rootView = rootView;
    this.dateWheelModePicker = dateWheelModePicker;
    this.panelDatePickerNormalBinding = panelDatePickerNormalBinding;
    this.timeWheelModePicker = timeWheelModePicker;
    this.transPanelDateModeLl = transPanelDateModeLl;
    this.transPanelDateNormalLl = transPanelDateNormalLl;
    this.transPanelDateNormalSubmitTv = transPanelDateNormalSubmitTv;
    this.transPanelHeaderWheelTabBinding = transPanelHeaderWheelTabBinding;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransDatePickerPanelDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching. The root therefore receives no layout params from
    // a parent and is not placed in any view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransDatePickerPanelDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so parent serves only to build the root's layout params. Adding
    // to the parent is done explicitly below, which keeps the new root, not parent, as the view
    // that is bound.
    View root = inflater.inflate(R.layout.trans_date_picker_panel_dialog, parent, false);
    // Passing attachToParent true with a null parent reaches parent.addView and throws a
    // NullPointerException, so a parent is required whenever attaching is requested.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransDatePickerPanelDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dateWheelModePicker;
      PanelDateWheelModePicker dateWheelModePicker = ViewBindings.findChildViewById(rootView, id);
      if (dateWheelModePicker == null) {
        break missingId;
      }

      id = R.id.panelDatePickerNormalLl;
      // The included view is looked up as a plain View because it is only needed to build the
      // nested binding on the next line.
      View panelDatePickerNormalLl = ViewBindings.findChildViewById(rootView, id);
      if (panelDatePickerNormalLl == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups here, so it is applied to this subtree
      // even if a later lookup in this method then fails.
      TransPanelDatePickerNormalBinding panelDatePickerNormalBinding = TransPanelDatePickerNormalBinding.bind(panelDatePickerNormalLl);

      id = R.id.timeWheelModePicker;
      PanelTimeWheelModePicker timeWheelModePicker = ViewBindings.findChildViewById(rootView, id);
      if (timeWheelModePicker == null) {
        break missingId;
      }

      id = R.id.transPanelDateModeLl;
      LinearLayout transPanelDateModeLl = ViewBindings.findChildViewById(rootView, id);
      if (transPanelDateModeLl == null) {
        break missingId;
      }

      id = R.id.transPanelDateNormalLl;
      LinearLayout transPanelDateNormalLl = ViewBindings.findChildViewById(rootView, id);
      if (transPanelDateNormalLl == null) {
        break missingId;
      }

      id = R.id.transPanelDateNormalSubmitTv;
      TextView transPanelDateNormalSubmitTv = ViewBindings.findChildViewById(rootView, id);
      if (transPanelDateNormalSubmitTv == null) {
        break missingId;
      }

      id = R.id.transPanelHeaderTabLl;
      View transPanelHeaderTabLl = ViewBindings.findChildViewById(rootView, id);
      if (transPanelHeaderTabLl == null) {
        break missingId;
      }
      // Built only after every other lookup has succeeded, from the subtree of the view found on
      // the line above.
      TransPanelHeaderWheelTabBinding transPanelHeaderWheelTabBinding = TransPanelHeaderWheelTabBinding.bind(transPanelHeaderTabLl);

      // The cast requires rootView to be a LinearLayout. Any other root type throws a
      // ClassCastException, even after every child has been found.
      return new TransDatePickerPanelDialogBinding((LinearLayout) rootView, dateWheelModePicker,
          panelDatePickerNormalBinding, timeWheelModePicker, transPanelDateModeLl,
          transPanelDateNormalLl, transPanelDateNormalSubmitTv, transPanelHeaderWheelTabBinding);
    }
    // Reached only through a break, with id still holding the ID of the view that could not be
    // found.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
