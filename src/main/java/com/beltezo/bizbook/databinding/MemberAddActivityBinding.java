/*
 * Wraps the member_add_activity layout, keeping typed references to its ConstraintLayout root and
 * three child views. The inflate overloads build the view tree and pass it to bind, which finds
 * each child by id and only then calls the constructor, so an instance never holds a partial set
 * of views.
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

public final class MemberAddActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView qrCodeIv;

  @NonNull
  public final CircleImageView shopIconIv;

  @NonNull
  public final TextView shopNameTv;

  public MemberAddActivityBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView qrCodeIv,
      @NonNull CircleImageView shopIconIv, @NonNull TextView shopNameTv) {
    this.rootView = rootView;
    this.qrCodeIv = qrCodeIv;
    this.shopIconIv = shopIconIv;
    this.shopNameTv = shopNameTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MemberAddActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemberAddActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach false so the inflater can derive layout params from it
    // without adding the view. Attaching is done by hand below, so a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.member_add_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemberAddActivityBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    missingId: {
      // id is set before each lookup so that after a break it names the failed view. If only
      // shopIconIv is absent, the message names shopIconIv and shopNameTv is never searched.
      id = R.id.qrCodeIv;
      ImageView qrCodeIv = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeIv == null) {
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

      return new MemberAddActivityBinding((ConstraintLayout) rootView, qrCodeIv, shopIconIv,
          shopNameTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
