/*
 * Binds the clerk-adding screen, whose five required children are one ImageView, one
 * CircleImageView and three TextViews. inflate builds clerk_add_activity and passes its root to
 * bind. bind looks the ids up in a fixed order and builds the binding only when all of them are
 * found. A missing id ends the search and is reported by resource name in a NullPointerException.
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

public final class ClerkAddActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView qrCodeIv;

  @NonNull
  public final TextView roleNameTv;

  /**
   * Declared as CircleImageView, so the view under shopIconIv must be that class, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final CircleImageView shopIconIv;

  @NonNull
  public final TextView shopNameTv;

  @NonNull
  public final TextView tipsTv;

  public ClerkAddActivityBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView qrCodeIv,
      @NonNull TextView roleNameTv, @NonNull CircleImageView shopIconIv,
      @NonNull TextView shopNameTv, @NonNull TextView tipsTv) {
    this.rootView = rootView;
    this.qrCodeIv = qrCodeIv;
    this.roleNameTv = roleNameTv;
    this.shopIconIv = shopIconIv;
    this.shopNameTv = shopNameTv;
    this.tipsTv = tipsTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClerkAddActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClerkAddActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps root as the inflated view rather than the parent, which only lends layout
    // params; attachToParent true with a null parent throws from addView.
    View root = inflater.inflate(R.layout.clerk_add_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClerkAddActivityBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.qrCodeIv;
      ImageView qrCodeIv = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeIv == null) {
        break missingId;
      }

      id = R.id.roleNameTv;
      TextView roleNameTv = ViewBindings.findChildViewById(rootView, id);
      if (roleNameTv == null) {
        break missingId;
      }

      id = R.id.shopIconIv;
      CircleImageView shopIconIv = ViewBindings.findChildViewById(rootView, id);
      if (shopIconIv == null) {
        break missingId;
      }

      id = R.id.shopNameTv;
      TextView shopNameTv = ViewBindings.findChildViewById(rootView, id);
      if (shopNameTv == null) {
        break missingId;
      }

      id = R.id.tipsTv;
      TextView tipsTv = ViewBindings.findChildViewById(rootView, id);
      if (tipsTv == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; if roleNameTv and tipsTv are both missing,
      // roleNameTv is reported because it is checked earlier.
      return new ClerkAddActivityBinding((ConstraintLayout) rootView, qrCodeIv, roleNameTv,
          shopIconIv, shopNameTv, tipsTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
