/*
 * Wraps an inflated order-operate item layout, a ConstraintLayout root holding a badge TextView, a
 * menu ImageView and a menu TextView, and hands out typed references to them. inflate builds the
 * view tree and passes it to bind. bind looks up each child by id and either returns a binding
 * holding all of them or throws naming the first id it did not find.
 */
package com.beltezo.bizbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.bizbook.R;

/**
 * A view binding wrapper for the {@code biz_order_operate_item} layout.
 */
public final class BizOrderOperateItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView badgeNumTv;

  @NonNull
  public final ImageView menuIv;

  @NonNull
  public final TextView menuTv;

  public BizOrderOperateItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView badgeNumTv, @NonNull ImageView menuIv, @NonNull TextView menuTv) {
    this.rootView = rootView;
    this.badgeNumTv = badgeNumTv;
    this.menuIv = menuIv;
    this.menuTv = menuTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BizOrderOperateItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view the layout's own root, which bind
    // casts. The parent only supplies layout params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.biz_order_operate_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BizOrderOperateItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each id is stored before its lookup, so a break leaves id naming the view that was absent.
    // For example, with badgeNumTv present and menuIv absent, id ends as R.id.menuIv.
    missingId: {
      id = R.id.badgeNumTv;
      TextView badgeNumTv = ViewBindings.findChildViewById(rootView, id);
      if (badgeNumTv == null) {
        break missingId;
      }

      id = R.id.menuIv;
      ImageView menuIv = ViewBindings.findChildViewById(rootView, id);
      if (menuIv == null) {
        break missingId;
      }

      id = R.id.menuTv;
      TextView menuTv = ViewBindings.findChildViewById(rootView, id);
      if (menuTv == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout.
      return new BizOrderOperateItemBinding((ConstraintLayout) rootView, badgeNumTv, menuIv, menuTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
