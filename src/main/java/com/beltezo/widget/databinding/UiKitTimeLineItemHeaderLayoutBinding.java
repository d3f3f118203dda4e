package com.beltezo.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.beltezo.widget.R;

/** Views of layout/ui_kit_time_line_item_header_layout.xml. */
public final class UiKitTimeLineItemHeaderLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView primaryContentTv;

  @NonNull
  public final ImageView incomeIv;

  @NonNull
  public final TextView incomeTv;

  @NonNull
  public final ImageView payoutIv;

  @NonNull
  public final TextView payoutTv;

  private UiKitTimeLineItemHeaderLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView primaryContentTv, @NonNull ImageView incomeIv, @NonNull TextView incomeTv, @NonNull ImageView payoutIv, @NonNull TextView payoutTv) {
    this.rootView = rootView;
    this.primaryContentTv = primaryContentTv;
    this.incomeIv = incomeIv;
    this.incomeTv = incomeTv;
    this.payoutIv = payoutIv;
    this.payoutTv = payoutTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiKitTimeLineItemHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiKitTimeLineItemHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ui_kit_time_line_item_header_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiKitTimeLineItemHeaderLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.primary_content_tv;
      TextView primaryContentTv = ViewBindings.findChildViewById(rootView, id);
      if (primaryContentTv == null) {
        break missingId;
      }

      id = R.id.income_iv;
      ImageView incomeIv = ViewBindings.findChildViewById(rootView, id);
      if (incomeIv == null) {
        break missingId;
      }

      id = R.id.income_tv;
      TextView incomeTv = ViewBindings.findChildViewById(rootView, id);
      if (incomeTv == null) {
        break missingId;
      }

      id = R.id.payout_iv;
      ImageView payoutIv = ViewBindings.findChildViewById(rootView, id);
      if (payoutIv == null) {
        break missingId;
      }

      id = R.id.payout_tv;
      TextView payoutTv = ViewBindings.findChildViewById(rootView, id);
      if (payoutTv == null) {
        break missingId;
      }

      return new UiKitTimeLineItemHeaderLayoutBinding((LinearLayout) rootView, primaryContentTv, incomeIv, incomeTv, payoutIv, payoutTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
