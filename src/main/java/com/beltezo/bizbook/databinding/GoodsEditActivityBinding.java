/*
 * Inflates the goods edit screen, whose root is a NestedScrollView, and binds its cells, divider
 * lines, name and memo fields, icons, delete button and spacer into final fields. Both inflate
 * overloads end in bind. bind looks up each child by id in a fixed order and throws
 * NullPointerException naming the first id it cannot find. scrollView is not looked up at all: it
 * is the root itself, so root and scrollView refer to the same object.
 */
package com.beltezo.bizbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.bizbook.R;
import com.beltezo.widget.imageview.RoundCornerImageView;
import com.beltezo.widget.v12.LabelCell;
import com.ixterio.ui.btn.SuiButton;

public final class GoodsEditActivityBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView root;

  /**
   * Looked up by R.id.barCodeCell. Like every view after it, it must exist, or bind throws.
   */
  @NonNull
  public final LabelCell barCodeCell;

  @NonNull
  public final LabelCell categoryCell;

  @NonNull
  public final View categoryLine;

  @NonNull
  public final LabelCell costPriceCell;

  @NonNull
  public final View costPriceLine;

  /**
   * Typed as SuiButton, and bind looks it up as that type under R.id.deleteTv.
   */
  @NonNull
  public final SuiButton deleteTv;

  @NonNull
  public final View headerBg;

  @NonNull
  public final RoundCornerImageView iconIv;

  @NonNull
  public final LabelCell inventoryCell;

  @NonNull
  public final View inventoryLine;

  @NonNull
  public final EditText memoEt;

  @NonNull
  public final LinearLayout memoLl;

  @NonNull
  public final EditText nameEt;

  @NonNull
  public final TextView nameLabelTv;

  @NonNull
  public final ImageView penIv;

  @NonNull
  public final LabelCell purchasePriceCell;

  @NonNull
  public final View purchasePriceLine;

  @NonNull
  public final ImageView scanIv;

  /**
   * This is the same object as root, since bind takes it from rootView rather than from an id
   * lookup.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final LabelCell sellPriceCell;

  @NonNull
  public final View sellPriceLine;

  @NonNull
  public final Space space;

  @NonNull
  public final LabelCell unitCell;

  /**
   * Stores each view as given, without checks; it is bind that ensures the arguments are non-null.
   */
  public GoodsEditActivityBinding(@NonNull NestedScrollView root, @NonNull LabelCell barCodeCell,
      @NonNull LabelCell categoryCell, @NonNull View categoryLine,
      @NonNull LabelCell costPriceCell, @NonNull View costPriceLine, @NonNull SuiButton deleteTv,
      @NonNull View headerBg, @NonNull RoundCornerImageView iconIv,
      @NonNull LabelCell inventoryCell, @NonNull View inventoryLine, @NonNull EditText memoEt,
      @NonNull LinearLayout memoLl, @NonNull EditText nameEt, @NonNull TextView nameLabelTv,
      @NonNull ImageView penIv, @NonNull LabelCell purchasePriceCell,
      @NonNull View purchasePriceLine, @NonNull ImageView scanIv,
      @NonNull NestedScrollView scrollView, @NonNull LabelCell sellPriceCell,
      @NonNull View sellPriceLine, @NonNull Space space, @NonNull LabelCell unitCell) {
    this.root = root;
    this.barCodeCell = barCodeCell;
    this.categoryCell = categoryCell;
    this.categoryLine = categoryLine;
    this.costPriceCell = costPriceCell;
    this.costPriceLine = costPriceLine;
    this.deleteTv = deleteTv;
    this.headerBg = headerBg;
    this.iconIv = iconIv;
    this.inventoryCell = inventoryCell;
    this.inventoryLine = inventoryLine;
    this.memoEt = memoEt;
    this.memoLl = memoLl;
    this.nameEt = nameEt;
    this.nameLabelTv = nameLabelTv;
    this.penIv = penIv;
    this.purchasePriceCell = purchasePriceCell;
    this.purchasePriceLine = purchasePriceLine;
    this.scanIv = scanIv;
    this.scrollView = scrollView;
    this.sellPriceCell = sellPriceCell;
    this.sellPriceLine = sellPriceLine;
    this.space = space;
    this.unitCell = unitCell;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    // Returns the NestedScrollView root, the same object as scrollView.
    return root;
  }

  @NonNull
  public static GoodsEditActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GoodsEditActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params here, and attaching is done below. With
    // attachToParent true, parent must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.goods_edit_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind gets the new root whether or not it was attached, so the binding is the same either
    // way.
    return bind(root);
  }

  @NonNull
  public static GoodsEditActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The checks run top to bottom and each sets id first, so a break leaves id on the first
    // absent view. For example, with memoEt and unitCell both missing, the message names memoEt.
    missingId: {
      id = R.id.barCodeCell;
      LabelCell barCodeCell = ViewBindings.findChildViewById(rootView, id);
      if (barCodeCell == null) {
        break missingId;
      }

      id = R.id.categoryCell;
      LabelCell categoryCell = ViewBindings.findChildViewById(rootView, id);
      if (categoryCell == null) {
        break missingId;
      }

      id = R.id.categoryLine;
      View categoryLine = ViewBindings.findChildViewById(rootView, id);
      if (categoryLine == null) {
        break missingId;
      }

      id = R.id.costPriceCell;
      LabelCell costPriceCell = ViewBindings.findChildViewById(rootView, id);
      if (costPriceCell == null) {
        break missingId;
      }

      id = R.id.costPriceLine;
      View costPriceLine = ViewBindings.findChildViewById(rootView, id);
      if (costPriceLine == null) {
        break missingId;
      }

      id = R.id.deleteTv;
      // The generic lookup's result is cast to the assignment's type, so a view of another class
      // under deleteTv fails here with ClassCastException.
      SuiButton deleteTv = ViewBindings.findChildViewById(rootView, id);
      if (deleteTv == null) {
        break missingId;
      }

      id = R.id.headerBg;
      View headerBg = ViewBindings.findChildViewById(rootView, id);
      if (headerBg == null) {
        break missingId;
      }

      id = R.id.iconIv;
      RoundCornerImageView iconIv = ViewBindings.findChildViewById(rootView, id);
      if (iconIv == null) {
        break missingId;
      }

      id = R.id.inventoryCell;
      LabelCell inventoryCell = ViewBindings.findChildViewById(rootView, id);
      if (inventoryCell == null) {
        break missingId;
      }

      id = R.id.inventoryLine;
      View inventoryLine = ViewBindings.findChildViewById(rootView, id);
      if (inventoryLine == null) {
        break missingId;
      }

      id = R.id.memoEt;
      EditText memoEt = ViewBindings.findChildViewById(rootView, id);
      if (memoEt == null) {
        break missingId;
      }

      id = R.id.memoLl;
      LinearLayout memoLl = ViewBindings.findChildViewById(rootView, id);
      if (memoLl == null) {
        break missingId;
      }

      id = R.id.nameEt;
      EditText nameEt = ViewBindings.findChildViewById(rootView, id);
      if (nameEt == null) {
        break missingId;
      }

      id = R.id.nameLabelTv;
      TextView nameLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (nameLabelTv == null) {
        break missingId;
      }

      id = R.id.penIv;
      ImageView penIv = ViewBindings.findChildViewById(rootView, id);
      if (penIv == null) {
        break missingId;
      }

      id = R.id.purchasePriceCell;
      LabelCell purchasePriceCell = ViewBindings.findChildViewById(rootView, id);
      if (purchasePriceCell == null) {
        break missingId;
      }

      id = R.id.purchasePriceLine;
      View purchasePriceLine = ViewBindings.findChildViewById(rootView, id);
      if (purchasePriceLine == null) {
        break missingId;
      }

      id = R.id.scanIv;
      ImageView scanIv = ViewBindings.findChildViewById(rootView, id);
      if (scanIv == null) {
        break missingId;
      }

      // Takes the root as scrollView without touching id, so a root that isn't a NestedScrollView
      // throws ClassCastException here, not the missing-view message. If this cast succeeds, the
      // later cast of rootView in the constructor call also succeeds.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      // Lookups resume after the root cast, so sellPriceCell and the views after it are reached
      // only once the root is known to be a NestedScrollView.
      id = R.id.sellPriceCell;
      LabelCell sellPriceCell = ViewBindings.findChildViewById(rootView, id);
      if (sellPriceCell == null) {
        break missingId;
      }

      id = R.id.sellPriceLine;
      View sellPriceLine = ViewBindings.findChildViewById(rootView, id);
      if (sellPriceLine == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.unitCell;
      LabelCell unitCell = ViewBindings.findChildViewById(rootView, id);
      if (unitCell == null) {
        break missingId;
      }

      // rootView is passed twice, once as root and once through scrollView, so both fields end up
      // pointing at the same view.
      return new GoodsEditActivityBinding((NestedScrollView) rootView, barCodeCell, categoryCell,
          categoryLine, costPriceCell, costPriceLine, deleteTv, headerBg, iconIv, inventoryCell,
          inventoryLine, memoEt, memoLl, nameEt, nameLabelTv, penIv, purchasePriceCell,
          purchasePriceLine, scanIv, scrollView, sellPriceCell, sellPriceLine, space, unitCell);
    }
    // id still holds the id of the failed lookup, and getResourceName turns it into a full name,
    // such as one ending in id/barCodeCell.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
