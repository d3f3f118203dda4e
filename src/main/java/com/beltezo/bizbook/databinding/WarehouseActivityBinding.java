/*
 * Gives typed access to the ten child views of the warehouse_activity layout, which has a
 * CoordinatorLayout at the top. Both inflate overloads end in bind. The shorter one passes no
 * parent; the longer one inflates without attaching and adds the root to the parent only when
 * asked. bind searches for the children in declaration order and builds the binding only when all
 * are present. On the first absent id it throws a NullPointerException carrying that id's resource
 * name.
 */
package com.beltezo.bizbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.biz.theme.view.SkinImageView;
import com.beltezo.bizbook.R;
import com.beltezo.widget.EmptyOrErrorLayoutV12;

public final class WarehouseActivityBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView categoryRv;

  @NonNull
  public final EmptyOrErrorLayoutV12 errorLy;

  @NonNull
  public final RecyclerView goodsRv;

  @NonNull
  public final SkinImageView headerIv;

  @NonNull
  public final TextView inventoryLabelTv;

  @NonNull
  public final TextView inventoryTv;

  @NonNull
  public final TextView purchaseLabelTv;

  @NonNull
  public final TextView purchaseTv;

  @NonNull
  public final TextView sellLabelTv;

  @NonNull
  public final TextView sellTv;

  /**
   * Assigns the given views as they are; no lookups or null checks happen here.
   */
  public WarehouseActivityBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView categoryRv, @NonNull EmptyOrErrorLayoutV12 errorLy,
      @NonNull RecyclerView goodsRv, @NonNull SkinImageView headerIv,
      @NonNull TextView inventoryLabelTv, @NonNull TextView inventoryTv,
      @NonNull TextView purchaseLabelTv, @NonNull TextView purchaseTv,
      @NonNull TextView sellLabelTv, @NonNull TextView sellTv) {
    this.rootView = rootView;
    this.categoryRv = categoryRv;
    this.errorLy = errorLy;
    this.goodsRv = goodsRv;
    this.headerIv = headerIv;
    this.inventoryLabelTv = inventoryLabelTv;
    this.inventoryTv = inventoryTv;
    this.purchaseLabelTv = purchaseLabelTv;
    this.purchaseTv = purchaseTv;
    this.sellLabelTv = sellLabelTv;
    this.sellTv = sellTv;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WarehouseActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attachment, the returned root has no parent and no parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WarehouseActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, is used only to build layout params, so root is always this layout's own
    // top view and never the parent.
    View root = inflater.inflate(R.layout.warehouse_activity, parent, false);
    if (attachToParent) {
      // This dereferences parent, so asking to attach with a null parent fails here with a
      // NullPointerException before any binding happens.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The cast to CoordinatorLayout at the end requires rootView to be this layout's top view; a
   * different type fails there, after all ten lookups.
   */
  @NonNull
  public static WarehouseActivityBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // Breaking out of this block skips the return, so control reaches the error code only on a
    // miss, with id naming that miss.
    missingId: {
      id = R.id.categoryRv;
      RecyclerView categoryRv = ViewBindings.findChildViewById(rootView, id);
      if (categoryRv == null) {
        break missingId;
      }

      // If errorLy were missing, categoryRv would already have been found, id would hold
      // R.id.errorLy, and the message would name errorLy rather than any later id.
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

      id = R.id.headerIv;
      SkinImageView headerIv = ViewBindings.findChildViewById(rootView, id);
      if (headerIv == null) {
        break missingId;
      }

      id = R.id.inventoryLabelTv;
      TextView inventoryLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (inventoryLabelTv == null) {
        break missingId;
      }

      id = R.id.inventoryTv;
      TextView inventoryTv = ViewBindings.findChildViewById(rootView, id);
      if (inventoryTv == null) {
        break missingId;
      }

      id = R.id.purchaseLabelTv;
      TextView purchaseLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (purchaseLabelTv == null) {
        break missingId;
      }

      id = R.id.purchaseTv;
      TextView purchaseTv = ViewBindings.findChildViewById(rootView, id);
      if (purchaseTv == null) {
        break missingId;
      }

      id = R.id.sellLabelTv;
      TextView sellLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (sellLabelTv == null) {
        break missingId;
      }

      id = R.id.sellTv;
      TextView sellTv = ViewBindings.findChildViewById(rootView, id);
      if (sellTv == null) {
        break missingId;
      }

      // Reached only when none of the ten lookups returned null.
      return new WarehouseActivityBinding((CoordinatorLayout) rootView, categoryRv, errorLy,
          goodsRv, headerIv, inventoryLabelTv, inventoryTv, purchaseLabelTv, purchaseTv,
          sellLabelTv, sellTv);
    }
    // The name is resolved only on failure, so a successful bind never touches the Resources
    // lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
