/*
 * Binds reimburse_center_activity: a FrameLayout root with an empty-or-error placeholder, a
 * RecyclerView and a SmartRefreshLayout. The one-argument inflate forwards a null parent with
 * attachment off, so the root is created unattached. The three-argument form can add the root to a
 * parent before bind checks the three children in order.
 */
package com.beltezo.trans.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.trans.R;
import com.beltezo.widget.EmptyOrErrorLayoutV12;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class ReimburseCenterActivityBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final EmptyOrErrorLayoutV12 emptyOrErrorView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  public ReimburseCenterActivityBinding(@NonNull FrameLayout rootView,
      @NonNull EmptyOrErrorLayoutV12 emptyOrErrorView, @NonNull RecyclerView recyclerView,
      @NonNull SmartRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.emptyOrErrorView = emptyOrErrorView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Passing false with the null parent keeps the addView branch from running, so this overload
   * cannot reach the null-parent NullPointerException. The root gets no layout parameters derived
   * from a parent.
   */
  @NonNull
  public static ReimburseCenterActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReimburseCenterActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.reimburse_center_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run emptyView, then recyclerView, then srl_reimburse. For example, with only the
   * refresh layout absent, the first two lookups succeed and the message names srl_reimburse.
   */
  @NonNull
  public static ReimburseCenterActivityBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.emptyView;
      EmptyOrErrorLayoutV12 emptyOrErrorView = ViewBindings.findChildViewById(rootView, id);
      if (emptyOrErrorView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.srl_reimburse;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // rootView must be a FrameLayout; otherwise this cast throws ClassCastException, but only
      // after all three lookups have succeeded.
      return new ReimburseCenterActivityBinding((FrameLayout) rootView, emptyOrErrorView,
          recyclerView, refreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
