/*
 * Holds typed references to the seven child views of a feed-ad layout whose root is a
 * ConstraintLayout. inflate builds the view tree from the layout resource and passes it to bind.
 * bind looks up each child by ID in a fixed order and constructs the binding only when every one
 * is found. The first child that is not found stops the lookup and raises a NullPointerException
 * that names its resource.
 */
package com.zenlanix.lib.base.databinding;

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

import com.zenlanix.lib.base.R;

public final class TtFeedAdCustomViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView adIv;

  @NonNull
  public final ImageView arrowIv;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final TextView descTv;

  @NonNull
  public final TextView markTv;

  @NonNull
  public final TextView operateTv;

  @NonNull
  public final TextView titleTv;

  public TtFeedAdCustomViewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView adIv,
      @NonNull ImageView arrowIv, @NonNull ImageView closeIv, @NonNull TextView descTv,
      @NonNull TextView markTv, @NonNull TextView operateTv, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.adIv = adIv;
    this.arrowIv = arrowIv;
    this.closeIv = closeIv;
    this.descTv = descTv;
    this.markTv = markTv;
    this.operateTv = operateTv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TtFeedAdCustomViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach set to false so that parent only supplies layout params,
    // and attaching is then done explicitly. A true attachToParent therefore needs a non-null
    // parent, or addView fails.
    View root = inflater.inflate(R.layout.tt_feed_ad_custom_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TtFeedAdCustomViewBinding bind(@NonNull View rootView) {
    // Holds the ID of the view being looked up, so after a break out of the labelled block it
    // names the view that was missing.
    int id;
    missingId: {
      id = R.id.adIv;
      ImageView adIv = ViewBindings.findChildViewById(rootView, id);
      if (adIv == null) {
        break missingId;
      }

      id = R.id.arrowIv;
      ImageView arrowIv = ViewBindings.findChildViewById(rootView, id);
      if (arrowIv == null) {
        break missingId;
      }

      id = R.id.closeIv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.descTv;
      TextView descTv = ViewBindings.findChildViewById(rootView, id);
      if (descTv == null) {
        break missingId;
      }

      id = R.id.markTv;
      TextView markTv = ViewBindings.findChildViewById(rootView, id);
      if (markTv == null) {
        break missingId;
      }

      id = R.id.operateTv;
      TextView operateTv = ViewBindings.findChildViewById(rootView, id);
      if (operateTv == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // The cast requires the bound root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new TtFeedAdCustomViewBinding((ConstraintLayout) rootView, adIv, arrowIv, closeIv,
          descTv, markTv, operateTv, titleTv);
    }
    // getResourceName turns the numeric ID into its readable package:type/name form for the error
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
