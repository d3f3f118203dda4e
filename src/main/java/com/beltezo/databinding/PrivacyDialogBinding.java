/*
 * Inflates the privacy_dialog layout and gathers its required child views into one immutable
 * holder. Both inflate overloads funnel into bind. bind looks up each child by id in a fixed
 * order. It either builds the binding or throws, naming the first id it could not find. The root
 * view is also exposed a second time as dialogLayout.
 */
package com.beltezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.R;
import com.ixterio.ui.btn.SuiMainButton;
import com.ixterio.ui.btn.SuiMinorButton;

public final class PrivacyDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final SuiMainButton confirmBtn;

  @NonNull
  public final ConstraintLayout dialogLayout;

  @NonNull
  public final SuiMinorButton disagreeBtn;

  @NonNull
  public final TextView privacyTv;

  @NonNull
  public final Space statusBarSp;

  @NonNull
  public final TextView titleTv;

  public PrivacyDialogBinding(@NonNull ConstraintLayout rootView, @NonNull SuiMainButton confirmBtn,
      @NonNull ConstraintLayout dialogLayout, @NonNull SuiMinorButton disagreeBtn,
      @NonNull TextView privacyTv, @NonNull Space statusBarSp, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.confirmBtn = confirmBtn;
    this.dialogLayout = dialogLayout;
    this.disagreeBtn = disagreeBtn;
    this.privacyTv = privacyTv;
    this.statusBarSp = statusBarSp;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivacyDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivacyDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached, with parent only supplying layout params, and
    // attaching is done explicitly next. Passing attachToParent true with a null parent therefore
    // fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.privacy_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivacyDialogBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the error below can name the missing view.
    int id;
    // Labeled block: any missing view breaks out to the throw after it, with id still holding the
    // id that failed. Reaching the return means every lookup succeeded.
    missingId: {
      id = R.id.confirmBtn;
      SuiMainButton confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      // dialogLayout is not looked up; it is rootView itself cast to ConstraintLayout, so both
      // fields refer to the same view. A root of another type throws ClassCastException here,
      // after confirmBtn was already found.
      ConstraintLayout dialogLayout = (ConstraintLayout) rootView;

      id = R.id.disagreeBtn;
      SuiMinorButton disagreeBtn = ViewBindings.findChildViewById(rootView, id);
      if (disagreeBtn == null) {
        break missingId;
      }

      id = R.id.privacyTv;
      TextView privacyTv = ViewBindings.findChildViewById(rootView, id);
      if (privacyTv == null) {
        break missingId;
      }

      id = R.id.statusBarSp;
      Space statusBarSp = ViewBindings.findChildViewById(rootView, id);
      if (statusBarSp == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      return new PrivacyDialogBinding((ConstraintLayout) rootView, confirmBtn, dialogLayout,
          disagreeBtn, privacyTv, statusBarSp, titleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
