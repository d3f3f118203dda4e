/*
 * Binds a LinearLayout root that contains one RecyclerView. inflate builds the layout, attaches it
 * to a parent if asked, and passes it to bind. bind finds the RecyclerView by id, casts the root
 * and builds the binding, or throws an exception naming the id when the view is absent.
 */
package com.beltezo.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.cloud.R;

public final class FragmentCloudIconSelectorBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView iconRecycleView;

  public FragmentCloudIconSelectorBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView iconRecycleView) {
    this.rootView = rootView;
    this.iconRecycleView = iconRecycleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCloudIconSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets the parent supply layout params, and it makes
    // the call return the new root rather than the parent, so bind always gets the inflated root;
    // when attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_cloud_icon_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCloudIconSelectorBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.icon_recycle_view;
      RecyclerView iconRecycleView = ViewBindings.findChildViewById(rootView, id);
      if (iconRecycleView == null) {
        break missingId;
      }

      return new FragmentCloudIconSelectorBinding((LinearLayout) rootView, iconRecycleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
