/*
 * Binds the new_investment_center_activity_v12 layout, whose root is a SmartRefreshLayout that
 * contains an ExpandableListView. The one-argument inflate delegates with no parent. The
 * three-argument inflate inflates the layout and calls bind. bind finds the list by ID and throws
 * NullPointerException with that ID's resource name if the list is absent.
 */
package com.beltezo.trans.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.trans.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class NewInvestmentCenterActivityV12Binding implements ViewBinding {
  @NonNull
  public final SmartRefreshLayout rootView;

  @NonNull
  public final ExpandableListView investmentElv;

  /**
   * Refers to the same object as rootView, because bind casts the root itself into this field.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  public NewInvestmentCenterActivityV12Binding(@NonNull SmartRefreshLayout rootView,
      @NonNull ExpandableListView investmentElv, @NonNull SmartRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.investmentElv = investmentElv;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewInvestmentCenterActivityV12Binding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment, so the inflated view stays standalone.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewInvestmentCenterActivityV12Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the inflated root that bind needs; if attachToParent
    // is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.new_investment_center_activity_v12, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewInvestmentCenterActivityV12Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.investment_elv;
      ExpandableListView investmentElv = ViewBindings.findChildViewById(rootView, id);
      if (investmentElv == null) {
        break missingId;
      }

      // The root view is also the refresh layout
      SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView;

      return new NewInvestmentCenterActivityV12Binding((SmartRefreshLayout) rootView, investmentElv,
          refreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
