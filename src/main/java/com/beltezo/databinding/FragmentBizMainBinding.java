/*
 * Binds the main business fragment layout. inflate inflates R.layout.fragment_biz_main and hands
 * the root to bind, which finds the RecyclerView and SmartRefreshLayout by ID and throws an
 * exception naming the first one that is absent.
 */
package com.beltezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class FragmentBizMainBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final RecyclerView mainRv;

  @NonNull
  public final SmartRefreshLayout refreshLy;

  /**
   * The parameters put mainRv before container, unlike the field order, so callers must pass them
   * in this order.
   */
  public FragmentBizMainBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView mainRv,
      @NonNull FrameLayout container, @NonNull SmartRefreshLayout refreshLy) {
    this.rootView = rootView;
    this.container = container;
    this.mainRv = mainRv;
    this.refreshLy = refreshLy;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBizMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.fragment_biz_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBizMainBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.mainRv;
      RecyclerView mainRv = ViewBindings.findChildViewById(rootView, id);
      if (mainRv == null) {
        break missingId;
      }

      // container is not looked up: it is the root itself, so container and rootView end up as the
      // same FrameLayout, and a root of any other type throws ClassCastException here.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.refreshLy;
      SmartRefreshLayout refreshLy = ViewBindings.findChildViewById(rootView, id);
      if (refreshLy == null) {
        break missingId;
      }

      return new FragmentBizMainBinding((FrameLayout) rootView, mainRv, container, refreshLy);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
