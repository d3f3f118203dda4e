/*
 * Binds a product list screen whose ConstraintLayout root holds two RecyclerViews, a choose
 * TextView, a LinearLayout, an empty-or-error layout, a save button and two plain Views. inflate
 * inflates the layout detached and passes its root to bind, which resolves all eight children by
 * id in a fixed order. A binding is returned only when every child is found; otherwise a
 * NullPointerException names the first missing id.
 */
package com.beltezo.bizbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.bizbook.R;
import com.beltezo.widget.EmptyOrErrorLayoutV12;
import com.ixterio.ui.btn.SuiMainButton;

public final class ProductListActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Typed as plain View, so any view class with this id is accepted without a cast failure.
   */
  @NonNull
  public final View bottomBg;

  @NonNull
  public final View bottomTopShadow;

  @NonNull
  public final RecyclerView categoryRv;

  @NonNull
  public final TextView chooseTv;

  @NonNull
  public final LinearLayout contentLl;

  @NonNull
  public final EmptyOrErrorLayoutV12 errorLayout;

  @NonNull
  public final RecyclerView productRv;

  @NonNull
  public final SuiMainButton saveBtn;

  public ProductListActivityBinding(@NonNull ConstraintLayout rootView, @NonNull View bottomBg,
      @NonNull View bottomTopShadow, @NonNull RecyclerView categoryRv, @NonNull TextView chooseTv,
      @NonNull LinearLayout contentLl, @NonNull EmptyOrErrorLayoutV12 errorLayout,
      @NonNull RecyclerView productRv, @NonNull SuiMainButton saveBtn) {
    this.rootView = rootView;
    this.bottomBg = bottomBg;
    this.bottomTopShadow = bottomTopShadow;
    this.categoryRv = categoryRv;
    this.chooseTv = chooseTv;
    this.contentLl = contentLl;
    this.errorLayout = errorLayout;
    this.productRv = productRv;
    this.saveBtn = saveBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false: the root comes back with no parent and no layout
    // params from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns this layout's root instead of the parent, so bind
    // searches the right tree; attaching, if requested, follows by hand.
    View root = inflater.inflate(R.layout.product_list_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductListActivityBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the error can name the first missing view.
    int id;
    missingId: {
      id = R.id.bottomBg;
      View bottomBg = ViewBindings.findChildViewById(rootView, id);
      if (bottomBg == null) {
        break missingId;
      }

      id = R.id.bottomTopShadow;
      View bottomTopShadow = ViewBindings.findChildViewById(rootView, id);
      if (bottomTopShadow == null) {
        break missingId;
      }

      id = R.id.categoryRv;
      RecyclerView categoryRv = ViewBindings.findChildViewById(rootView, id);
      if (categoryRv == null) {
        break missingId;
      }

      // Example: if chooseTv and saveBtn are both absent, the lookups for bottomBg,
      // bottomTopShadow and categoryRv succeed, chooseTv fails, and the block breaks with id at
      // chooseTv, so saveBtn is never checked.
      id = R.id.chooseTv;
      TextView chooseTv = ViewBindings.findChildViewById(rootView, id);
      if (chooseTv == null) {
        break missingId;
      }

      id = R.id.contentLl;
      LinearLayout contentLl = ViewBindings.findChildViewById(rootView, id);
      if (contentLl == null) {
        break missingId;
      }

      id = R.id.errorLayout;
      EmptyOrErrorLayoutV12 errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.productRv;
      RecyclerView productRv = ViewBindings.findChildViewById(rootView, id);
      if (productRv == null) {
        break missingId;
      }

      id = R.id.saveBtn;
      SuiMainButton saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      // Arguments follow the constructor's order. categoryRv and productRv share a type, so
      // swapping them would still compile and would bind each field to the wrong list.
      return new ProductListActivityBinding((ConstraintLayout) rootView, bottomBg, bottomTopShadow,
          categoryRv, chooseTv, contentLl, errorLayout, productRv, saveBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
