/*
 * Gives typed references to the two child views of the staff_role_manager_activity layout: an
 * EmptyOrErrorLayoutV12 in emptyView and a RecyclerView in staffRoleRv. inflate builds the tree
 * and hands the root to bind. bind finds both by id before constructing the binding, or throws a
 * NullPointerException naming the first missing one.
 */
package com.beltezo.bizbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.bizbook.R;
import com.beltezo.widget.EmptyOrErrorLayoutV12;

public final class StaffRoleManagerActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final EmptyOrErrorLayoutV12 emptyView;

  @NonNull
  public final RecyclerView staffRoleRv;

  public StaffRoleManagerActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull EmptyOrErrorLayoutV12 emptyView, @NonNull RecyclerView staffRoleRv) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.staffRoleRv = staffRoleRv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StaffRoleManagerActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout's own root is always returned because inflation never attaches; addView runs only
   * when attachToParent is true, which requires a non-null parent.
   */
  @NonNull
  public static StaffRoleManagerActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.staff_role_manager_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StaffRoleManagerActivityBinding bind(@NonNull View rootView) {
    int id;
    // emptyView is searched first, so when both are absent the message names emptyView.
    missingId: {
      id = R.id.emptyView;
      EmptyOrErrorLayoutV12 emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.staffRoleRv;
      RecyclerView staffRoleRv = ViewBindings.findChildViewById(rootView, id);
      if (staffRoleRv == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root throws ClassCastException here.
      return new StaffRoleManagerActivityBinding((ConstraintLayout) rootView, emptyView, staffRoleRv);
    }
    // Converts the id of the failed lookup into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
