/*
 * Binds the order-operate panel layout: a LinearLayout root with three KeyboardMenuItem entries
 * and a FrameLayout hide button. inflate creates the views, and bind resolves the four children in
 * a fixed order: coupon, hide button, member, order. bind returns a binding only when all four are
 * found and otherwise throws with the resource name of the first missing id.
 */
package com.beltezo.bizbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.bizbook.R;
import com.beltezo.widget.KeyboardMenuItem;

/**
 * A view binding wrapper for the {@code biz_order_operate_layout} layout.
 */
public final class BizOrderOperateLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final KeyboardMenuItem couponItem;

  @NonNull
  public final FrameLayout hideButton;

  @NonNull
  public final KeyboardMenuItem memberItem;

  @NonNull
  public final KeyboardMenuItem orderItem;

  public BizOrderOperateLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull KeyboardMenuItem couponItem, @NonNull FrameLayout hideButton,
      @NonNull KeyboardMenuItem memberItem, @NonNull KeyboardMenuItem orderItem) {
    this.rootView = rootView;
    this.couponItem = couponItem;
    this.hideButton = hideButton;
    this.memberItem = memberItem;
    this.orderItem = orderItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BizOrderOperateLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets matching layout params. Attaching afterwards
    // keeps the inflated root, not the parent, as the view handed to bind. A true attachToParent
    // calls addView on parent, so it needs a non-null parent.
    View root = inflater.inflate(R.layout.biz_order_operate_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BizOrderOperateLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.couponItem;
      KeyboardMenuItem couponItem = ViewBindings.findChildViewById(rootView, id);
      if (couponItem == null) {
        break missingId;
      }

      // The field is hideButton but the id searched is R.id.hideBtn, so renaming either side must
      // keep them matched.
      id = R.id.hideBtn;
      FrameLayout hideButton = ViewBindings.findChildViewById(rootView, id);
      if (hideButton == null) {
        break missingId;
      }

      id = R.id.memberItem;
      KeyboardMenuItem memberItem = ViewBindings.findChildViewById(rootView, id);
      if (memberItem == null) {
        break missingId;
      }

      id = R.id.orderItem;
      KeyboardMenuItem orderItem = ViewBindings.findChildViewById(rootView, id);
      if (orderItem == null) {
        break missingId;
      }

      // The cast means the layout's root must be a LinearLayout.
      return new BizOrderOperateLayoutBinding((LinearLayout) rootView, couponItem, hideButton,
          memberItem, orderItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
