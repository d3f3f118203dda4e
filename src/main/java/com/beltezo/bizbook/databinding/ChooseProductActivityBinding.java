/*
 * Binds the product-picking screen layout to typed fields. inflate builds the view tree from
 * choose_product_activity and hands its root to bind. bind looks up each required child by id and
 * wraps the two included sub-layouts in their own bindings. An instance is built only once every
 * lookup succeeds, so every field is non-null for its lifetime. The first id not found stops the
 * lookups and is reported by resource name in a NullPointerException, while a root that is not a
 * ConstraintLayout fails on the cast instead.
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
import com.beltezo.widget.toolbar.SuiToolbar;

public final class ChooseProductActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ChooseProductBottomSumLayoutBinding bottomCell;

  @NonNull
  public final RecyclerView categoryRv;

  @NonNull
  public final EmptyOrErrorLayoutV12 errorLayout;

  @NonNull
  public final View maskView;

  @NonNull
  public final RecyclerView productRv;

  /**
   * Wraps the view found under id shoppingCartCl; the field name and the id differ, so search for
   * the id when editing the layout.
   */
  @NonNull
  public final ServiceChooseBottomIncludeBinding shoppingCart;

  @NonNull
  public final SuiToolbar toolbar;

  public ChooseProductActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ChooseProductBottomSumLayoutBinding bottomCell,
      @NonNull RecyclerView categoryRv, @NonNull EmptyOrErrorLayoutV12 errorLayout,
      @NonNull View maskView, @NonNull RecyclerView productRv,
      @NonNull ServiceChooseBottomIncludeBinding shoppingCart, @NonNull SuiToolbar toolbar) {
    this.rootView = rootView;
    this.bottomCell = bottomCell;
    this.categoryRv = categoryRv;
    this.errorLayout = errorLayout;
    this.maskView = maskView;
    this.productRv = productRv;
    this.shoppingCart = shoppingCart;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChooseProductActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChooseProductActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the inflated root rather than the parent, which only
    // supplies layout params; when attachToParent is true, parent must be non-null or addView
    // throws.
    View root = inflater.inflate(R.layout.choose_product_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChooseProductActivityBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.bottomCell;
      View bottomCell = ViewBindings.findChildViewById(rootView, id);
      if (bottomCell == null) {
        break missingId;
      }
      // Binding the include here means a child missing inside it throws from the nested bind,
      // naming that child's id, before categoryRv and the later ids are checked.
      ChooseProductBottomSumLayoutBinding bottomCellBinding = ChooseProductBottomSumLayoutBinding.bind(bottomCell);

      id = R.id.categoryRv;
      RecyclerView categoryRv = ViewBindings.findChildViewById(rootView, id);
      if (categoryRv == null) {
        break missingId;
      }

      id = R.id.errorLayout;
      EmptyOrErrorLayoutV12 errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.maskView;
      View maskView = ViewBindings.findChildViewById(rootView, id);
      if (maskView == null) {
        break missingId;
      }

      id = R.id.productRv;
      RecyclerView productRv = ViewBindings.findChildViewById(rootView, id);
      if (productRv == null) {
        break missingId;
      }

      id = R.id.shoppingCartCl;
      View shoppingCart = ViewBindings.findChildViewById(rootView, id);
      if (shoppingCart == null) {
        break missingId;
      }
      ServiceChooseBottomIncludeBinding shoppingCartBinding = ServiceChooseBottomIncludeBinding.bind(shoppingCart);

      id = R.id.toolbar;
      SuiToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Lookups run in a fixed order, so if both categoryRv and toolbar are absent the message
      // names categoryRv; the root cast runs only after all of them succeed.
      return new ChooseProductActivityBinding((ConstraintLayout) rootView, bottomCellBinding,
          categoryRv, errorLayout, maskView, productRv, shoppingCartBinding, toolbar);
    }
    // Only a break reaches here, and id still holds the value assigned just before it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
