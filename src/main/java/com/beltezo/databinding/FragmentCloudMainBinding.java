/*
 * Binds the cloud main fragment layout: its list, two placeholder stubs, refresh layout and tip
 * row. inflate inflates R.layout.fragment_cloud_main and passes the root to bind. bind checks six
 * IDs in order and throws an exception naming the first absent one; container is the root itself
 * rather than a looked-up child.
 */
package com.beltezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class FragmentCloudMainBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final RecyclerView mainRv;

  /**
   * Holds the ViewStub itself, not its content; ViewStub.inflate replaces the stub in the tree, so
   * the inflated view must be taken from that call's return value.
   */
  @NonNull
  public final ViewStub netErrorStub;

  @NonNull
  public final ViewStub noDataStub;

  @NonNull
  public final SmartRefreshLayout refreshLy;

  @NonNull
  public final LinearLayout tipContainerLy;

  @NonNull
  public final TextView tipsTextTv;

  /**
   * Parameter order differs from field order: mainRv and both stubs come before container.
   */
  public FragmentCloudMainBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView mainRv, @NonNull ViewStub netErrorStub,
      @NonNull ViewStub noDataStub, @NonNull LinearLayout container,
      @NonNull SmartRefreshLayout refreshLy, @NonNull LinearLayout tipContainerLy,
      @NonNull TextView tipsTextTv) {
    this.rootView = rootView;
    this.container = container;
    this.mainRv = mainRv;
    this.netErrorStub = netErrorStub;
    this.noDataStub = noDataStub;
    this.refreshLy = refreshLy;
    this.tipContainerLy = tipContainerLy;
    this.tipsTextTv = tipsTextTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCloudMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; with attachToParent true, it must be non-null for
    // addView.
    View root = inflater.inflate(R.layout.fragment_cloud_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCloudMainBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.mainRv;
      RecyclerView mainRv = ViewBindings.findChildViewById(rootView, id);
      if (mainRv == null) {
        break missingId;
      }

      id = R.id.netErrorStub;
      ViewStub netErrorStub = ViewBindings.findChildViewById(rootView, id);
      if (netErrorStub == null) {
        break missingId;
      }

      id = R.id.noDataStub;
      ViewStub noDataStub = ViewBindings.findChildViewById(rootView, id);
      if (noDataStub == null) {
        break missingId;
      }

      // No lookup here: container is the root cast to LinearLayout, so container and rootView
      // refer to the same object.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.refreshLy;
      SmartRefreshLayout refreshLy = ViewBindings.findChildViewById(rootView, id);
      if (refreshLy == null) {
        break missingId;
      }

      id = R.id.tip_container_ly;
      LinearLayout tipContainerLy = ViewBindings.findChildViewById(rootView, id);
      if (tipContainerLy == null) {
        break missingId;
      }

      id = R.id.tips_text_tv;
      TextView tipsTextTv = ViewBindings.findChildViewById(rootView, id);
      if (tipsTextTv == null) {
        break missingId;
      }

      // Arguments go in constructor order, with container in fifth place after the two stubs.
      return new FragmentCloudMainBinding((LinearLayout) rootView, mainRv, netErrorStub,
          noDataStub, container, refreshLy, tipContainerLy, tipsTextTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
