/*
 * Inflates the send_coupon_activity layout and binds six children: three plain background or
 * shadow views, a label cell, a send button and a tag RecyclerView. inflate delegates to bind
 * after optional attachment. bind walks the children in alphabetical ID order and aborts at the
 * first one it cannot find.
 */
package com.beltezo.bizbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.bizbook.R;
import com.beltezo.widget.v12.LabelCell;
import com.ixterio.ui.btn.SuiMainButton;

public final class SendCouponActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Typed only as View, like shadow and titleBg, since nothing beyond the base class is exposed
   * for them.
   */
  @NonNull
  public final View bottomBg;

  @NonNull
  public final LabelCell nameCell;

  @NonNull
  public final SuiMainButton sendBtn;

  @NonNull
  public final View shadow;

  @NonNull
  public final RecyclerView tagRv;

  @NonNull
  public final View titleBg;

  public SendCouponActivityBinding(@NonNull ConstraintLayout rootView, @NonNull View bottomBg,
      @NonNull LabelCell nameCell, @NonNull SuiMainButton sendBtn, @NonNull View shadow,
      @NonNull RecyclerView tagRv, @NonNull View titleBg) {
    this.rootView = rootView;
    this.bottomBg = bottomBg;
    this.nameCell = nameCell;
    this.sendBtn = sendBtn;
    this.shadow = shadow;
    this.tagRv = tagRv;
    this.titleBg = titleBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SendCouponActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SendCouponActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attachment; a given parent only informs the root's layout
    // params.
    View root = inflater.inflate(R.layout.send_coupon_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SendCouponActivityBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // id is reassigned before each lookup, so after any break it holds exactly the ID that failed.
    // For example, a missing tagRv yields a message naming tagRv even though the four views before
    // it were found.
    missingId: {
      id = R.id.bottomBg;
      View bottomBg = ViewBindings.findChildViewById(rootView, id);
      if (bottomBg == null) {
        break missingId;
      }

      id = R.id.nameCell;
      LabelCell nameCell = ViewBindings.findChildViewById(rootView, id);
      if (nameCell == null) {
        break missingId;
      }

      id = R.id.sendBtn;
      SuiMainButton sendBtn = ViewBindings.findChildViewById(rootView, id);
      if (sendBtn == null) {
        break missingId;
      }

      id = R.id.shadow;
      View shadow = ViewBindings.findChildViewById(rootView, id);
      if (shadow == null) {
        break missingId;
      }

      id = R.id.tagRv;
      RecyclerView tagRv = ViewBindings.findChildViewById(rootView, id);
      if (tagRv == null) {
        break missingId;
      }

      id = R.id.titleBg;
      View titleBg = ViewBindings.findChildViewById(rootView, id);
      if (titleBg == null) {
        break missingId;
      }

      // The root cast assumes a ConstraintLayout at the top of the layout; any other root type
      // throws ClassCastException here.
      return new SendCouponActivityBinding((ConstraintLayout) rootView, bottomBg, nameCell, sendBtn,
          shadow, tagRv, titleBg);
    }
    // getResourceName turns the numeric ID back into its package:type/name form for the message;
    // an ID unknown to the resources would throw NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
