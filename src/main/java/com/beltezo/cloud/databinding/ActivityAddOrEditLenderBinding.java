/*
 * Builds a typed holder for the views of the activity_add_or_edit_lender layout. inflate turns the
 * layout into a view tree and passes it to bind, which looks up each required child by id, wraps
 * the header in its own LayoutAddOrEditTagHeaderBinding, and stores every view in a final field. A
 * missing child makes bind throw instead of returning a partial binding.
 */
package com.beltezo.cloud.databinding;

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

import com.beltezo.cloud.R;
import com.ixterio.ui.btn.SuiMainButton;

public final class ActivityAddOrEditLenderBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LinearLayout debtAccountLl;

  @NonNull
  public final TextView debtAccountTv;

  @NonNull
  public final LayoutAddOrEditTagHeaderBinding headerLayout;

  @NonNull
  public final LinearLayout liabilitiesAccountLl;

  @NonNull
  public final TextView liabilitiesAccountTv;

  @NonNull
  public final FrameLayout rootFrame;

  @NonNull
  public final SuiMainButton saveBtn;

  /**
   * Stores the views as given without checking them; bind is the factory that first confirms each
   * one was found.
   */
  public ActivityAddOrEditLenderBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout debtAccountLl, @NonNull TextView debtAccountTv,
      @NonNull LayoutAddOrEditTagHeaderBinding headerLayout,
      @NonNull LinearLayout liabilitiesAccountLl, @NonNull TextView liabilitiesAccountTv,
      @NonNull FrameLayout rootFrame, @NonNull SuiMainButton saveBtn) {
    this.rootView = rootView;
    this.debtAccountLl = debtAccountLl;
    this.debtAccountTv = debtAccountTv;
    this.headerLayout = headerLayout;
    this.liabilitiesAccountLl = liabilitiesAccountLl;
    this.liabilitiesAccountTv = liabilitiesAccountTv;
    this.rootFrame = rootFrame;
    this.saveBtn = saveBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddOrEditLenderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddOrEditLenderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // done by hand below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_add_or_edit_lender, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddOrEditLenderBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported below.
    int id;
    // Each lookup leaves the block on the first null, so the code after the block reports exactly
    // the missing view; reaching the return skips that code.
    missingId: {
      id = R.id.debt_account_ll;
      LinearLayout debtAccountLl = ViewBindings.findChildViewById(rootView, id);
      if (debtAccountLl == null) {
        break missingId;
      }

      id = R.id.debt_account_tv;
      TextView debtAccountTv = ViewBindings.findChildViewById(rootView, id);
      if (debtAccountTv == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      View headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }
      // The header child gets its own binding, whose bind throws the same way if one of its views
      // is missing.
      LayoutAddOrEditTagHeaderBinding binding_headerLayout = LayoutAddOrEditTagHeaderBinding.bind(headerLayout);

      id = R.id.liabilities_account_ll;
      LinearLayout liabilitiesAccountLl = ViewBindings.findChildViewById(rootView, id);
      if (liabilitiesAccountLl == null) {
        break missingId;
      }

      id = R.id.liabilities_account_tv;
      TextView liabilitiesAccountTv = ViewBindings.findChildViewById(rootView, id);
      if (liabilitiesAccountTv == null) {
        break missingId;
      }

      // rootFrame is the root view itself, not a child, so it needs no lookup; rootView and
      // rootFrame hold the same object.
      FrameLayout rootFrame = (FrameLayout) rootView;

      // The save_tv id feeds a SuiMainButton field named saveBtn. The view under that id must be a
      // SuiMainButton, or the assignment fails with a ClassCastException.
      id = R.id.save_tv;
      SuiMainButton saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      return new ActivityAddOrEditLenderBinding((FrameLayout) rootView, debtAccountLl, debtAccountTv,
          binding_headerLayout, liabilitiesAccountLl, liabilitiesAccountTv, rootFrame, saveBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
