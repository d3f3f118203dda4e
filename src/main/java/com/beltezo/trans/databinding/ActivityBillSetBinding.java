/*
 * Binds the activity_bill_set layout, whose root is a FrameLayout, to typed references for its
 * pull footer, pull header, RecyclerView and SmartRefreshLayout. The inflate overloads inflate the
 * layout and then defer to bind. bind resolves each child by ID in field order and fails fast on
 * the first one it cannot find, so every binding it returns has all four views.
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

public final class ActivityBillSetBinding implements ViewBinding {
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

  public ActivityBillSetBinding(@NonNull FrameLayout rootView,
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
  public static ActivityBillSetBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without container layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBillSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The flag is never forwarded to the inflater; the parent only shapes layout params, and the
    // addView below does the attaching, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_bill_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBillSetBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to report its ID.
    int id;
    // Lookups run as footer, header, list, refresh layout. If both pullFooter and refreshLayout
    // are absent, only pullFooter is reported, because the first break ends the block.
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

      // Casting here requires the inflated root to be a FrameLayout, or a ClassCastException is
      // thrown.
      return new ActivityBillSetBinding((FrameLayout) rootView, pullFooter, pullHeader, recyclerView,
          refreshLayout);
    }
    // id still holds the ID that failed; getResourceName converts it to its full resource name for
    // the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
