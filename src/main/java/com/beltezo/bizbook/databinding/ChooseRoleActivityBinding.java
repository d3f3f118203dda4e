/*
 * Binds the role-choosing screen: inflate builds choose_role_activity, and bind fetches its single
 * required RecyclerView by id roleRv. If that view is absent, bind throws a NullPointerException
 * naming the id; otherwise the instance holds both the root and the list.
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

public final class ChooseRoleActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView roleRv;

  public ChooseRoleActivityBinding(@NonNull ConstraintLayout rootView,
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
  public static ChooseRoleActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChooseRoleActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps root as the inflated view, and parent only supplies layout params; parent must
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.choose_role_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChooseRoleActivityBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.roleRv;
      RecyclerView roleRv = ViewBindings.findChildViewById(rootView, id);
      if (roleRv == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout, or it throws
      // ClassCastException.
      return new ChooseRoleActivityBinding((ConstraintLayout) rootView, roleRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
