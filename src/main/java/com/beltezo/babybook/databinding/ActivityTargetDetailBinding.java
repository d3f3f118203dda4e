/*
 * Gives typed access to the frame-layout root of one layout and eight views inside it, among them
 * a SmartRefreshLayout with its header and footer views and a recycler view. Inflation and binding
 * share one path: each inflate method builds the tree and calls bind, which checks every child
 * before the constructor runs, so either all eight fields are set or an exception is thrown.
 */
package com.beltezo.babybook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.babybook.R;
import com.beltezo.widget.v12.PageLoadPullFooter;
import com.beltezo.widget.v12.PageRefreshHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ixterio.ui.btn.SuiMainButton;

public final class ActivityTargetDetailBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView emptyOrErrorDescTv;

  @NonNull
  public final TextView emptyOrErrorTitleTv;

  @NonNull
  public final LinearLayout noNetworkLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final PageLoadPullFooter refreshFooter;

  @NonNull
  public final PageRefreshHeader refreshHeader;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final SuiMainButton reloadBtn;

  public ActivityTargetDetailBinding(@NonNull FrameLayout rootView,
      @NonNull TextView emptyOrErrorDescTv, @NonNull TextView emptyOrErrorTitleTv,
      @NonNull LinearLayout noNetworkLayout, @NonNull RecyclerView recyclerView,
      @NonNull PageLoadPullFooter refreshFooter, @NonNull PageRefreshHeader refreshHeader,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull SuiMainButton reloadBtn) {
    // Assigns each view unchecked; bind has already rejected nulls before calling the constructor.
    this.rootView = rootView;
    this.emptyOrErrorDescTv = emptyOrErrorDescTv;
    this.emptyOrErrorTitleTv = emptyOrErrorTitleTv;
    this.noNetworkLayout = noNetworkLayout;
    this.recyclerView = recyclerView;
    this.refreshFooter = refreshFooter;
    this.refreshHeader = refreshHeader;
    this.refreshLayout = refreshLayout;
    this.reloadBtn = reloadBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTargetDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the root unattached and without container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTargetDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the call returns the inflated root; with true it would return parent,
    // which is not the view bind must receive.
    View root = inflater.inflate(R.layout.activity_target_detail, parent, false);
    // Attaching here needs parent to be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTargetDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // Leaving this block by break skips the return and falls through to the exception below, so a
    // successful bind never reaches it.
    missingId: {
      id = R.id.empty_or_error_desc_tv;
      TextView emptyOrErrorDescTv = ViewBindings.findChildViewById(rootView, id);
      if (emptyOrErrorDescTv == null) {
        break missingId;
      }

      id = R.id.empty_or_error_title_tv;
      TextView emptyOrErrorTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (emptyOrErrorTitleTv == null) {
        break missingId;
      }

      id = R.id.no_network_layout;
      LinearLayout noNetworkLayout = ViewBindings.findChildViewById(rootView, id);
      if (noNetworkLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh_footer;
      // Each typed variable carries the lookup's result; if the view under this ID has another
      // class, the assignment throws ClassCastException rather than breaking out.
      PageLoadPullFooter refreshFooter = ViewBindings.findChildViewById(rootView, id);
      if (refreshFooter == null) {
        break missingId;
      }

      id = R.id.refresh_header;
      PageRefreshHeader refreshHeader = ViewBindings.findChildViewById(rootView, id);
      if (refreshHeader == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.reload_btn;
      SuiMainButton reloadBtn = ViewBindings.findChildViewById(rootView, id);
      if (reloadBtn == null) {
        break missingId;
      }

      // The eight lookups have all succeeded; the root itself must be a FrameLayout or this cast
      // throws.
      return new ActivityTargetDetailBinding((FrameLayout) rootView, emptyOrErrorDescTv,
          emptyOrErrorTitleTv, noNetworkLayout, recyclerView, refreshFooter, refreshHeader,
          refreshLayout, reloadBtn);
    }
    // getResourceName turns the stored integer ID into its package:type/entry name, so a missing
    // reload_btn is reported by that name and not a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
