/*
 * Inflates the search_goods_activity layout and wraps its ConstraintLayout root with typed
 * references to an empty-or-error view and a RecyclerView. Both inflate overloads lead into bind,
 * the single place a missing ID is detected, so every route to an instance yields fully populated,
 * non-null fields.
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

public final class SearchGoodsActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final EmptyOrErrorLayoutV12 errorLy;

  @NonNull
  public final RecyclerView goodsRv;

  public SearchGoodsActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull EmptyOrErrorLayoutV12 errorLy, @NonNull RecyclerView goodsRv) {
    this.rootView = rootView;
    this.errorLy = errorLy;
    this.goodsRv = goodsRv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchGoodsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchGoodsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachment fixed at false, so the parent only supplies layout params.
    // Attaching happens afterwards through addView, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.search_goods_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchGoodsActivityBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Example: if errorLy exists but goodsRv does not, id ends as R.id.goodsRv, and the break
    // leads to the exception that names that resource.
    missingId: {
      id = R.id.errorLy;
      EmptyOrErrorLayoutV12 errorLy = ViewBindings.findChildViewById(rootView, id);
      if (errorLy == null) {
        break missingId;
      }

      id = R.id.goodsRv;
      RecyclerView goodsRv = ViewBindings.findChildViewById(rootView, id);
      if (goodsRv == null) {
        break missingId;
      }

      return new SearchGoodsActivityBinding((ConstraintLayout) rootView, errorLy, goodsRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
