/*
 * Binds the activity_my_favorite_book layout: a FrameLayout root holding a RecyclerView, a
 * NestedScrollView, a LinearLayout with id empty_layout and two TextViews. inflate creates the
 * tree and hands it to bind, which resolves the five children by id in order. Only when all are
 * found is the binding built; otherwise the first missing id is reported in a
 * NullPointerException.
 */
package com.beltezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.R;

public final class ActivityMyFavoriteBookBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final NestedScrollView svHomeMain;

  @NonNull
  public final TextView tvGoHome;

  @NonNull
  public final TextView tvRecommendTip;

  public ActivityMyFavoriteBookBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout emptyLayout, @NonNull RecyclerView recyclerView,
      @NonNull NestedScrollView svHomeMain, @NonNull TextView tvGoHome,
      @NonNull TextView tvRecommendTip) {
    this.rootView = rootView;
    this.emptyLayout = emptyLayout;
    this.recyclerView = recyclerView;
    this.svHomeMain = svHomeMain;
    this.tvGoHome = tvGoHome;
    this.tvRecommendTip = tvRecommendTip;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyFavoriteBookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyFavoriteBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, is passed only so the root gets matching layout params; the root is
    // added to it only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_my_favorite_book, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyFavoriteBookBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: each failed lookup breaks out to the throw below, with id left on the id
    // that was missing.
    missingId: {
      id = R.id.empty_layout;
      LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      // R.id.recycler_view is also looked up by the activity_more binding; the search runs under
      // this rootView, so each binding gets the view from its own tree.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.sv_home_main;
      NestedScrollView svHomeMain = ViewBindings.findChildViewById(rootView, id);
      if (svHomeMain == null) {
        break missingId;
      }

      id = R.id.tv_go_home;
      TextView tvGoHome = ViewBindings.findChildViewById(rootView, id);
      if (tvGoHome == null) {
        break missingId;
      }

      id = R.id.tv_recommend_tip;
      TextView tvRecommendTip = ViewBindings.findChildViewById(rootView, id);
      if (tvRecommendTip == null) {
        break missingId;
      }

      // Casting the root means a root that is not a FrameLayout throws ClassCastException here,
      // after every child lookup has passed.
      return new ActivityMyFavoriteBookBinding((FrameLayout) rootView, emptyLayout, recyclerView,
          svHomeMain, tvGoHome, tvRecommendTip);
    }
    // For example, with tv_go_home absent, the first three lookups pass, id holds R.id.tv_go_home,
    // and its full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
