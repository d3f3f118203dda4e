/*
 * Binds the biz_checkout_result_activity layout, whose root is a LinearLayout, to two text views,
 * an image view and a main button. inflate passes the created root to bind. bind checks the four
 * IDs in order and either builds the binding or throws a NullPointerException naming the first
 * missing ID.
 */
package com.beltezo.bizbook.databinding;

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

import com.beltezo.bizbook.R;
import com.ixterio.ui.btn.SuiMainButton;

public final class BizCheckoutResultActivityBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView amountTv;

  @NonNull
  public final SuiMainButton goBtn;

  @NonNull
  public final ImageView tipsIv;

  @NonNull
  public final TextView tipsTv;

  public BizCheckoutResultActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView amountTv, @NonNull SuiMainButton goBtn, @NonNull ImageView tipsIv,
      @NonNull TextView tipsTv) {
    this.rootView = rootView;
    this.amountTv = amountTv;
    this.goBtn = goBtn;
    this.tipsIv = tipsIv;
    this.tipsTv = tipsTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BizCheckoutResultActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BizCheckoutResultActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, leaving that to addView; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.biz_checkout_result_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BizCheckoutResultActivityBinding bind(@NonNull View rootView) {
    // The ID of the current lookup is kept so a missing view can be reported by name.
    int id;
    // Any null lookup breaks here past the return, so the throw below is reached only with id
    // naming the absent view.
    missingId: {
      id = R.id.amountTv;
      TextView amountTv = ViewBindings.findChildViewById(rootView, id);
      if (amountTv == null) {
        break missingId;
      }

      id = R.id.goBtn;
      SuiMainButton goBtn = ViewBindings.findChildViewById(rootView, id);
      if (goBtn == null) {
        break missingId;
      }

      id = R.id.tipsIv;
      ImageView tipsIv = ViewBindings.findChildViewById(rootView, id);
      if (tipsIv == null) {
        break missingId;
      }

      id = R.id.tipsTv;
      TextView tipsTv = ViewBindings.findChildViewById(rootView, id);
      if (tipsTv == null) {
        break missingId;
      }

      // The cast runs last, so a root that is not a LinearLayout fails with ClassCastException
      // even when all four views exist.
      return new BizCheckoutResultActivityBinding((LinearLayout) rootView, amountTv, goBtn, tipsIv,
          tipsTv);
    }
    // Turns the stored ID into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
