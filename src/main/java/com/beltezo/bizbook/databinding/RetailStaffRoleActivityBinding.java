/*
 * Binds the retail_staff_role_activity layout, whose ScrollView root holds thirteen
 * GenericSwitchCell rows, a name EditText and a remark EditText, plus supporting views. The
 * one-argument inflate suits an activity that sets getRoot as its content; the three-argument form
 * places the tree in a parent. Both forms end in bind, which looks up twenty children in
 * alphabetical order of id name and builds the binding only when all of them are present.
 * Otherwise it throws NullPointerException naming the first absent id, so a caller never gets a
 * binding with a null field.
 */
package com.beltezo.bizbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.bizbook.R;
import com.beltezo.widget.v12.GenericSwitchCell;

/**
 * The fields are public and final, so screen code reads and writes view state through them
 * directly; the binding keeps no state beyond these references.
 */
public final class RetailStaffRoleActivityBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  /**
   * Each of the thirteen switch cells is found by its own id; all share a type, so the type check
   * in bind cannot tell one of them from another.
   */
  @NonNull
  public final GenericSwitchCell canBookkeepingCell;

  @NonNull
  public final GenericSwitchCell canCheckoutCell;

  @NonNull
  public final GenericSwitchCell canDeletePurchaseCell;

  @NonNull
  public final GenericSwitchCell canDeleteSellOrderCell;

  @NonNull
  public final GenericSwitchCell canManageCouponCell;

  @NonNull
  public final GenericSwitchCell canManageRoleCell;

  @NonNull
  public final GenericSwitchCell canManageShopCell;

  @NonNull
  public final GenericSwitchCell canManageStaffCell;

  /**
   * This divider is a plain View among the switch cells and is looked up between
   * canManageStaffCell and canManageVipCell, following the alphabetical id order.
   */
  @NonNull
  public final View canManageStaffDivider;

  @NonNull
  public final GenericSwitchCell canManageVipCell;

  @NonNull
  public final GenericSwitchCell canPurchaseCell;

  @NonNull
  public final GenericSwitchCell canRefundPurchaseCell;

  @NonNull
  public final GenericSwitchCell canRefundSellCell;

  @NonNull
  public final GenericSwitchCell canVisitReportCell;

  /**
   * divider and header are plain Views, so any view class under their ids is accepted.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final View header;

  /**
   * nameEt and remarkEt are both EditTexts; only their ids keep them apart.
   */
  @NonNull
  public final EditText nameEt;

  @NonNull
  public final TextView nameTitleTv;

  /**
   * Declared as ImageView, so bind fails with ClassCastException if the view under penIv is of
   * another class.
   */
  @NonNull
  public final ImageView penIv;

  @NonNull
  public final EditText remarkEt;

  /**
   * Stores its twenty-one arguments without checking them; only bind guarantees that none is null,
   * and argument order must match the call in bind.
   */
  public RetailStaffRoleActivityBinding(@NonNull ScrollView rootView,
      @NonNull GenericSwitchCell canBookkeepingCell, @NonNull GenericSwitchCell canCheckoutCell,
      @NonNull GenericSwitchCell canDeletePurchaseCell,
      @NonNull GenericSwitchCell canDeleteSellOrderCell,
      @NonNull GenericSwitchCell canManageCouponCell, @NonNull GenericSwitchCell canManageRoleCell,
      @NonNull GenericSwitchCell canManageShopCell, @NonNull GenericSwitchCell canManageStaffCell,
      @NonNull View canManageStaffDivider, @NonNull GenericSwitchCell canManageVipCell,
      @NonNull GenericSwitchCell canPurchaseCell,
      @NonNull GenericSwitchCell canRefundPurchaseCell, @NonNull GenericSwitchCell canRefundSellCell,
      @NonNull GenericSwitchCell canVisitReportCell, @NonNull View divider, @NonNull View header,
      @NonNull EditText nameEt, @NonNull TextView nameTitleTv, @NonNull ImageView penIv,
      @NonNull EditText remarkEt) {
    this.rootView = rootView;
    this.canBookkeepingCell = canBookkeepingCell;
    this.canCheckoutCell = canCheckoutCell;
    this.canDeletePurchaseCell = canDeletePurchaseCell;
    this.canDeleteSellOrderCell = canDeleteSellOrderCell;
    this.canManageCouponCell = canManageCouponCell;
    this.canManageRoleCell = canManageRoleCell;
    this.canManageShopCell = canManageShopCell;
    this.canManageStaffCell = canManageStaffCell;
    this.canManageStaffDivider = canManageStaffDivider;
    this.canManageVipCell = canManageVipCell;
    this.canPurchaseCell = canPurchaseCell;
    this.canRefundPurchaseCell = canRefundPurchaseCell;
    this.canRefundSellCell = canRefundSellCell;
    this.canVisitReportCell = canVisitReportCell;
    this.divider = divider;
    this.header = header;
    this.nameEt = nameEt;
    this.nameTitleTv = nameTitleTv;
    this.penIv = penIv;
    this.remarkEt = remarkEt;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static RetailStaffRoleActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, so the root gets no layout params from a parent; this fits
    // a root later handed whole to an activity.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RetailStaffRoleActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent, the inflater builds layout params for the root without attaching it;
    // attachment waits for attachToParent.
    View root = inflater.inflate(R.layout.retail_staff_role_activity, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here, before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RetailStaffRoleActivityBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one is reported by its resource name.
    int id;
    // Every success path returns inside this block, so reaching the code after it means a break
    // fired and id names the child that failed.
    missingId: {
      id = R.id.canBookkeepingCell;
      // The generic lookup applies the declared type at this assignment; a different view class
      // under this id throws ClassCastException rather than reaching the null check.
      GenericSwitchCell canBookkeepingCell = ViewBindings.findChildViewById(rootView, id);
      if (canBookkeepingCell == null) {
        break missingId;
      }

      id = R.id.canCheckoutCell;
      GenericSwitchCell canCheckoutCell = ViewBindings.findChildViewById(rootView, id);
      if (canCheckoutCell == null) {
        break missingId;
      }

      id = R.id.canDeletePurchaseCell;
      GenericSwitchCell canDeletePurchaseCell = ViewBindings.findChildViewById(rootView, id);
      if (canDeletePurchaseCell == null) {
        break missingId;
      }

      id = R.id.canDeleteSellOrderCell;
      GenericSwitchCell canDeleteSellOrderCell = ViewBindings.findChildViewById(rootView, id);
      if (canDeleteSellOrderCell == null) {
        break missingId;
      }

      id = R.id.canManageCouponCell;
      GenericSwitchCell canManageCouponCell = ViewBindings.findChildViewById(rootView, id);
      if (canManageCouponCell == null) {
        break missingId;
      }

      id = R.id.canManageRoleCell;
      GenericSwitchCell canManageRoleCell = ViewBindings.findChildViewById(rootView, id);
      if (canManageRoleCell == null) {
        break missingId;
      }

      id = R.id.canManageShopCell;
      GenericSwitchCell canManageShopCell = ViewBindings.findChildViewById(rootView, id);
      if (canManageShopCell == null) {
        break missingId;
      }

      id = R.id.canManageStaffCell;
      GenericSwitchCell canManageStaffCell = ViewBindings.findChildViewById(rootView, id);
      if (canManageStaffCell == null) {
        break missingId;
      }

      id = R.id.canManageStaffDivider;
      // Failing here means all eight earlier cells were found, and the reported id is
      // canManageStaffDivider.
      View canManageStaffDivider = ViewBindings.findChildViewById(rootView, id);
      if (canManageStaffDivider == null) {
        break missingId;
      }

      id = R.id.canManageVipCell;
      GenericSwitchCell canManageVipCell = ViewBindings.findChildViewById(rootView, id);
      if (canManageVipCell == null) {
        break missingId;
      }

      id = R.id.canPurchaseCell;
      GenericSwitchCell canPurchaseCell = ViewBindings.findChildViewById(rootView, id);
      if (canPurchaseCell == null) {
        break missingId;
      }

      id = R.id.canRefundPurchaseCell;
      GenericSwitchCell canRefundPurchaseCell = ViewBindings.findChildViewById(rootView, id);
      if (canRefundPurchaseCell == null) {
        break missingId;
      }

      id = R.id.canRefundSellCell;
      GenericSwitchCell canRefundSellCell = ViewBindings.findChildViewById(rootView, id);
      if (canRefundSellCell == null) {
        break missingId;
      }

      id = R.id.canVisitReportCell;
      GenericSwitchCell canVisitReportCell = ViewBindings.findChildViewById(rootView, id);
      if (canVisitReportCell == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.header;
      // header is typed as View, so this step fails only when the id is absent.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.nameEt;
      // Example of the order: with both nameEt and remarkEt absent, the break fires here and only
      // nameEt is reported.
      EditText nameEt = ViewBindings.findChildViewById(rootView, id);
      if (nameEt == null) {
        break missingId;
      }

      id = R.id.nameTitleTv;
      TextView nameTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTitleTv == null) {
        break missingId;
      }

      id = R.id.penIv;
      ImageView penIv = ViewBindings.findChildViewById(rootView, id);
      if (penIv == null) {
        break missingId;
      }

      id = R.id.remarkEt;
      EditText remarkEt = ViewBindings.findChildViewById(rootView, id);
      if (remarkEt == null) {
        break missingId;
      }

      // The cast needs a ScrollView root; any other root throws ClassCastException after all
      // twenty children have been found.
      return new RetailStaffRoleActivityBinding((ScrollView) rootView, canBookkeepingCell,
          canCheckoutCell, canDeletePurchaseCell, canDeleteSellOrderCell, canManageCouponCell,
          canManageRoleCell, canManageShopCell, canManageStaffCell, canManageStaffDivider,
          canManageVipCell, canPurchaseCell, canRefundPurchaseCell, canRefundSellCell,
          canVisitReportCell, divider, header, nameEt, nameTitleTv, penIv, remarkEt);
    }
    // getResourceName throws Resources.NotFoundException when id is not a known resource, which
    // would replace the NullPointerException below.
    String missingId = rootView.getResources().getResourceName(id);
    // The message always begins with the same prefix and ends with the resource name of the id
    // that stopped the lookup.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
