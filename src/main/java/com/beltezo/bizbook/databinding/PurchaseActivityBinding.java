/*
 * Holds typed references to the twenty views of the purchase_activity layout under its
 * ConstraintLayout root. These include the supplier, date and operator cells with their lines, the
 * goods RecyclerView, an error layout, the memo input, the total texts and a confirm button. Both
 * inflate overloads end in bind. bind looks up every required child by id and builds the binding
 * only if all are found; otherwise it throws with the name of the first missing id.
 */
package com.beltezo.bizbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.beltezo.bizbook.R;
import com.beltezo.widget.EmptyOrErrorLayoutV12;
import com.beltezo.widget.v12.LabelCell;
import com.ixterio.ui.btn.SuiMainButton;

public final class PurchaseActivityBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View addBg;

  @NonNull
  public final View bottomLine;

  @NonNull
  public final CoordinatorLayout cl;

  @NonNull
  public final SuiMainButton confirmBtn;

  @NonNull
  public final TextView contentTv;

  @NonNull
  public final LabelCell dateCell;

  @NonNull
  public final View dateLine;

  @NonNull
  public final TextView divider;

  /**
   * Bound to the view with id errorLy, so the field name and the layout id differ.
   */
  @NonNull
  public final EmptyOrErrorLayoutV12 errorLayout;

  /**
   * Bound to the view with id goodsRv.
   */
  @NonNull
  public final RecyclerView goodsList;

  @NonNull
  public final AppBarLayout headBar;

  /**
   * Bound to the view with id memoEt.
   */
  @NonNull
  public final EditText memoEdit;

  /**
   * Bound to the view with id memoLl.
   */
  @NonNull
  public final LinearLayout memoLayout;

  @NonNull
  public final LabelCell operatorCell;

  @NonNull
  public final View operatorLine;

  @NonNull
  public final LabelCell supplierCell;

  @NonNull
  public final View supplierLine;

  /**
   * Bound to the view with id totalPriceLabelTv.
   */
  @NonNull
  public final TextView totalPriceLabel;

  /**
   * Bound to the view with id totalPriceTv.
   */
  @NonNull
  public final TextView totalPrice;

  /**
   * Bound to the view with id totalTv, not to totalPriceTv.
   */
  @NonNull
  public final TextView totalLabel;

  /**
   * Stores the views exactly as passed and does no lookup or null check. bind is the path that
   * verifies each view exists before calling this.
   */
  public PurchaseActivityBinding(@NonNull ConstraintLayout rootView, @NonNull View addBg,
      @NonNull View bottomLine, @NonNull CoordinatorLayout cl, @NonNull SuiMainButton confirmBtn,
      @NonNull TextView contentTv, @NonNull LabelCell dateCell, @NonNull View dateLine,
      @NonNull TextView divider, @NonNull EmptyOrErrorLayoutV12 errorLayout,
      @NonNull RecyclerView goodsList, @NonNull AppBarLayout headBar, @NonNull EditText memoEdit,
      @NonNull LinearLayout memoLayout, @NonNull LabelCell operatorCell,
      @NonNull View operatorLine, @NonNull LabelCell supplierCell, @NonNull View supplierLine,
      @NonNull TextView totalPriceLabel, @NonNull TextView totalPrice, @NonNull TextView totalLabel) {
    this.rootView = rootView;
    this.addBg = addBg;
    this.bottomLine = bottomLine;
    this.cl = cl;
    this.confirmBtn = confirmBtn;
    this.contentTv = contentTv;
    this.dateCell = dateCell;
    this.dateLine = dateLine;
    this.divider = divider;
    this.errorLayout = errorLayout;
    this.goodsList = goodsList;
    this.headBar = headBar;
    this.memoEdit = memoEdit;
    this.memoLayout = memoLayout;
    this.operatorCell = operatorCell;
    this.operatorLine = operatorLine;
    this.supplierCell = supplierCell;
    this.supplierLine = supplierLine;
    this.totalPriceLabel = totalPriceLabel;
    this.totalPrice = totalPrice;
    this.totalLabel = totalLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PurchaseActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root gets no layout parameters from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PurchaseActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation, so the returned binding's root is always the
    // inflated layout. When attachToParent is true, parent must be non-null, because addView is
    // called on it.
    View root = inflater.inflate(R.layout.purchase_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PurchaseActivityBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups run in the order written and stop at the first failure. If both dateLine and memoEt
    // were absent, only the dateLine id would be reported.
    missingId: {
      // id is assigned before each search so that a break leaves it holding the id that was not
      // found.
      id = R.id.addBg;
      View addBg = ViewBindings.findChildViewById(rootView, id);
      if (addBg == null) {
        break missingId;
      }

      id = R.id.bottomLine;
      View bottomLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.cl;
      CoordinatorLayout cl = ViewBindings.findChildViewById(rootView, id);
      if (cl == null) {
        break missingId;
      }

      id = R.id.confirmBtn;
      SuiMainButton confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.contentTv;
      TextView contentTv = ViewBindings.findChildViewById(rootView, id);
      if (contentTv == null) {
        break missingId;
      }

      id = R.id.dateCell;
      LabelCell dateCell = ViewBindings.findChildViewById(rootView, id);
      if (dateCell == null) {
        break missingId;
      }

      id = R.id.dateLine;
      View dateLine = ViewBindings.findChildViewById(rootView, id);
      if (dateLine == null) {
        break missingId;
      }

      id = R.id.divider;
      TextView divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.errorLy;
      EmptyOrErrorLayoutV12 errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.goodsRv;
      RecyclerView goodsList = ViewBindings.findChildViewById(rootView, id);
      if (goodsList == null) {
        break missingId;
      }

      id = R.id.headBar;
      AppBarLayout headBar = ViewBindings.findChildViewById(rootView, id);
      if (headBar == null) {
        break missingId;
      }

      id = R.id.memoEt;
      EditText memoEdit = ViewBindings.findChildViewById(rootView, id);
      if (memoEdit == null) {
        break missingId;
      }

      id = R.id.memoLl;
      LinearLayout memoLayout = ViewBindings.findChildViewById(rootView, id);
      if (memoLayout == null) {
        break missingId;
      }

      id = R.id.operatorCell;
      LabelCell operatorCell = ViewBindings.findChildViewById(rootView, id);
      if (operatorCell == null) {
        break missingId;
      }

      id = R.id.operatorLine;
      View operatorLine = ViewBindings.findChildViewById(rootView, id);
      if (operatorLine == null) {
        break missingId;
      }

      id = R.id.supplierCell;
      LabelCell supplierCell = ViewBindings.findChildViewById(rootView, id);
      if (supplierCell == null) {
        break missingId;
      }

      id = R.id.supplierLine;
      View supplierLine = ViewBindings.findChildViewById(rootView, id);
      if (supplierLine == null) {
        break missingId;
      }

      id = R.id.totalPriceLabelTv;
      TextView totalPriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (totalPriceLabel == null) {
        break missingId;
      }

      id = R.id.totalPriceTv;
      TextView totalPrice = ViewBindings.findChildViewById(rootView, id);
      if (totalPrice == null) {
        break missingId;
      }

      id = R.id.totalTv;
      TextView totalLabel = ViewBindings.findChildViewById(rootView, id);
      if (totalLabel == null) {
        break missingId;
      }

      // Throws ClassCastException if the tree's root is not a ConstraintLayout, even when every
      // child was found.
      return new PurchaseActivityBinding((ConstraintLayout) rootView, addBg, bottomLine, cl,
          confirmBtn, contentTv, dateCell, dateLine, divider, errorLayout, goodsList, headBar,
          memoEdit, memoLayout, operatorCell, operatorLine, supplierCell, supplierLine,
          totalPriceLabel, totalPrice, totalLabel);
    }
    // Converts the stored numeric id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
