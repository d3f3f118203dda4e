/*
 * Binds an order detail screen whose ConstraintLayout root holds a RecyclerView, an empty-or-error
 * view and an included bottom bar. Both inflate methods end in bind, which resolves each child by
 * id and wraps the bottom bar in its own OrderOpBottomItemBinding.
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

public final class OrderDetailActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A nested binding rather than a bare view, so the bottom bar's buttons are reached through it.
   */
  @NonNull
  public final OrderOpBottomItemBinding bottomCl;

  @NonNull
  public final RecyclerView dataRv;

  @NonNull
  public final EmptyOrErrorLayoutV12 emptyView;

  public OrderDetailActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull OrderOpBottomItemBinding bottomCl, @NonNull RecyclerView dataRv,
      @NonNull EmptyOrErrorLayoutV12 emptyView) {
    this.rootView = rootView;
    this.bottomCl = bottomCl;
    this.dataRv = dataRv;
    this.emptyView = emptyView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderDetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the returned root is detached and gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.order_detail_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderDetailActivityBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the error can name the first missing view.
    int id;
    missingId: {
      id = R.id.bottomCl;
      View bottomCl = ViewBindings.findChildViewById(rootView, id);
      if (bottomCl == null) {
        break missingId;
      }
      // The found view is bound as a whole included layout. If one of its own children is missing,
      // OrderOpBottomItemBinding.bind throws first, naming that child's id rather than any id
      // here.
      OrderOpBottomItemBinding binding_bottomCl = OrderOpBottomItemBinding.bind(bottomCl);

      id = R.id.dataRv;
      RecyclerView dataRv = ViewBindings.findChildViewById(rootView, id);
      if (dataRv == null) {
        break missingId;
      }

      id = R.id.emptyView;
      EmptyOrErrorLayoutV12 emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type fails
      // here with a ClassCastException.
      return new OrderDetailActivityBinding((ConstraintLayout) rootView, binding_bottomCl, dataRv,
          emptyView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
