/*
 * Inflates the report card item straight into a given parent and binds the icon, title text and
 * value text found under it. The binding's rootView is the parent itself, so getRoot returns the
 * container the card was inflated into.
 */
package com.beltezo.bizbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.bizbook.R;

public final class ItemReportCardBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView iconIv;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final TextView valueTv;

  public ItemReportCardBinding(@NonNull View rootView, @NonNull ImageView iconIv,
      @NonNull TextView titleTv, @NonNull TextView valueTv) {
    this.rootView = rootView;
    this.iconIv = iconIv;
    this.titleTv = titleTv;
    this.valueTv = valueTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReportCardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with a NullPointerException whose message is "parent", before
    // anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated content to parent, then bind searches parent,
    // so the views must end up under it.
    inflater.inflate(R.layout.item_report_card, parent);
    return bind(parent);
  }

  @NonNull
  public static ItemReportCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is set before each lookup, so a break reports the first missing view in the order iconIv,
    // titleTv, valueTv.
    missingId: {
      id = R.id.iconIv;
      ImageView iconIv = ViewBindings.findChildViewById(rootView, id);
      if (iconIv == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.valueTv;
      TextView valueTv = ViewBindings.findChildViewById(rootView, id);
      if (valueTv == null) {
        break missingId;
      }

      // rootView is stored as is, with no cast, so any View type works as the root.
      return new ItemReportCardBinding(rootView, iconIv, titleTv, valueTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
