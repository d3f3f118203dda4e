/*
 * Binds the activity_more layout: a FrameLayout root with a SmartRefreshLayout, a RecyclerView, a
 * top background view and a bottom placeholder view. inflate builds the tree and passes it to
 * bind, which looks up the four children in order. The binding is constructed only when each is
 * present; the first missing id raises a NullPointerException naming it.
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

/**
 *************************************************************
 * <p>
 * 更多页面
 *************************************************************
 */
public final class ActivityMoreBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Typed as plain View, so the layout may use any view class for this id; the same holds for
   * topContainerBg.
   */
  @NonNull
  public final View bottomPlaceholderLayout;

  /**
   * recyclerView
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final View topContainerBg;

  public ActivityMoreBinding(@NonNull FrameLayout rootView,
      @NonNull View bottomPlaceholderLayout, @NonNull RecyclerView recyclerView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull View topContainerBg) {
    this.rootView = rootView;
    this.bottomPlaceholderLayout = bottomPlaceholderLayout;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.topContainerBg = topContainerBg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the parent supply the root's layout
    // params; a true attachToParent then requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMoreBinding bind(@NonNull View rootView) {
    int id;
    // Any break jumps past the return to the throw below, with id holding the lookup that failed.
    missingId: {
      id = R.id.bottom_placeholder_layout;
      View bottomPlaceholderLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomPlaceholderLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      // A view with this id that is not a SmartRefreshLayout fails with ClassCastException at this
      // assignment, not at the null check.
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.top_container_bg;
      View topContainerBg = ViewBindings.findChildViewById(rootView, id);
      if (topContainerBg == null) {
        break missingId;
      }

      // The root is cast, so a root that is not a FrameLayout throws ClassCastException here,
      // after all four lookups.
      return new ActivityMoreBinding((FrameLayout) rootView, bottomPlaceholderLayout, recyclerView,
          refreshLayout, topContainerBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
