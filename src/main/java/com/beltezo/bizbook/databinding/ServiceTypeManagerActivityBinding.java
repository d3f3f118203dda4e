/*
 * Inflates the service_type_manager_activity layout and pairs its ConstraintLayout root with a
 * category RecyclerView and an empty-state view. Either inflate overload reaches bind, which
 * guarantees both children exist before constructing the binding.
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

public final class ServiceTypeManagerActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView categoryRv;

  @NonNull
  public final EmptyOrErrorLayoutV12 emptyView;

  public ServiceTypeManagerActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView categoryRv, @NonNull EmptyOrErrorLayoutV12 emptyView) {
    this.rootView = rootView;
    this.categoryRv = categoryRv;
    this.emptyView = emptyView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ServiceTypeManagerActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment, so no parent takes part in layout
    // params and the root is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServiceTypeManagerActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps LayoutInflater from attaching, because passing true would make inflate
    // return the parent instead of the inflated root, and bind would then search the wrong view.
    View root = inflater.inflate(R.layout.service_type_manager_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServiceTypeManagerActivityBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // categoryRv is checked first, so when both are missing the message names categoryRv;
    // emptyView is reported only when categoryRv was found.
    missingId: {
      id = R.id.categoryRv;
      RecyclerView categoryRv = ViewBindings.findChildViewById(rootView, id);
      if (categoryRv == null) {
        break missingId;
      }

      id = R.id.emptyView;
      EmptyOrErrorLayoutV12 emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      return new ServiceTypeManagerActivityBinding((ConstraintLayout) rootView, categoryRv,
          emptyView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
