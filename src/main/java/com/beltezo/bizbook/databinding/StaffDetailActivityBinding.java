/*
 * Binds the staff_detail_activity layout, whose CoordinatorLayout root holds an
 * EmptyOrErrorLayoutV12, a RecyclerView and an included header. The header is exposed as a nested
 * StaffDetailHeaderBinding rather than as a plain view. The inflate overloads create the tree and
 * call bind, which resolves the error layout, then the header, then the list. A missing view at
 * either level aborts binding with a NullPointerException.
 */
package com.beltezo.bizbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.bizbook.R;
import com.beltezo.widget.EmptyOrErrorLayoutV12;

public final class StaffDetailActivityBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final EmptyOrErrorLayoutV12 errorLy;

  /**
   * This field holds a complete header binding, so header children are reached through
   * headerLayout's own fields.
   */
  @NonNull
  public final StaffDetailHeaderBinding headerLayout;

  @NonNull
  public final RecyclerView orderRv;

  public StaffDetailActivityBinding(@NonNull CoordinatorLayout rootView,
      @NonNull EmptyOrErrorLayoutV12 errorLy, @NonNull StaffDetailHeaderBinding headerLayout,
      @NonNull RecyclerView orderRv) {
    this.rootView = rootView;
    this.errorLy = errorLy;
    this.headerLayout = headerLayout;
    this.orderRv = orderRv;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StaffDetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StaffDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the root. When attachToParent is true, addView attaches it, and
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.staff_detail_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StaffDetailActivityBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup so that, after a break, the message names the first view found
    // missing in the order errorLy, headerLayout, orderRv.
    missingId: {
      id = R.id.errorLy;
      EmptyOrErrorLayoutV12 errorLy = ViewBindings.findChildViewById(rootView, id);
      if (errorLy == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      View headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }
      // Binding the header runs its own checks. A missing header child throws from
      // StaffDetailHeaderBinding.bind with that child's ID, before orderRv is ever looked up.
      StaffDetailHeaderBinding binding_headerLayout = StaffDetailHeaderBinding.bind(headerLayout);

      id = R.id.orderRv;
      RecyclerView orderRv = ViewBindings.findChildViewById(rootView, id);
      if (orderRv == null) {
        break missingId;
      }

      // rootView must be a CoordinatorLayout, or this cast throws ClassCastException.
      return new StaffDetailActivityBinding((CoordinatorLayout) rootView, errorLy,
          binding_headerLayout, orderRv);
    }
    // Only reached on a break at this level; header failures have already thrown inside the nested
    // bind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
