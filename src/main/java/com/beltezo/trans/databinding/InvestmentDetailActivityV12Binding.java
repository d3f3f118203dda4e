/*
 * Binds investment_detail_activity_v12, whose root is a SmartRefreshLayout that holds a ListView.
 * inflate creates the view tree, and bind checks that the trans_lv child exists before building
 * the binding. The root is stored twice, once as rootView and once as refreshLayout.
 */
package com.beltezo.trans.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.trans.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * 投资详情界面   新版本
 */
public final class InvestmentDetailActivityV12Binding implements ViewBinding {
  @NonNull
  public final SmartRefreshLayout rootView;

  /**
   * This is the same object as rootView, because bind casts the root view itself instead of
   * searching for a child.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final ListView transList;

  public InvestmentDetailActivityV12Binding(@NonNull SmartRefreshLayout rootView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull ListView transList) {
    this.rootView = rootView;
    this.refreshLayout = refreshLayout;
    this.transList = transList;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InvestmentDetailActivityV12Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InvestmentDetailActivityV12Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.investment_detail_activity_v12, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InvestmentDetailActivityV12Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a SmartRefreshLayout fails with
      // ClassCastException, not with the missing-ID error.
      SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView;

      id = R.id.trans_lv;
      ListView transList = ViewBindings.findChildViewById(rootView, id);
      // Only trans_lv is checked; if it is absent, id still holds its value and the error below
      // names it.
      if (transList == null) {
        break missingId;
      }

      return new InvestmentDetailActivityV12Binding((SmartRefreshLayout) rootView, refreshLayout,
          transList);
    }
    // getResourceName turns the numeric ID into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
