/*
 * Binds role_list_activity, a ConstraintLayout holding an EmptyOrErrorLayoutV12 and a
 * RecyclerView. inflate builds the tree, and bind requires both children or throws
 * NullPointerException naming the first one absent, checking errorLy before roleRv.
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

public final class RoleListActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final EmptyOrErrorLayoutV12 errorLy;

  @NonNull
  public final RecyclerView roleRv;

  /**
   * The constructor stores the views without null checks; only bind enforces that both are
   * present.
   */
  public RoleListActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull EmptyOrErrorLayoutV12 errorLy, @NonNull RecyclerView roleRv) {
    this.rootView = rootView;
    this.errorLy = errorLy;
    this.roleRv = roleRv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoleListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, the usual form when the root becomes an activity's content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoleListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attachToParent decides whether the root is then added to
    // it.
    View root = inflater.inflate(R.layout.role_list_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoleListActivityBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // If both views are absent, only errorLy is reported, since its lookup comes first.
      id = R.id.errorLy;
      EmptyOrErrorLayoutV12 errorLy = ViewBindings.findChildViewById(rootView, id);
      if (errorLy == null) {
        break missingId;
      }

      id = R.id.roleRv;
      RecyclerView roleRv = ViewBindings.findChildViewById(rootView, id);
      if (roleRv == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root, otherwise ClassCastException.
      return new RoleListActivityBinding((ConstraintLayout) rootView, errorLy, roleRv);
    }
    // id still holds the failing lookup's id when control leaves the labeled block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
