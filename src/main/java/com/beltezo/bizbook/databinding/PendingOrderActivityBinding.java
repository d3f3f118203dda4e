/*
 * Binds a pending-order screen whose ConstraintLayout root holds a RecyclerView and a tips
 * TextView. The one-argument inflate delegates with no parent. The other inflates the layout,
 * attaches it if asked, and calls bind, which looks up pendingOrderRv then tipsTv and throws a
 * NullPointerException naming the first one absent.
 */
package com.beltezo.bizbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.bizbook.R;

public final class PendingOrderActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView pendingOrderRv;

  @NonNull
  public final TextView tipsTv;

  public PendingOrderActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView pendingOrderRv, @NonNull TextView tipsTv) {
    this.rootView = rootView;
    this.pendingOrderRv = pendingOrderRv;
    this.tipsTv = tipsTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PendingOrderActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PendingOrderActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root, not the parent; the optional
    // attach is done by hand afterwards.
    View root = inflater.inflate(R.layout.pending_order_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PendingOrderActivityBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the error can name the first missing view.
    int id;
    missingId: {
      id = R.id.pendingOrderRv;
      RecyclerView pendingOrderRv = ViewBindings.findChildViewById(rootView, id);
      if (pendingOrderRv == null) {
        break missingId;
      }

      id = R.id.tipsTv;
      TextView tipsTv = ViewBindings.findChildViewById(rootView, id);
      if (tipsTv == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after both children are found, so a missing
      // child is reported before a wrong root type would surface as a ClassCastException.
      return new PendingOrderActivityBinding((ConstraintLayout) rootView, pendingOrderRv, tipsTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
