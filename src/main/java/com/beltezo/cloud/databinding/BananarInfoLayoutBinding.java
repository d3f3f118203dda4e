/*
 * Wraps the bananar_info_layout, a CardView whose children include an image, several text views,
 * two SuiButton views, a divider and a Guideline. Only the three-argument inflate exists, so
 * callers always pass a parent, which may be null, and an attach flag. bind resolves all thirteen
 * children by id in a fixed order. It either returns a binding holding every one of them or throws
 * naming the first id that was not found. The fields are final and set only in the constructor,
 * and callers reach the card itself through getRoot.
 */
package com.beltezo.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.cloud.R;
import com.ixterio.ui.btn.SuiButton;

public final class BananarInfoLayoutBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final ImageView bananarIv;

  @NonNull
  public final TextView bananarPerDayDescTv;

  @NonNull
  public final TextView bananarPerDayTv;

  @NonNull
  public final TextView bananarRemainMoneyTv;

  @NonNull
  public final TextView bananarRemainTv;

  @NonNull
  public final SuiButton depositBtn;

  @NonNull
  public final SuiButton discountBtn;

  /**
   * Held as a plain View, so any widget type under divider_view satisfies bind.
   */
  @NonNull
  public final View dividerView;

  /**
   * The Guideline is looked up like any other child: if the layout lacks guide_line_for_discount,
   * bind throws just as it would for a visible view.
   */
  @NonNull
  public final Guideline guideLineForDiscount;

  @NonNull
  public final TextView remainDayDescTv;

  @NonNull
  public final TextView remainDayTv;

  @NonNull
  public final TextView remainDayUnitTv;

  @NonNull
  public final TextView shareBookTipTv;

  public BananarInfoLayoutBinding(@NonNull CardView rootView, @NonNull ImageView bananarIv,
      @NonNull TextView bananarPerDayDescTv, @NonNull TextView bananarPerDayTv,
      @NonNull TextView bananarRemainMoneyTv, @NonNull TextView bananarRemainTv,
      @NonNull SuiButton depositBtn, @NonNull SuiButton discountBtn, @NonNull View dividerView,
      @NonNull Guideline guideLineForDiscount, @NonNull TextView remainDayDescTv,
      @NonNull TextView remainDayTv, @NonNull TextView remainDayUnitTv,
      @NonNull TextView shareBookTipTv) {
    this.rootView = rootView;
    this.bananarIv = bananarIv;
    this.bananarPerDayDescTv = bananarPerDayDescTv;
    this.bananarPerDayTv = bananarPerDayTv;
    this.bananarRemainMoneyTv = bananarRemainMoneyTv;
    this.bananarRemainTv = bananarRemainTv;
    this.depositBtn = depositBtn;
    this.discountBtn = discountBtn;
    this.dividerView = dividerView;
    this.guideLineForDiscount = guideLineForDiscount;
    this.remainDayDescTv = remainDayDescTv;
    this.remainDayTv = remainDayTv;
    this.remainDayUnitTv = remainDayUnitTv;
    this.shareBookTipTv = shareBookTipTv;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static BananarInfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params only. With attachToParent true the root is added after
    // inflation, which requires a non-null parent. With attachToParent false and a null parent,
    // the card comes back detached with no container params.
    View root = inflater.inflate(R.layout.bananar_info_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BananarInfoLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is not found.
    int id;
    missingId: {
      // The order of checks decides the error message: bananar_iv is checked first and
      // share_book_tip_tv last. So if both deposit_btn and remain_day_tv are missing, the message
      // names deposit_btn, because its check comes earlier.
      id = R.id.bananar_iv;
      ImageView bananarIv = ViewBindings.findChildViewById(rootView, id);
      if (bananarIv == null) {
        break missingId;
      }

      id = R.id.bananar_per_day_desc_tv;
      TextView bananarPerDayDescTv = ViewBindings.findChildViewById(rootView, id);
      if (bananarPerDayDescTv == null) {
        break missingId;
      }

      id = R.id.bananar_per_day_tv;
      TextView bananarPerDayTv = ViewBindings.findChildViewById(rootView, id);
      if (bananarPerDayTv == null) {
        break missingId;
      }

      id = R.id.bananar_remain_money_tv;
      TextView bananarRemainMoneyTv = ViewBindings.findChildViewById(rootView, id);
      if (bananarRemainMoneyTv == null) {
        break missingId;
      }

      id = R.id.bananar_remain_tv;
      TextView bananarRemainTv = ViewBindings.findChildViewById(rootView, id);
      if (bananarRemainTv == null) {
        break missingId;
      }

      id = R.id.deposit_btn;
      // findChildViewById returns the view typed as requested, so this assignment requires the
      // view under deposit_btn to be a SuiButton. Any other type throws ClassCastException rather
      // than the missing-view exception.
      SuiButton depositBtn = ViewBindings.findChildViewById(rootView, id);
      if (depositBtn == null) {
        break missingId;
      }

      id = R.id.discount_btn;
      SuiButton discountBtn = ViewBindings.findChildViewById(rootView, id);
      if (discountBtn == null) {
        break missingId;
      }

      id = R.id.divider_view;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.guide_line_for_discount;
      Guideline guideLineForDiscount = ViewBindings.findChildViewById(rootView, id);
      if (guideLineForDiscount == null) {
        break missingId;
      }

      id = R.id.remain_day_desc_tv;
      TextView remainDayDescTv = ViewBindings.findChildViewById(rootView, id);
      if (remainDayDescTv == null) {
        break missingId;
      }

      id = R.id.remain_day_tv;
      TextView remainDayTv = ViewBindings.findChildViewById(rootView, id);
      if (remainDayTv == null) {
        break missingId;
      }

      id = R.id.remain_day_unit_tv;
      TextView remainDayUnitTv = ViewBindings.findChildViewById(rootView, id);
      if (remainDayUnitTv == null) {
        break missingId;
      }

      id = R.id.share_book_tip_tv;
      TextView shareBookTipTv = ViewBindings.findChildViewById(rootView, id);
      if (shareBookTipTv == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded; the root cast requires the layout's root
      // to be a CardView.
      return new BananarInfoLayoutBinding((CardView) rootView, bananarIv, bananarPerDayDescTv,
          bananarPerDayTv, bananarRemainMoneyTv, bananarRemainTv, depositBtn, discountBtn,
          dividerView, guideLineForDiscount, remainDayDescTv, remainDayTv, remainDayUnitTv,
          shareBookTipTv);
    }
    // id still holds the first missing view's id, and getResourceName turns it into a name such as
    // package:id/remain_day_tv for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
