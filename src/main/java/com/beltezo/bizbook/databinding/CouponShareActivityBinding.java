/*
 * Inflates the coupon share layout and binds its views into final fields, giving typed access to
 * the code, condition, end time, name, QR image, background and share button. Both inflate
 * overloads end in bind. bind looks up each required child by id and either builds the binding or
 * throws NullPointerException, so a binding returned by bind never holds a null view.
 */
package com.beltezo.bizbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.bizbook.R;

public final class CouponShareActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView codeTv;

  @NonNull
  public final TextView conditionTv;

  @NonNull
  public final TextView endTimeTv;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final ImageView qrCodeIv;

  @NonNull
  public final View shareBg;

  @NonNull
  public final Button shareBtn;

  public CouponShareActivityBinding(@NonNull ConstraintLayout root, @NonNull TextView codeTv,
      @NonNull TextView conditionTv, @NonNull TextView endTimeTv, @NonNull TextView nameTv,
      @NonNull ImageView qrCodeIv, @NonNull View shareBg, @NonNull Button shareBtn) {
    this.root = root;
    this.codeTv = codeTv;
    this.conditionTv = conditionTv;
    this.endTimeTv = endTimeTv;
    this.nameTv = nameTv;
    this.qrCodeIv = qrCodeIv;
    this.shareBg = shareBg;
    this.shareBtn = shareBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static CouponShareActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CouponShareActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed here only so the root gets matching layout params, and attaching happens
    // below. When attachToParent is true, parent must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.coupon_share_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CouponShareActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each lookup sets id before it searches, so after a break id still names the view that
    // failed. The checks run in field order, so if nameTv and shareBtn are both absent, the error
    // names nameTv.
    missingId: {
      id = R.id.codeTv;
      TextView codeTv = ViewBindings.findChildViewById(rootView, id);
      if (codeTv == null) {
        break missingId;
      }

      id = R.id.conditionTv;
      TextView conditionTv = ViewBindings.findChildViewById(rootView, id);
      if (conditionTv == null) {
        break missingId;
      }

      id = R.id.endTimeTv;
      TextView endTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (endTimeTv == null) {
        break missingId;
      }

      id = R.id.nameTv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.qrCodeIv;
      ImageView qrCodeIv = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeIv == null) {
        break missingId;
      }

      id = R.id.shareBg;
      View shareBg = ViewBindings.findChildViewById(rootView, id);
      if (shareBg == null) {
        break missingId;
      }

      id = R.id.shareBtn;
      Button shareBtn = ViewBindings.findChildViewById(rootView, id);
      if (shareBtn == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the layout root is a ConstraintLayout.
      return new CouponShareActivityBinding((ConstraintLayout) rootView, codeTv, conditionTv,
          endTimeTv, nameTv, qrCodeIv, shareBg, shareBtn);
    }
    // getResourceName gives the full resource name for the message, such as one ending in
    // id/codeTv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
