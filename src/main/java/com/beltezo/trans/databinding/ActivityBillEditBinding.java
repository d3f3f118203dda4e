/*
 * Gives typed access to the twenty views of the activity_bill_edit layout that this class exposes,
 * with a FrameLayout at the root. inflate builds the layout, attaches it to a parent if asked, and
 * passes the root to bind. bind resolves each ID in a fixed order and builds the object only when
 * all of them are present, so callers can use every field without null checks. Apart from these
 * references the object holds no state.
 */
package com.beltezo.trans.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.trans.R;
import com.beltezo.widget.CostButton;
import com.beltezo.widget.EditInvoiceItem;
import com.beltezo.widget.v12.GenericTextCell;
import com.ixterio.ui.btn.SuiMainButton;
import com.ixterio.ui.btn.SuiMinorButton;
import com.ixterio.ui.btn.SuiWarnButton;

/**
 * Implements ViewBinding, so getRoot returns the FrameLayout for code that handles bindings
 * generically.
 */
public final class ActivityBillEditBinding implements ViewBinding {
  /**
   * Set from the view given to bind, cast to FrameLayout. A root of another type throws
   * ClassCastException once all lookups have passed.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final CostButton costButton;

  @NonNull
  public final View costLineView;

  @NonNull
  public final FrameLayout dateWheelFl;

  /**
   * dateWheelOkBtn is a plain Button, while deleteBtn, saveAndNewBtn and saveBtn use the Sui
   * button types, so each field's declared type has to match the view class used in the layout for
   * that ID.
   */
  @NonNull
  public final Button dateWheelOkBtn;

  @NonNull
  public final SuiWarnButton deleteBtn;

  @NonNull
  public final GenericTextCell exportAndSendGtc;

  /**
   * item1 to item8 are eight separate EditInvoiceItem fields, each found by its own ID, and bind
   * checks them in numeric order, so the lowest-numbered missing item is the one reported.
   */
  @NonNull
  public final EditInvoiceItem item1;

  @NonNull
  public final EditInvoiceItem item2;

  @NonNull
  public final EditInvoiceItem item3;

  @NonNull
  public final EditInvoiceItem item4;

  @NonNull
  public final EditInvoiceItem item5;

  @NonNull
  public final EditInvoiceItem item6;

  @NonNull
  public final EditInvoiceItem item7;

  @NonNull
  public final EditInvoiceItem item8;

  @NonNull
  public final TextView moreTv;

  @NonNull
  public final LinearLayout panelWheelViewContainerLy;

  @NonNull
  public final SuiMinorButton saveAndNewBtn;

  @NonNull
  public final SuiMainButton saveBtn;

  @NonNull
  public final LinearLayout saveLy;

