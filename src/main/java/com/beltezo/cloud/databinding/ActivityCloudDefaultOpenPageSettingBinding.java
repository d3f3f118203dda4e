/*
 * Ties the activity_cloud_default_open_page_setting layout to its single required child, a
 * RecyclerView under a FrameLayout root. inflate builds the tree and passes it to bind, which
 * resolves that child by id and either returns the binding or throws.
 */
package com.beltezo.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.cloud.R;

public final class ActivityCloudDefaultOpenPageSettingBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RecyclerView defaultOpenPageItems;

  public ActivityCloudDefaultOpenPageSettingBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView defaultOpenPageItems) {
    this.rootView = rootView;
    this.defaultOpenPageItems = defaultOpenPageItems;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCloudDefaultOpenPageSettingBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCloudDefaultOpenPageSettingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind gets the layout root. The parent only lends layout
    // parameters unless attachToParent triggers addView.
    View root = inflater.inflate(R.layout.activity_cloud_default_open_page_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCloudDefaultOpenPageSettingBinding bind(@NonNull View rootView) {
    // With only one lookup there is no labeled block: a miss throws at once and names
    // default_open_page_item_rv by its resource name.
    int id = R.id.default_open_page_item_rv;
    RecyclerView defaultOpenPageItems = ViewBindings.findChildViewById(rootView, id);
    if (defaultOpenPageItems == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast assumes the layout root is a FrameLayout.
    return new ActivityCloudDefaultOpenPageSettingBinding((FrameLayout) rootView,
        defaultOpenPageItems);
  }
}
