/*
 * Binds R.layout.activity_role_list, whose ConstraintLayout root contains one RecyclerView, to
 * typed fields. inflate creates the tree and passes its root to bind, which requires role_rv to be
 * present before it builds the binding.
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

public final class ActivityRoleListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView roleRv;

  /**
   * Stores the views as given; only bind checks that roleRv exists before calling here.
   */
  public ActivityRoleListBinding(@NonNull ConstraintLayout rootView,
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
  public static ActivityRoleListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRoleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false applies layout params from parent while still returning the layout root
    // itself; addView then attaches it only when requested.
    View root = inflater.inflate(R.layout.activity_role_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRoleListBinding bind(@NonNull View rootView) {
    // On a missing child view, falls through to throw with its resource name.
    int id;
    missingId: {
      id = R.id.role_rv;
      RecyclerView roleRv = ViewBindings.findChildViewById(rootView, id);
      if (roleRv == null) {
        break missingId;
      }

      // The ConstraintLayout cast fails with ClassCastException if rootView is some other type.
      return new ActivityRoleListBinding((ConstraintLayout) rootView, roleRv);
    }
    // id is role_rv here, the only id looked up, so the message always names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