  /**
   * Assigns the references without checking them. Only bind guarantees that none is null, so
   * building an instance by hand puts that duty on the caller.
   */
  public ActivityBillEditBinding(@NonNull FrameLayout rootView, @NonNull CostButton costButton,
      @NonNull View costLineView, @NonNull FrameLayout dateWheelFl, @NonNull Button dateWheelOkBtn,
      @NonNull SuiWarnButton deleteBtn, @NonNull GenericTextCell exportAndSendGtc,
      @NonNull EditInvoiceItem item1, @NonNull EditInvoiceItem item2, @NonNull EditInvoiceItem item3,
      @NonNull EditInvoiceItem item4, @NonNull EditInvoiceItem item5, @NonNull EditInvoiceItem item6,
      @NonNull EditInvoiceItem item7, @NonNull EditInvoiceItem item8, @NonNull TextView moreTv,
      @NonNull LinearLayout panelWheelViewContainerLy, @NonNull SuiMinorButton saveAndNewBtn,
      @NonNull SuiMainButton saveBtn, @NonNull LinearLayout saveLy) {
    this.rootView = rootView;
    this.costButton = costButton;
    this.costLineView = costLineView;
    this.dateWheelFl = dateWheelFl;
    this.dateWheelOkBtn = dateWheelOkBtn;
    this.deleteBtn = deleteBtn;
    this.exportAndSendGtc = exportAndSendGtc;
    this.item1 = item1;
    this.item2 = item2;
    this.item3 = item3;
    this.item4 = item4;
    this.item5 = item5;
    this.item6 = item6;
    this.item7 = item7;
    this.item8 = item8;
    this.moreTv = moreTv;
    this.panelWheelViewContainerLy = panelWheelViewContainerLy;
    this.saveAndNewBtn = saveAndNewBtn;
    this.saveBtn = saveBtn;
    this.saveLy = saveLy;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBillEditBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBillEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so the result is the inflated FrameLayout rather than the parent.
    // Attaching happens separately below.
    View root = inflater.inflate(R.layout.activity_bill_edit, parent, false);
    // If attachToParent is true, parent must be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any root view. Every view looked up must exist under it, otherwise the method throws
   * instead of returning.
   */
  @NonNull
  public static ActivityBillEditBinding bind(@NonNull View rootView) {
    // Every view is required; the first one not found ends the lookup and its ID is reported.
    int id;
    missingId: {
      // The ID cost_btn backs the field costButton, and dateWheel_fl and dateWheel_ok_btn keep
      // mixed case, so when editing the layout, match the IDs used here, not the field names.
      id = R.id.cost_btn;
      CostButton costButton = ViewBindings.findChildViewById(rootView, id);
      if (costButton == null) {
        break missingId;
      }

      id = R.id.cost_line_view;
      View costLineView = ViewBindings.findChildViewById(rootView, id);
      if (costLineView == null) {
        break missingId;
      }

      id = R.id.dateWheel_fl;
      FrameLayout dateWheelFl = ViewBindings.findChildViewById(rootView, id);
      if (dateWheelFl == null) {
        break missingId;
      }

      id = R.id.dateWheel_ok_btn;
      Button dateWheelOkBtn = ViewBindings.findChildViewById(rootView, id);
      if (dateWheelOkBtn == null) {
        break missingId;
      }

      id = R.id.delete_btn;
      SuiWarnButton deleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (deleteBtn == null) {
        break missingId;
      }

      id = R.id.export_and_send_gtc;
      GenericTextCell exportAndSendGtc = ViewBindings.findChildViewById(rootView, id);
      if (exportAndSendGtc == null) {
        break missingId;
      }

      id = R.id.item1;
      EditInvoiceItem item1 = ViewBindings.findChildViewById(rootView, id);
      if (item1 == null) {
        break missingId;
      }

      id = R.id.item2;
      EditInvoiceItem item2 = ViewBindings.findChildViewById(rootView, id);
      if (item2 == null) {
        break missingId;
      }

      id = R.id.item3;
      EditInvoiceItem item3 = ViewBindings.findChildViewById(rootView, id);
      if (item3 == null) {
        break missingId;
      }

      id = R.id.item4;
      EditInvoiceItem item4 = ViewBindings.findChildViewById(rootView, id);
      if (item4 == null) {
        break missingId;
      }

      id = R.id.item5;
      EditInvoiceItem item5 = ViewBindings.findChildViewById(rootView, id);
      if (item5 == null) {
        break missingId;
      }

      id = R.id.item6;
      EditInvoiceItem item6 = ViewBindings.findChildViewById(rootView, id);
      if (item6 == null) {
        break missingId;
      }

      id = R.id.item7;
      EditInvoiceItem item7 = ViewBindings.findChildViewById(rootView, id);
      if (item7 == null) {
        break missingId;
      }

      id = R.id.item8;
      EditInvoiceItem item8 = ViewBindings.findChildViewById(rootView, id);
      if (item8 == null) {
        break missingId;
      }

      id = R.id.more_tv;
      TextView moreTv = ViewBindings.findChildViewById(rootView, id);
      if (moreTv == null) {
        break missingId;
      }

      id = R.id.panel_wheel_view_container_ly;
      LinearLayout panelWheelViewContainerLy = ViewBindings.findChildViewById(rootView, id);
      if (panelWheelViewContainerLy == null) {
        break missingId;
      }

      id = R.id.save_and_new_btn;
      SuiMinorButton saveAndNewBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveAndNewBtn == null) {
        break missingId;
      }

      id = R.id.save_btn;
      SuiMainButton saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.save_ly;
      LinearLayout saveLy = ViewBindings.findChildViewById(rootView, id);
      if (saveLy == null) {
        break missingId;
      }

      // Runs only after all nineteen lookups have returned non-null, then casts the root to
      // FrameLayout.
      return new ActivityBillEditBinding((FrameLayout) rootView, costButton, costLineView,
          dateWheelFl, dateWheelOkBtn, deleteBtn, exportAndSendGtc, item1, item2, item3, item4,
          item5, item6, item7, item8, moreTv, panelWheelViewContainerLy, saveAndNewBtn, saveBtn,
          saveLy);
    }
    // id still holds the ID whose lookup failed. getResourceName turns it into the package:id/name
    // form used in the message, such as the app's package followed by ":id/save_ly" when save_ly
    // is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
