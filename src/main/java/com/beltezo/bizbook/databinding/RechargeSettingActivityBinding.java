/*
 * Binds the recharge_setting_activity layout: a ConstraintLayout root holding an empty-or-error
 * layout and a RecyclerView. inflate always passes the new tree to bind. bind builds the binding
 * only when both children are found; otherwise it throws, naming the first missing id.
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
import com.beltezo.widget.EmptyOrErrorLayoutV12;

public final class RechargeSettingActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final EmptyOrErrorLayoutV12 emptyLayout;

  /**
   * Bound to the view with id rechargeRv.
   */
  @NonNull
  public final RecyclerView rechargeList;

  public RechargeSettingActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull EmptyOrErrorLayoutV12 emptyLayout, @NonNull RecyclerView rechargeList) {
    this.rootView = rootView;
    this.emptyLayout = emptyLayout;
    this.rechargeList = rechargeList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RechargeSettingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RechargeSettingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation; when attachToParent is true, parent must be
    // non-null.
    View root = inflater.inflate(R.layout.recharge_setting_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RechargeSettingActivityBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is set before each search, so if emptyLayout is absent the exception names emptyLayout
    // even when rechargeRv is absent too.
    missingId: {
      id = R.id.emptyLayout;
      EmptyOrErrorLayoutV12 emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.rechargeRv;
      RecyclerView rechargeList = ViewBindings.findChildViewById(rootView, id);
      if (rechargeList == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new RechargeSettingActivityBinding((ConstraintLayout) rootView, emptyLayout,
          rechargeList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
