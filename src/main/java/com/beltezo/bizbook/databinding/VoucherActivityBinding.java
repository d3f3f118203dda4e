/*
 * Gives typed access to the twelve child views of the voucher_activity layout, whose top view must
 * be a ConstraintLayout. The one-argument inflate delegates to the three-argument form with no
 * parent. That form inflates without attaching, adds the root to the parent itself if asked, and
 * then calls bind. bind finds each child by id in a fixed order and constructs the binding only
 * when every lookup succeeds. Otherwise it throws a NullPointerException that names the first
 * missing id.
 */
package com.beltezo.bizbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.bizbook.R;
import com.beltezo.widget.AddTransItemV12;
import com.ixterio.ui.btn.SuiMainButton;
import com.ixterio.ui.btn.SuiMinorButton;

public final class VoucherActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AddTransItemV12 accountItem;

  @NonNull
  public final TextView amountTv;

  @NonNull
  public final SuiMinorButton deleteTv;

  @NonNull
  public final View divider;

  @NonNull
  public final SuiMainButton editBtn;

  @NonNull
  public final LinearLayout manualLl;

  @NonNull
  public final Button refundBtn;

  @NonNull
  public final AddTransItemV12 refunderItem;

  @NonNull
  public final View shadow;

  @NonNull
  public final AddTransItemV12 statusItem;

  @NonNull
  public final AddTransItemV12 timeItem;

  @NonNull
  public final AddTransItemV12 traderItem;

  /**
   * Stores the views unchanged; bind is the path that ensures each one was actually found under
   * rootView.
   */
  public VoucherActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull AddTransItemV12 accountItem, @NonNull TextView amountTv,
      @NonNull SuiMinorButton deleteTv, @NonNull View divider, @NonNull SuiMainButton editBtn,
      @NonNull LinearLayout manualLl, @NonNull Button refundBtn,
      @NonNull AddTransItemV12 refunderItem, @NonNull View shadow,
      @NonNull AddTransItemV12 statusItem, @NonNull AddTransItemV12 timeItem,
      @NonNull AddTransItemV12 traderItem) {
    this.rootView = rootView;
    this.accountItem = accountItem;
    this.amountTv = amountTv;
    this.deleteTv = deleteTv;
    this.divider = divider;
    this.editBtn = editBtn;
    this.manualLl = manualLl;
    this.refundBtn = refundBtn;
    this.refunderItem = refunderItem;
    this.shadow = shadow;
    this.statusItem = statusItem;
    this.timeItem = timeItem;
    this.traderItem = traderItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VoucherActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent and false means the root receives no layout params from a parent and is
    // not attached anywhere.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is then called on it.
   */
  @NonNull
  public static VoucherActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets parent supply layout params for the root. It
    // also returns the layout's own root rather than the parent, which is the view bind expects.
    View root = inflater.inflate(R.layout.voucher_activity, parent, false);
    if (attachToParent) {
      // Attaching after inflation keeps root pointing at the layout's top view whether or not it
      // was added to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the ConstraintLayout at the top of this layout. The cast at the end throws
   * ClassCastException for any other type, but only after every child has been found.
   */
  @NonNull
  public static VoucherActivityBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // Any failed lookup breaks out of this block past the constructor, leaving id set to the id
    // that was not found.
    missingId: {
      id = R.id.accountItem;
      AddTransItemV12 accountItem = ViewBindings.findChildViewById(rootView, id);
      if (accountItem == null) {
        break missingId;
      }

      // For example, if amountTv is missing, accountItem is found first, then id becomes
      // R.id.amountTv, the break fires, and the message names amountTv.
      id = R.id.amountTv;
      TextView amountTv = ViewBindings.findChildViewById(rootView, id);
      if (amountTv == null) {
        break missingId;
      }

      id = R.id.deleteTv;
      SuiMinorButton deleteTv = ViewBindings.findChildViewById(rootView, id);
      if (deleteTv == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.editBtn;
      SuiMainButton editBtn = ViewBindings.findChildViewById(rootView, id);
      if (editBtn == null) {
        break missingId;
      }

      id = R.id.manualLl;
      LinearLayout manualLl = ViewBindings.findChildViewById(rootView, id);
      if (manualLl == null) {
        break missingId;
      }

      id = R.id.refundBtn;
      Button refundBtn = ViewBindings.findChildViewById(rootView, id);
      if (refundBtn == null) {
        break missingId;
      }

      id = R.id.refunderItem;
      AddTransItemV12 refunderItem = ViewBindings.findChildViewById(rootView, id);
      if (refunderItem == null) {
        break missingId;
      }

      id = R.id.shadow;
      View shadow = ViewBindings.findChildViewById(rootView, id);
      if (shadow == null) {
        break missingId;
      }

      id = R.id.statusItem;
      AddTransItemV12 statusItem = ViewBindings.findChildViewById(rootView, id);
      if (statusItem == null) {
        break missingId;
      }

      id = R.id.timeItem;
      AddTransItemV12 timeItem = ViewBindings.findChildViewById(rootView, id);
      if (timeItem == null) {
        break missingId;
      }

      id = R.id.traderItem;
      AddTransItemV12 traderItem = ViewBindings.findChildViewById(rootView, id);
      if (traderItem == null) {
        break missingId;
      }

      // All twelve lookups succeeded by this point, so the only remaining failure is the cast of
      // rootView.
      return new VoucherActivityBinding((ConstraintLayout) rootView, accountItem, amountTv,
          deleteTv, divider, editBtn, manualLl, refundBtn, refunderItem, shadow, statusItem,
          timeItem, traderItem);
    }
    // The resource name has the form package:id/entry, which identifies the missing child more
    // clearly than the raw integer would.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
