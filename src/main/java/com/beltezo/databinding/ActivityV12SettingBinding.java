/*
 * Binds the activity_v12_setting layout, whose root is a FrameLayout holding a
 * GridCellGroupLayout, a SmartRefreshLayout and a plain View. It uses the same inflate-then-bind
 * path as the other bindings: inflate creates the tree and hands the root to bind, which builds
 * the binding or throws.
 */
package com.beltezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.R;
import com.beltezo.widget.gridcellgroup.GridCellGroupLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class ActivityV12SettingBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final GridCellGroupLayout gridCellGroupLayout;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * Typed as plain View, so any view class carrying this ID is accepted.
   */
  @NonNull
  public final View topContainerBg;

  public ActivityV12SettingBinding(@NonNull FrameLayout rootView,
      @NonNull GridCellGroupLayout gridCellGroupLayout,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull View topContainerBg) {
    this.rootView = rootView;
    this.gridCellGroupLayout = gridCellGroupLayout;
    this.refreshLayout = refreshLayout;
    this.topContainerBg = topContainerBg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityV12SettingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no layout params are built for the root and it is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityV12SettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params; with attachToRoot false the FrameLayout
    // root itself is returned.
    View root = inflater.inflate(R.layout.activity_v12_setting, parent, false);
    if (attachToParent) {
      // parent must not be null here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityV12SettingBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one ends in an exception naming its ID.
    int id;
    // Each break jumps to the error code below, with id left on the lookup that failed.
    missingId: {
      id = R.id.grid_cell_group_layout;
      GridCellGroupLayout gridCellGroupLayout = ViewBindings.findChildViewById(rootView, id);
      if (gridCellGroupLayout == null) {
        break missingId;
      }

      // The ID name refreshLayout is camel case, unlike the other two, and must match the layout
      // exactly.
      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.top_container_bg;
      View topContainerBg = ViewBindings.findChildViewById(rootView, id);
      if (topContainerBg == null) {
        break missingId;
      }

      // The cast to FrameLayout runs only after all three lookups, so a root of another type fails
      // here with ClassCastException.
      return new ActivityV12SettingBinding((FrameLayout) rootView, gridCellGroupLayout,
          refreshLayout, topContainerBg);
    }
    // Converts id to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
