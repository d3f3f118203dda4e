/*
 * Binds the activity_cloud_select_icon layout, a RelativeLayout root with a TabLayout and a
 * ViewPager found by id. Both inflate overloads build the tree and pass its root to bind. bind
 * checks tab_layout and then view_pager, and throws a NullPointerException naming the first id it
 * cannot find.
 */
package com.beltezo.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.beltezo.cloud.R;

public final class ActivityCloudSelectIconBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * This is the androidx.viewpager ViewPager, not the ViewPager2 used by the panel style binding.
   * A view of the other class under view_pager fails the assignment in bind.
   */
  @NonNull
  public final ViewPager viewPager;

  public ActivityCloudSelectIconBinding(@NonNull RelativeLayout root,
      @NonNull TabLayout tabLayout, @NonNull ViewPager viewPager) {
    this.root = root;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityCloudSelectIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCloudSelectIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the RelativeLayout root, which bind casts; attaching, if requested, needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_cloud_select_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCloudSelectIconBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id set, for the error below.
    int id;
    missingId: {
      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a RelativeLayout.
      return new ActivityCloudSelectIconBinding((RelativeLayout) rootView, tabLayout, viewPager);
    }
    // The full resource name of the id left set by the break goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
