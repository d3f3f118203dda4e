/*
 * Holds typed references to the views of the product_manage_activity layout: a FrameLayout root,
 * four GenericTextCell rows and two divider views. Inflating the layout hands the new tree to
 * bind. Callers can also call bind on a tree they already have. bind looks up each required child
 * by id and builds the binding only when all six are found; otherwise it throws, naming the first
 * missing id.
 */
package com.beltezo.bizbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.bizbook.R;
import com.beltezo.widget.v12.GenericTextCell;

public final class ProductManageActivityBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final GenericTextCell categoryCell;

  @NonNull
  public final View categoryDivider;

  @NonNull
  public final GenericTextCell productCell;

  @NonNull
  public final GenericTextCell supplierCell;

  @NonNull
  public final GenericTextCell unitCell;

  @NonNull
  public final View unitDivider;

  public ProductManageActivityBinding(@NonNull FrameLayout rootView,
      @NonNull GenericTextCell categoryCell, @NonNull View categoryDivider,
      @NonNull GenericTextCell productCell, @NonNull GenericTextCell supplierCell,
      @NonNull GenericTextCell unitCell, @NonNull View unitDivider) {
    this.rootView = rootView;
    this.categoryCell = categoryCell;
    this.categoryDivider = categoryDivider;
    this.productCell = productCell;
    this.supplierCell = supplierCell;
    this.unitCell = unitCell;
    this.unitDivider = unitDivider;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductManageActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root receives no layout parameters
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductManageActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the root rather than the parent. When
    // attachToParent is true, parent must be non-null, because addView is called on it directly.
    View root = inflater.inflate(R.layout.product_manage_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductManageActivityBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each step stores its id before searching, so a break leaves id holding the id that was not
    // found. For example, if only unitCell is absent, id ends as R.id.unitCell.
    missingId: {
      id = R.id.categoryCell;
      GenericTextCell categoryCell = ViewBindings.findChildViewById(rootView, id);
      if (categoryCell == null) {
        break missingId;
      }

      id = R.id.categoryDivider;
      View categoryDivider = ViewBindings.findChildViewById(rootView, id);
      if (categoryDivider == null) {
        break missingId;
      }

      id = R.id.productCell;
      GenericTextCell productCell = ViewBindings.findChildViewById(rootView, id);
      if (productCell == null) {
        break missingId;
      }

      id = R.id.supplierCell;
      GenericTextCell supplierCell = ViewBindings.findChildViewById(rootView, id);
      if (supplierCell == null) {
        break missingId;
      }

      id = R.id.unitCell;
      GenericTextCell unitCell = ViewBindings.findChildViewById(rootView, id);
      if (unitCell == null) {
        break missingId;
      }

      id = R.id.unitDivider;
      View unitDivider = ViewBindings.findChildViewById(rootView, id);
      if (unitDivider == null) {
        break missingId;
      }

      // Throws ClassCastException if the tree's root is not a FrameLayout.
      return new ProductManageActivityBinding((FrameLayout) rootView, categoryCell,
          categoryDivider, productCell, supplierCell, unitCell, unitDivider);
    }
    // Turns the numeric id into its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
