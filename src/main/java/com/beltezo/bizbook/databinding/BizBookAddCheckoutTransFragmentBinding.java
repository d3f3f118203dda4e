/*
 * Binds the views of the biz_book_add_checkout_trans_fragment layout to typed final fields, so
 * callers reach each view without repeated lookups. inflate creates the layout and hands its root
 * to bind. bind resolves the twenty-five child IDs one after another, casts the root to
 * FrameLayout and passes everything to the constructor. Lookups stop at the first absent ID, which
 * bind reports by resource name in a NullPointerException, so an instance exists only when every
 * view was found. The fields are set once, so a binding stays tied to the view tree it was built
 * from.
 */
package com.beltezo.bizbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.bizbook.R;
import com.beltezo.widget.AddTransItemV12;
import com.beltezo.widget.TransAmountInputCell;
import com.ixterio.ui.btn.SuiMainButton;
import com.ixterio.ui.btn.SuiMinorButton;
import com.ixterio.ui.tablayout.SuiTabLayout;

public final class BizBookAddCheckoutTransFragmentBinding implements ViewBinding {
  /**
   * Top of the inflated tree and the same View that bind searched, narrowed to FrameLayout;
   * getRoot returns it.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AddTransItemV12 accountItemLy;

  @NonNull
  public final LinearLayout addTradeTimeLy;

  @NonNull
  public final TextView addTradeTimeTv;

  @NonNull
  public final AddTransItemV12 categoryItemLy;

  @NonNull
  public final ImageView closeTimeItemIv;

  @NonNull
  public final ScrollView contentContainerScrollView;

  @NonNull
  public final SuiTabLayout dateOrTimeTabLy;

  @NonNull
  public final EditText memoEt;

  @NonNull
  public final LinearLayout memoLy;

  @NonNull
  public final TextView memoTitleTv;

  @NonNull
  public final AddTransItemV12 operatorCell;

  @NonNull
  public final RelativeLayout panelControlRl;

  @NonNull
  public final FrameLayout panelFy;

  @NonNull
  public final ImageView panelShadowIv;

  @NonNull
  public final LinearLayout panelWheelViewContainer;

  @NonNull
  public final Button pickPhotoBtn;

  @NonNull
  public final SuiMinorButton saveAndNewBtn;

  @NonNull
  public final SuiMainButton saveBtn;

  @NonNull
  public final LinearLayout saveLy;

  @NonNull
  public final Button tabOkBtn;

  @NonNull
  public final LinearLayout timeItemLy;

  @NonNull
  public final View timeItemView;

  @NonNull
  public final TransAmountInputCell transAmountCell;

  @NonNull
  public final AddTransItemV12 transTimeItem;

  @NonNull
  public final ImageView voiceInputIv;

  /**
   * Stores the given views exactly as passed and does no lookups or checks of its own, so a caller
   * other than bind must supply views from one inflated tree.
   */
  public BizBookAddCheckoutTransFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull AddTransItemV12 accountItemLy, @NonNull LinearLayout addTradeTimeLy,
      @NonNull TextView addTradeTimeTv, @NonNull AddTransItemV12 categoryItemLy,
      @NonNull ImageView closeTimeItemIv, @NonNull ScrollView contentContainerScrollView,
      @NonNull SuiTabLayout dateOrTimeTabLy, @NonNull EditText memoEt, @NonNull LinearLayout memoLy,
      @NonNull TextView memoTitleTv, @NonNull AddTransItemV12 operatorCell,
      @NonNull RelativeLayout panelControlRl, @NonNull FrameLayout panelFy,
      @NonNull ImageView panelShadowIv, @NonNull LinearLayout panelWheelViewContainer,
      @NonNull Button pickPhotoBtn, @NonNull SuiMinorButton saveAndNewBtn,
      @NonNull SuiMainButton saveBtn, @NonNull LinearLayout saveLy, @NonNull Button tabOkBtn,
      @NonNull LinearLayout timeItemLy, @NonNull View timeItemView,
      @NonNull TransAmountInputCell transAmountCell, @NonNull AddTransItemV12 transTimeItem,
      @NonNull ImageView voiceInputIv) {
    this.rootView = rootView;
    this.accountItemLy = accountItemLy;
    this.addTradeTimeLy = addTradeTimeLy;
    this.addTradeTimeTv = addTradeTimeTv;
    this.categoryItemLy = categoryItemLy;
    this.closeTimeItemIv = closeTimeItemIv;
    this.contentContainerScrollView = contentContainerScrollView;
    this.dateOrTimeTabLy = dateOrTimeTabLy;
    this.memoEt = memoEt;
    this.memoLy = memoLy;
    this.memoTitleTv = memoTitleTv;
    this.operatorCell = operatorCell;
    this.panelControlRl = panelControlRl;
    this.panelFy = panelFy;
    this.panelShadowIv = panelShadowIv;
    this.panelWheelViewContainer = panelWheelViewContainer;
    this.pickPhotoBtn = pickPhotoBtn;
    this.saveAndNewBtn = saveAndNewBtn;
    this.saveBtn = saveBtn;
    this.saveLy = saveLy;
    this.tabOkBtn = tabOkBtn;
    this.timeItemLy = timeItemLy;
    this.timeItemView = timeItemView;
    this.transAmountCell = transAmountCell;
    this.transTimeItem = transTimeItem;
    this.voiceInputIv = voiceInputIv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BizBookAddCheckoutTransFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so parent only supplies layout parameters and the
    // view is not added twice; when attachToParent is true, parent must be non-null for the
    // addView below.
    View root = inflater.inflate(R.layout.biz_book_add_checkout_trans_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BizBookAddCheckoutTransFragmentBinding bind(@NonNull View rootView) {
    // The ID of the current lookup is kept so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this labeled block and skips the return, landing on the
    // error code below; the block cannot finish normally because it ends in a return.
    missingId: {
      id = R.id.accountItemLy;
      // findChildViewById searches below rootView and yields null when no view has the ID; its
      // generic result is cast to the variable's type, so a view of the wrong class fails with
      // ClassCastException here instead of the missing-view message.
      AddTransItemV12 accountItemLy = ViewBindings.findChildViewById(rootView, id);
      if (accountItemLy == null) {
        break missingId;
      }

      id = R.id.addTradeTimeLy;
      LinearLayout addTradeTimeLy = ViewBindings.findChildViewById(rootView, id);
      if (addTradeTimeLy == null) {
        break missingId;
      }

      id = R.id.addTradeTimeTv;
      TextView addTradeTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (addTradeTimeTv == null) {
        break missingId;
      }

      id = R.id.categoryItemLy;
      AddTransItemV12 categoryItemLy = ViewBindings.findChildViewById(rootView, id);
      if (categoryItemLy == null) {
        break missingId;
      }

      id = R.id.closeTimeItemIv;
      ImageView closeTimeItemIv = ViewBindings.findChildViewById(rootView, id);
      if (closeTimeItemIv == null) {
        break missingId;
      }

      id = R.id.contentContainerScrollView;
      ScrollView contentContainerScrollView = ViewBindings.findChildViewById(rootView, id);
      if (contentContainerScrollView == null) {
        break missingId;
      }

      id = R.id.dateOrTimeTabLy;
      SuiTabLayout dateOrTimeTabLy = ViewBindings.findChildViewById(rootView, id);
      if (dateOrTimeTabLy == null) {
        break missingId;
      }

      // The checks run in field order, so if both memoEt and saveBtn were absent, id would still
      // hold R.id.memoEt when the block is left, and only memoEt would be named.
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
      AddTransItemV12 operatorCell = ViewBindings.findChildViewById(rootView, id);
      if (operatorCell == null) {
        break missingId;
      }

      id = R.id.panelControlRl;
      RelativeLayout panelControlRl = ViewBindings.findChildViewById(rootView, id);
      if (panelControlRl == null) {
        break missingId;
      }

      id = R.id.panelFy;
      FrameLayout panelFy = ViewBindings.findChildViewById(rootView, id);
      if (panelFy == null) {
        break missingId;
      }

      id = R.id.panelShadowIv;
      ImageView panelShadowIv = ViewBindings.findChildViewById(rootView, id);
      if (panelShadowIv == null) {
        break missingId;
      }

      id = R.id.panelWheelViewContainer;
      LinearLayout panelWheelViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (panelWheelViewContainer == null) {
        break missingId;
      }

      id = R.id.pickPhotoBtn;
      Button pickPhotoBtn = ViewBindings.findChildViewById(rootView, id);
      if (pickPhotoBtn == null) {
        break missingId;
      }

      id = R.id.saveAndNewBtn;
      SuiMinorButton saveAndNewBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveAndNewBtn == null) {
        break missingId;
      }

      id = R.id.saveBtn;
      SuiMainButton saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.saveLy;
      LinearLayout saveLy = ViewBindings.findChildViewById(rootView, id);
      if (saveLy == null) {
        break missingId;
      }

      id = R.id.tabOkBtn;
      Button tabOkBtn = ViewBindings.findChildViewById(rootView, id);
      if (tabOkBtn == null) {
        break missingId;
      }

      id = R.id.timeItemLy;
      LinearLayout timeItemLy = ViewBindings.findChildViewById(rootView, id);
      if (timeItemLy == null) {
        break missingId;
      }

      id = R.id.timeItemView;
      // Declared as a plain View, so a view of any class under this ID is accepted.
      View timeItemView = ViewBindings.findChildViewById(rootView, id);
      if (timeItemView == null) {
        break missingId;
      }

      id = R.id.transAmountCell;
      TransAmountInputCell transAmountCell = ViewBindings.findChildViewById(rootView, id);
      if (transAmountCell == null) {
        break missingId;
      }

      id = R.id.transTimeItem;
      AddTransItemV12 transTimeItem = ViewBindings.findChildViewById(rootView, id);
      if (transTimeItem == null) {
        break missingId;
      }

      id = R.id.voiceInputIv;
      ImageView voiceInputIv = ViewBindings.findChildViewById(rootView, id);
      if (voiceInputIv == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds, so a root that is not a FrameLayout
      // fails with ClassCastException and not with the missing-view message.
      return new BizBookAddCheckoutTransFragmentBinding((FrameLayout) rootView, accountItemLy,
          addTradeTimeLy, addTradeTimeTv, categoryItemLy, closeTimeItemIv,
          contentContainerScrollView, dateOrTimeTabLy, memoEt, memoLy, memoTitleTv, operatorCell,
          panelControlRl, panelFy, panelShadowIv, panelWheelViewContainer, pickPhotoBtn,
          saveAndNewBtn, saveBtn, saveLy, tabOkBtn, timeItemLy, timeItemView, transAmountCell,
          transTimeItem, voiceInputIv);
    }
    // Reached only through a break, when id holds the ID that failed; getResourceName turns it
    // into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
