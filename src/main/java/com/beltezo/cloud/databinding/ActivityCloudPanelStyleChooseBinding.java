/*
 * Binds the activity_cloud_panel_style_choose layout: a LinearLayout root with a ViewPager2 and a
 * TabLayout found by id. inflate creates the tree and hands its root to bind. bind checks
 * contentVp and then titleTabLayout, and throws a NullPointerException naming the first one
 * missing.
 */
package com.beltezo.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.beltezo.cloud.R;

public final class ActivityCloudPanelStyleChooseBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ViewPager2 contentVp;

  @NonNull
  public final TabLayout titleTabLayout;

  public ActivityCloudPanelStyleChooseBinding(@NonNull LinearLayout root,
      @NonNull ViewPager2 contentVp, @NonNull TabLayout titleTabLayout) {
    this.root = root;
    this.contentVp = contentVp;
    this.titleTabLayout = titleTabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityCloudPanelStyleChooseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCloudPanelStyleChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the LinearLayout itself; attaching, if asked for, happens
    // below with addView.
    View root = inflater.inflate(R.layout.activity_cloud_panel_style_choose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCloudPanelStyleChooseBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id set, for the error below.
    int id;
    // contentVp is checked first, so when both views are absent the message names contentVp.
    missingId: {
      id = R.id.contentVp;
      // A view under contentVp that is not a ViewPager2 fails this assignment with
      // ClassCastException.
      ViewPager2 contentVp = ViewBindings.findChildViewById(rootView, id);
      if (contentVp == null) {
        break missingId;
      }

      id = R.id.titleTabLayout;
      TabLayout titleTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleTabLayout == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new ActivityCloudPanelStyleChooseBinding((LinearLayout) rootView, contentVp,
          titleTabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
