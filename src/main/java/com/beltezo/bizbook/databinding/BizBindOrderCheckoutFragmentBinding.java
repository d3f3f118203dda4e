/*
 * Binds the biz_bind_order_checkout_fragment layout, a CoordinatorLayout root with ten named views
 * below it. These include a memo EditText with its container and title, a NestedScrollView, an
 * amount input cell, an ImageView and four AddTransItemV12 cells. Unlike bindings that also offer
 * a parent-less overload, this one has only the three-argument inflate, so callers always state
 * the parent and the attach flag. inflate hands the root to bind. bind resolves each view in
 * constructor order and either returns a fully populated binding or throws NullPointerException
 * naming the first id it could not find.
 */
package com.beltezo.bizbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.bizbook.R;
import com.beltezo.widget.AddTransItemV12;
import com.beltezo.widget.TransAmountInputCell;

public final class BizBindOrderCheckoutFragmentBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final EditText memoEt;

  @NonNull
  public final LinearLayout memoLy;

  @NonNull
  public final TextView memoTitleTv;

  /**
   * operatorCell, showCouponCell, showMemberCell and showOrderPriceCell share the AddTransItemV12
   * type. Only their ids tell them apart, so the type casts in bind cannot catch a swap between
   * them.
   */
  @NonNull
  public final AddTransItemV12 operatorCell;

  @NonNull
  public final NestedScrollView scrollContainer;

  @NonNull
  public final AddTransItemV12 showCouponCell;

  @NonNull
  public final AddTransItemV12 showMemberCell;

  @NonNull
  public final AddTransItemV12 showOrderPriceCell;

  @NonNull
  public final TransAmountInputCell transAmountCell;

  @NonNull
  public final ImageView voiceInputIv;

  /**
   * Accepts the ten resolved views plus the root and stores them as given, with no validation.
   */
  public BizBindOrderCheckoutFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull EditText memoEt, @NonNull LinearLayout memoLy, @NonNull TextView memoTitleTv,
      @NonNull AddTransItemV12 operatorCell, @NonNull NestedScrollView scrollContainer,
      @NonNull AddTransItemV12 showCouponCell, @NonNull AddTransItemV12 showMemberCell,
      @NonNull AddTransItemV12 showOrderPriceCell, @NonNull TransAmountInputCell transAmountCell,
      @NonNull ImageView voiceInputIv) {
    this.rootView = rootView;
    this.memoEt = memoEt;
    this.memoLy = memoLy;
    this.memoTitleTv = memoTitleTv;
    this.operatorCell = operatorCell;
    this.scrollContainer = scrollContainer;
    this.showCouponCell = showCouponCell;
    this.showMemberCell = showMemberCell;
    this.showOrderPriceCell = showOrderPriceCell;
    this.transAmountCell = transAmountCell;
    this.voiceInputIv = voiceInputIv;
  }

  /**
   * Returns the root given to the constructor, the CoordinatorLayout at the top of the layout.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BizBindOrderCheckoutFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the inflater return the layout's root rather than
    // parent, while parent, when given, still sets the root's layout params.
    View root = inflater.inflate(R.layout.biz_bind_order_checkout_fragment, parent, false);
    // Adding to parent is a separate step, so a true attachToParent requires a non-null parent.
    // When it is false the root stays detached for the caller to place.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BizBindOrderCheckoutFragmentBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    missingId: {
      // id is set before every lookup so that it names the failing view after a break. If only
      // voiceInputIv were missing, nine lookups would pass and the message would carry its
      // resource name.
      id = R.id.memoEt;
      EditText memoEt = ViewBindings.findChildViewById(rootView, id);
      if (memoEt == null) {
        break missingId;
      }

      id = R.id.memoLy;
      LinearLayout memoLy = ViewBindings.findChildViewById(rootView, id);
      if (memoLy == null) {
        break missingId;
      }

      id = R.id.memoTitleTv;
      TextView memoTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (memoTitleTv == null) {
        break missingId;
      }

      id = R.id.operatorCell;
      // The cast to AddTransItemV12 is implicit in the assignment, so a view with this id but
      // another class throws ClassCastException rather than counting as missing.
      AddTransItemV12 operatorCell = ViewBindings.findChildViewById(rootView, id);
      if (operatorCell == null) {
        break missingId;
      }

      id = R.id.scrollContainer;
      NestedScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.showCouponCell;
      AddTransItemV12 showCouponCell = ViewBindings.findChildViewById(rootView, id);
      if (showCouponCell == null) {
        break missingId;
      }

      id = R.id.showMemberCell;
      AddTransItemV12 showMemberCell = ViewBindings.findChildViewById(rootView, id);
      if (showMemberCell == null) {
        break missingId;
      }

      id = R.id.showOrderPriceCell;
      AddTransItemV12 showOrderPriceCell = ViewBindings.findChildViewById(rootView, id);
      if (showOrderPriceCell == null) {
        break missingId;
      }

      id = R.id.transAmountCell;
      // Lookups continue in constructor order; a missing transAmountCell stops the scan before
      // voiceInputIv is searched.
      TransAmountInputCell transAmountCell = ViewBindings.findChildViewById(rootView, id);
      if (transAmountCell == null) {
        break missingId;
      }

      id = R.id.voiceInputIv;
      ImageView voiceInputIv = ViewBindings.findChildViewById(rootView, id);
      if (voiceInputIv == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed. The root must be a CoordinatorLayout or the
      // cast throws.
      return new BizBindOrderCheckoutFragmentBinding((CoordinatorLayout) rootView, memoEt, memoLy,
          memoTitleTv, operatorCell, scrollContainer, showCouponCell, showMemberCell,
          showOrderPriceCell, transAmountCell, voiceInputIv);
    }
    // Translates the failing numeric id into its resource name so the exception identifies which
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
