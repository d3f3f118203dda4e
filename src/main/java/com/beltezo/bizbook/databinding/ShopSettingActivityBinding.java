/*
 * Binds the shop_setting_activity layout, whose ConstraintLayout root holds eight required views:
 * an icon row made of an arrow, a background, a divider and a CircleImageView, and a name row
 * built around the nested ConstraintLayout shopNameCl. The inflate overloads create the view tree
 * and call bind. bind resolves each view by ID in a set order and throws for the first one that is
 * missing. The resulting binding keeps every reference in a final field.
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
import com.beltezo.widget.imageview.CircleImageView;

public final class ShopSettingActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView shopIconArrowIv;

  @NonNull
  public final View shopIconCellBg;

  @NonNull
  public final View shopIconDivider;

  @NonNull
  public final CircleImageView shopIconIv;

  @NonNull
  public final ImageView shopNameArrowIv;

  /**
   * shopNameCl is itself a ConstraintLayout found by ID. The name label, text and arrow are looked
   * up separately, so code that changes them does not go through this group.
   */
  @NonNull
  public final ConstraintLayout shopNameCl;

  @NonNull
  public final TextView shopNameLabelTv;

  @NonNull
  public final TextView shopNameTv;

  public ShopSettingActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView shopIconArrowIv, @NonNull View shopIconCellBg,
      @NonNull View shopIconDivider, @NonNull CircleImageView shopIconIv,
      @NonNull ImageView shopNameArrowIv, @NonNull ConstraintLayout shopNameCl,
      @NonNull TextView shopNameLabelTv, @NonNull TextView shopNameTv) {
    this.rootView = rootView;
    this.shopIconArrowIv = shopIconArrowIv;
    this.shopIconCellBg = shopIconCellBg;
    this.shopIconDivider = shopIconDivider;
    this.shopIconIv = shopIconIv;
    this.shopNameArrowIv = shopNameArrowIv;
    this.shopNameCl = shopNameCl;
    this.shopNameLabelTv = shopNameLabelTv;
    this.shopNameTv = shopNameTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShopSettingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, returning a detached root without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShopSettingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachment happens through addView and not during inflation, attachToParent true
    // with a null parent fails on that call.
    View root = inflater.inflate(R.layout.shop_setting_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShopSettingActivityBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID being searched when a break occurs, so the message names that view.
    // With eight lookups, a missing shopIconArrowIv is reported even if later views are also
    // absent.
    missingId: {
      id = R.id.shopIconArrowIv;
      ImageView shopIconArrowIv = ViewBindings.findChildViewById(rootView, id);
      if (shopIconArrowIv == null) {
        break missingId;
      }

      id = R.id.shopIconCellBg;
      View shopIconCellBg = ViewBindings.findChildViewById(rootView, id);
      if (shopIconCellBg == null) {
        break missingId;
      }

      id = R.id.shopIconDivider;
      View shopIconDivider = ViewBindings.findChildViewById(rootView, id);
      if (shopIconDivider == null) {
        break missingId;
      }

      id = R.id.shopIconIv;
      // The declared type drives the cast inside the generic lookup. A view with this ID that is
      // not a CircleImageView throws ClassCastException here.
      CircleImageView shopIconIv = ViewBindings.findChildViewById(rootView, id);
      if (shopIconIv == null) {
        break missingId;
      }

      id = R.id.shopNameArrowIv;
      ImageView shopNameArrowIv = ViewBindings.findChildViewById(rootView, id);
      if (shopNameArrowIv == null) {
        break missingId;
      }

      id = R.id.shopNameCl;
      // The search covers the descendants of rootView, so shopNameCl is found wherever it sits in
      // the tree.
      ConstraintLayout shopNameCl = ViewBindings.findChildViewById(rootView, id);
      if (shopNameCl == null) {
        break missingId;
      }

      id = R.id.shopNameLabelTv;
      TextView shopNameLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (shopNameLabelTv == null) {
        break missingId;
      }

      id = R.id.shopNameTv;
      TextView shopNameTv = ViewBindings.findChildViewById(rootView, id);
      if (shopNameTv == null) {
        break missingId;
      }

      // Requires rootView to be a ConstraintLayout, meaning this layout's root, or the cast
      // throws.
      return new ShopSettingActivityBinding((ConstraintLayout) rootView, shopIconArrowIv,
          shopIconCellBg, shopIconDivider, shopIconIv, shopNameArrowIv, shopNameCl, shopNameLabelTv,
          shopNameTv);
    }
    // Only a break reaches this point. The numeric ID is mapped to its resource name for a
    // readable NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
