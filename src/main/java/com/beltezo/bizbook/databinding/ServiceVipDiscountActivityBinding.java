/*
 * Inflates the service_vip_discount_activity layout and binds an empty-or-error layout and a vip
 * RecyclerView under its ConstraintLayout root. Both inflate overloads end in bind. Its labeled
 * block either returns a complete binding or, on the first missing child, throws with that child's
 * resource name.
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

public final class ServiceVipDiscountActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final EmptyOrErrorLayoutV12 errorLayout;

  @NonNull
  public final RecyclerView vipRv;

  public ServiceVipDiscountActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull EmptyOrErrorLayoutV12 errorLayout, @NonNull RecyclerView vipRv) {
    this.rootView = rootView;
    this.errorLayout = errorLayout;
    this.vipRv = vipRv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ServiceVipDiscountActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServiceVipDiscountActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is handled apart from inflation, so the returned root is the inflated view that
    // bind expects, never the parent.
    View root = inflater.inflate(R.layout.service_vip_discount_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServiceVipDiscountActivityBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Order matters only for error reporting: errorLayout is looked up before vipRv, so it is
      // the one named if both are absent.
      id = R.id.errorLayout;
      EmptyOrErrorLayoutV12 errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.vipRv;
      RecyclerView vipRv = ViewBindings.findChildViewById(rootView, id);
      if (vipRv == null) {
        break missingId;
      }

      // The ConstraintLayout cast relies on the layout's root element type; a mismatch throws
      // ClassCastException rather than the missing-view error.
      return new ServiceVipDiscountActivityBinding((ConstraintLayout) rootView, errorLayout, vipRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
