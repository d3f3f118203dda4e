/*
 * Binds activity_reimbursement_set: a FrameLayout root, a SmartRefreshLayout, its pull header and
 * footer views and a RecyclerView. inflate builds the tree and passes it to bind. bind looks up
 * the four children in order and either returns a binding holding all of them or throws a
 * NullPointerException naming the first id not found.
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

import com.beltezo.biz.supertrans.v12.widget.SuperTransPullFooter;
import com.beltezo.biz.supertrans.v12.widget.SuperTransPullHeader;
import com.beltezo.trans.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class ActivityReimbursementSetBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final SuperTransPullFooter pullFooter;

  @NonNull
  public final SuperTransPullHeader pullHeader;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * Fields are assigned as passed, with no checks; bind is the path that guarantees none is null.
   */
  public ActivityReimbursementSetBinding(@NonNull FrameLayout rootView,
      @NonNull SuperTransPullFooter pullFooter, @NonNull SuperTransPullHeader pullHeader,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.pullFooter = pullFooter;
    this.pullHeader = pullHeader;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReimbursementSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReimbursementSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so root is the layout's own top view; attachToParent true needs
    // a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.activity_reimbursement_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReimbursementSetBinding bind(@NonNull View rootView) {
    // Holds the id of the view being looked up, reported if it is missing.
    int id;
    // Lookup order is pullFooter, pullHeader, recyclerView, refreshLayout; if both header and
    // footer are missing, only pullFooter is reported because the first break skips the rest.
    missingId: {
      id = R.id.pullFooter;
      SuperTransPullFooter pullFooter = ViewBindings.findChildViewById(rootView, id);
      if (pullFooter == null) {
        break missingId;
      }

      id = R.id.pullHeader;
      SuperTransPullHeader pullHeader = ViewBindings.findChildViewById(rootView, id);
      if (pullHeader == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The cast needs a FrameLayout root; any other type throws ClassCastException instead of the
      // NullPointerException below.
      return new ActivityReimbursementSetBinding((FrameLayout) rootView, pullFooter, pullHeader,
          recyclerView, refreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
