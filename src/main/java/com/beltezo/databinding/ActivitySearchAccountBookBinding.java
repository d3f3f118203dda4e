/*
 * Binds the activity_search_account_book layout, exposing its RelativeLayout root, a result
 * RecyclerView, and the views of an empty-state area: a container, an image and three TextViews.
 * The inflate overloads inflate the tree and hand it to bind, which resolves the six children in a
 * fixed order and builds the binding only when every one is found. A missing child ends bind with
 * a NullPointerException naming that id.
 */
package com.beltezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.R;

public final class ActivitySearchAccountBookBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final ImageView ivEmpty;

  @NonNull
  public final RecyclerView rvSearch;

  @NonNull
  public final TextView tvEmptySubTip;

  @NonNull
  public final TextView tvEmptyTip;

  @NonNull
  public final TextView tvReload;

  public ActivitySearchAccountBookBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout emptyLayout, @NonNull ImageView ivEmpty, @NonNull RecyclerView rvSearch,
      @NonNull TextView tvEmptySubTip, @NonNull TextView tvEmptyTip, @NonNull TextView tvReload) {
    this.rootView = rootView;
    this.emptyLayout = emptyLayout;
    this.ivEmpty = ivEmpty;
    this.rvSearch = rvSearch;
    this.tvEmptySubTip = tvEmptySubTip;
    this.tvEmptyTip = tvEmptyTip;
    this.tvReload = tvReload;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchAccountBookBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, so the root is detached and has no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchAccountBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the layout root itself; parent, when given, only shapes its layout params
    // until the addView below.
    View root = inflater.inflate(R.layout.activity_search_account_book, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchAccountBookBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Order is empty layout, empty image, search list, sub tip, tip, reload; e.g. when
    // tv_empty_tip is missing, four lookups succeed, id ends as R.id.tv_empty_tip, and tv_reload
    // is not searched.
    missingId: {
      id = R.id.empty_layout;
      LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.iv_empty;
      ImageView ivEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivEmpty == null) {
        break missingId;
      }

      id = R.id.rv_search;
      RecyclerView rvSearch = ViewBindings.findChildViewById(rootView, id);
      if (rvSearch == null) {
        break missingId;
      }

      id = R.id.tv_empty_sub_tip;
      TextView tvEmptySubTip = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptySubTip == null) {
        break missingId;
      }

      id = R.id.tv_empty_tip;
      TextView tvEmptyTip = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyTip == null) {
        break missingId;
      }

      id = R.id.tv_reload;
      TextView tvReload = ViewBindings.findChildViewById(rootView, id);
      if (tvReload == null) {
        break missingId;
      }

      // The cast needs a RelativeLayout root and throws ClassCastException for any other view
      // type.
      return new ActivitySearchAccountBookBinding((RelativeLayout) rootView, emptyLayout, ivEmpty,
          rvSearch, tvEmptySubTip, tvEmptyTip, tvReload);
    }
    // id still names the failed lookup, so the message reports it as package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
