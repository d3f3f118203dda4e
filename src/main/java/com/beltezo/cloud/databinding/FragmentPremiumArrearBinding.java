/*
 * Binds the views of the fragment_premium_arrear layout, whose root is a DialogLinearLayout, to
 * typed final fields. inflate builds the tree and passes its root to bind, which finds six
 * required child views by ID in a fixed order. bind throws a NullPointerException naming the first
 * child it cannot find. The root is stored twice, as rootView and as contentLayout, so both fields
 * refer to the same object, and getRoot returns it.
 */
package com.beltezo.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.cloud.R;
import com.beltezo.cloud.ui.widget.DialogLinearLayout;
import com.ixterio.ui.btn.SuiMainButton;

public final class FragmentPremiumArrearBinding implements ViewBinding {
  @NonNull
  public final DialogLinearLayout rootView;

  @NonNull
  public final TextView arrearsTipTv;

  @NonNull
  public final ImageView arrearsWarnIv;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final TextView payableTv;

  /**
   * Not looked up by ID: bind takes it from the root, so it is the same instance as rootView.
   */
  @NonNull
  public final DialogLinearLayout contentLayout;

  @NonNull
  public final SuiMainButton rechargeBtn;

  @NonNull
  public final TextView walletBalanceTv;

  public FragmentPremiumArrearBinding(@NonNull DialogLinearLayout rootView,
      @NonNull TextView arrearsTipTv, @NonNull ImageView arrearsWarnIv, @NonNull ImageView closeIv,
      @NonNull TextView payableTv, @NonNull DialogLinearLayout contentLayout,
      @NonNull SuiMainButton rechargeBtn, @NonNull TextView walletBalanceTv) {
    this.rootView = rootView;
    this.arrearsTipTv = arrearsTipTv;
    this.arrearsWarnIv = arrearsWarnIv;
    this.closeIv = closeIv;
    this.payableTv = payableTv;
    this.contentLayout = contentLayout;
    this.rechargeBtn = rechargeBtn;
    this.walletBalanceTv = walletBalanceTv;
  }

  @Override
  @NonNull
  public DialogLinearLayout getRoot() {
    return rootView;
  }

  /**
   * parent may be null only when attachToParent is false, since otherwise parent.addView throws;
   * inflating with false and adding afterwards keeps the returned view the layout root that bind
   * needs.
   */
  @NonNull
  public static FragmentPremiumArrearBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_premium_arrear, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPremiumArrearBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing.
    int id;
    missingId: {
      id = R.id.arrears_tip_tv;
      TextView arrearsTipTv = ViewBindings.findChildViewById(rootView, id);
      if (arrearsTipTv == null) {
        break missingId;
      }

      id = R.id.arrears_warn_iv;
      ImageView arrearsWarnIv = ViewBindings.findChildViewById(rootView, id);
      if (arrearsWarnIv == null) {
        break missingId;
      }

      id = R.id.closeIv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.payable_tv;
      TextView payableTv = ViewBindings.findChildViewById(rootView, id);
      if (payableTv == null) {
        break missingId;
      }

      // Taken by casting the root itself, with no ID check; a root of another type throws
      // ClassCastException here, after the four earlier lookups have passed.
      DialogLinearLayout contentLayout = (DialogLinearLayout) rootView;

      id = R.id.recharge_btn;
      SuiMainButton rechargeBtn = ViewBindings.findChildViewById(rootView, id);
      if (rechargeBtn == null) {
        break missingId;
      }

      id = R.id.wallet_balance_tv;
      TextView walletBalanceTv = ViewBindings.findChildViewById(rootView, id);
      if (walletBalanceTv == null) {
        break missingId;
      }

      return new FragmentPremiumArrearBinding((DialogLinearLayout) rootView, arrearsTipTv,
          arrearsWarnIv, closeIv, payableTv, contentLayout, rechargeBtn, walletBalanceTv);
    }
    // id still holds the ID of the failed lookup, for example R.id.recharge_btn when only that
    // button is missing, and getResourceName turns it into the readable name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
