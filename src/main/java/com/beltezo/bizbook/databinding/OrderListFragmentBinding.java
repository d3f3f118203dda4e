/*
 * Binds a list screen whose ConstraintLayout root holds an empty-or-error layout and a
 * RecyclerView of orders. Only the three-argument inflate exists, and it passes the inflated root
 * to bind. bind looks up errorLy, then orderRv, and returns both or throws on the first miss.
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

public final class OrderListFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final EmptyOrErrorLayoutV12 errorLy;

  @NonNull
  public final RecyclerView orderRv;

  public OrderListFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull EmptyOrErrorLayoutV12 errorLy, @NonNull RecyclerView orderRv) {
    this.rootView = rootView;
    this.errorLy = errorLy;
    this.orderRv = orderRv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.order_list_fragment, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderListFragmentBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the error can name the first missing view.
    int id;
    missingId: {
      id = R.id.errorLy;
      EmptyOrErrorLayoutV12 errorLy = ViewBindings.findChildViewById(rootView, id);
      if (errorLy == null) {
        break missingId;
      }

      id = R.id.orderRv;
      RecyclerView orderRv = ViewBindings.findChildViewById(rootView, id);
      if (orderRv == null) {
        break missingId;
      }

      return new OrderListFragmentBinding((ConstraintLayout) rootView, errorLy, orderRv);
    }
    // Runs only after a break, so id still holds the id of the view that was not found;
    // getResourceName turns it into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
