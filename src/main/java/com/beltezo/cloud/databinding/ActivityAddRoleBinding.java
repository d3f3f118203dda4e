/*
 * Binds the activity_add_role layout, a ConstraintLayout root holding one RecyclerView, into a
 * holder that inflate creates and bind checks.
 */
package com.beltezo.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.cloud.R;

public final class ActivityAddRoleBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView roleRv;

  public ActivityAddRoleBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView roleRv) {
    this.rootView = rootView;
    this.roleRv = roleRv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddRoleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddRoleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created detached even when a parent is given. It is added to parent only if
    // attachToParent is true, which then requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_add_role, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddRoleBinding bind(@NonNull View rootView) {
    // id holds the looked-up view id so a missing view can be reported below.
    int id;
    // With one required view, the block either returns a binding holding role_rv or falls through
    // with id set to R.id.role_rv for the error.
    missingId: {
      id = R.id.role_rv;
      RecyclerView roleRv = ViewBindings.findChildViewById(rootView, id);
      if (roleRv == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ActivityAddRoleBinding((ConstraintLayout) rootView, roleRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
