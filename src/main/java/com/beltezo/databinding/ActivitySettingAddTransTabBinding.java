/*
 * Gives typed access to the views of the activity_setting_add_trans_tab layout: a ScrollView root
 * holding sixteen GenericSwitchCell children. Both inflate methods build the view tree from that
 * layout and pass it to bind. bind looks up every child by id and hands all of them to the
 * constructor in one call, so a returned binding never has a null field. If any child cannot be
 * found, bind throws instead of returning a partial binding. Callers can also skip inflate and
 * call bind on a view tree they inflated themselves.
 */
package com.beltezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.R;
import com.beltezo.widget.v12.GenericSwitchCell;

public final class ActivitySettingAddTransTabBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot. bind casts the view it is given to ScrollView, so a
   * layout whose root is another type fails there with a ClassCastException.
   */
  @NonNull
  public final ScrollView rootView;

  /**
   * Each switch cell field is filled by bind from the R.id entry of the matching name, for example
   * add_trans_tab_type_payForAnother for addTransTabTypePayForAnother.
   */
  @NonNull
  public final GenericSwitchCell addTransTabTypeAidFeed;

  @NonNull
  public final GenericSwitchCell addTransTabTypeBalance;

  @NonNull
  public final GenericSwitchCell addTransTabTypeBeastFeed;

  @NonNull
  public final GenericSwitchCell addTransTabTypeExcrement;

  @NonNull
  public final GenericSwitchCell addTransTabTypeGrow;

  @NonNull
  public final GenericSwitchCell addTransTabTypeHeight;

  @NonNull
  public final GenericSwitchCell addTransTabTypeIncome;

  @NonNull
  public final GenericSwitchCell addTransTabTypeLoan;

  @NonNull
  public final GenericSwitchCell addTransTabTypePayForAnother;

  @NonNull
  public final GenericSwitchCell addTransTabTypePayout;

  @NonNull
  public final GenericSwitchCell addTransTabTypeRefund;

  @NonNull
  public final GenericSwitchCell addTransTabTypeReimbursement;

  @NonNull
  public final GenericSwitchCell addTransTabTypeSleep;

  @NonNull
  public final GenericSwitchCell addTransTabTypeTemplate;

  @NonNull
  public final GenericSwitchCell addTransTabTypeTransfer;

  @NonNull
  public final GenericSwitchCell addTransTabTypeWeight;

  /**
   * Only stores the references and checks nothing. bind is the path that ensures every argument
   * was found in the tree.
   */
  public ActivitySettingAddTransTabBinding(@NonNull ScrollView rootView,
      @NonNull GenericSwitchCell addTransTabTypeAidFeed,
      @NonNull GenericSwitchCell addTransTabTypeBalance,
      @NonNull GenericSwitchCell addTransTabTypeBeastFeed,
      @NonNull GenericSwitchCell addTransTabTypeExcrement,
      @NonNull GenericSwitchCell addTransTabTypeGrow,
      @NonNull GenericSwitchCell addTransTabTypeHeight,
      @NonNull GenericSwitchCell addTransTabTypeIncome,
      @NonNull GenericSwitchCell addTransTabTypeLoan,
      @NonNull GenericSwitchCell addTransTabTypePayForAnother,
      @NonNull GenericSwitchCell addTransTabTypePayout,
      @NonNull GenericSwitchCell addTransTabTypeRefund,
      @NonNull GenericSwitchCell addTransTabTypeReimbursement,
      @NonNull GenericSwitchCell addTransTabTypeSleep,
      @NonNull GenericSwitchCell addTransTabTypeTemplate,
      @NonNull GenericSwitchCell addTransTabTypeTransfer,
      @NonNull GenericSwitchCell addTransTabTypeWeight) {
    this.rootView = rootView;
    this.addTransTabTypeAidFeed = addTransTabTypeAidFeed;
    this.addTransTabTypeBalance = addTransTabTypeBalance;
    this.addTransTabTypeBeastFeed = addTransTabTypeBeastFeed;
    this.addTransTabTypeExcrement = addTransTabTypeExcrement;
    this.addTransTabTypeGrow = addTransTabTypeGrow;
    this.addTransTabTypeHeight = addTransTabTypeHeight;
    this.addTransTabTypeIncome = addTransTabTypeIncome;
    this.addTransTabTypeLoan = addTransTabTypeLoan;
    this.addTransTabTypePayForAnother = addTransTabTypePayForAnother;
    this.addTransTabTypePayout = addTransTabTypePayout;
    this.addTransTabTypeRefund = addTransTabTypeRefund;
    this.addTransTabTypeReimbursement = addTransTabTypeReimbursement;
    this.addTransTabTypeSleep = addTransTabTypeSleep;
    this.addTransTabTypeTemplate = addTransTabTypeTemplate;
    this.addTransTabTypeTransfer = addTransTabTypeTransfer;
    this.addTransTabTypeWeight = addTransTabTypeWeight;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingAddTransTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingAddTransTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false and attaches afterwards, so the inflate call returns the
    // layout's own root rather than the parent, and bind searches the right tree. A null parent
    // with attachToParent true fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.activity_setting_add_trans_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingAddTransTabBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step assigns id before its lookup, so a break leaves id naming the view that failed.
    // The block can only be left by a break or by the return at its end.
    missingId: {
      // Lookups run in a fixed order and the first missing view ends the search. If both the sleep
      // and weight cells are absent, only the sleep id is reported.
      id = R.id.add_trans_tab_type_aid_feed;
      GenericSwitchCell addTransTabTypeAidFeed = ViewBindings.findChildViewById(rootView, id);
      if (addTransTabTypeAidFeed == null) {
        break missingId;
      }

      id = R.id.add_trans_tab_type_balance;
      GenericSwitchCell addTransTabTypeBalance = ViewBindings.findChildViewById(rootView, id);
      if (addTransTabTypeBalance == null) {
        break missingId;
      }

      id = R.id.add_trans_tab_type_beast_feed;
      GenericSwitchCell addTransTabTypeBeastFeed = ViewBindings.findChildViewById(rootView, id);
      if (addTransTabTypeBeastFeed == null) {
        break missingId;
      }

      id = R.id.add_trans_tab_type_excrement;
      GenericSwitchCell addTransTabTypeExcrement = ViewBindings.findChildViewById(rootView, id);
      if (addTransTabTypeExcrement == null) {
        break missingId;
      }

      id = R.id.add_trans_tab_type_grow;
      GenericSwitchCell addTransTabTypeGrow = ViewBindings.findChildViewById(rootView, id);
      if (addTransTabTypeGrow == null) {
        break missingId;
      }

      id = R.id.add_trans_tab_type_height;
      GenericSwitchCell addTransTabTypeHeight = ViewBindings.findChildViewById(rootView, id);
      if (addTransTabTypeHeight == null) {
        break missingId;
      }

      id = R.id.add_trans_tab_type_income;
      GenericSwitchCell addTransTabTypeIncome = ViewBindings.findChildViewById(rootView, id);
      if (addTransTabTypeIncome == null) {
        break missingId;
      }

      id = R.id.add_trans_tab_type_loan;
      GenericSwitchCell addTransTabTypeLoan = ViewBindings.findChildViewById(rootView, id);
      if (addTransTabTypeLoan == null) {
        break missingId;
      }

      id = R.id.add_trans_tab_type_payForAnother;
      GenericSwitchCell addTransTabTypePayForAnother = ViewBindings.findChildViewById(rootView, id);
      if (addTransTabTypePayForAnother == null) {
        break missingId;
      }

      id = R.id.add_trans_tab_type_payout;
      GenericSwitchCell addTransTabTypePayout = ViewBindings.findChildViewById(rootView, id);
      if (addTransTabTypePayout == null) {
        break missingId;
      }

      id = R.id.add_trans_tab_type_refund;
      GenericSwitchCell addTransTabTypeRefund = ViewBindings.findChildViewById(rootView, id);
      if (addTransTabTypeRefund == null) {
        break missingId;
      }

      id = R.id.add_trans_tab_type_reimbursement;
      GenericSwitchCell addTransTabTypeReimbursement = ViewBindings.findChildViewById(rootView, id);
      if (addTransTabTypeReimbursement == null) {
        break missingId;
      }

      id = R.id.add_trans_tab_type_sleep;
      GenericSwitchCell addTransTabTypeSleep = ViewBindings.findChildViewById(rootView, id);
      if (addTransTabTypeSleep == null) {
        break missingId;
      }

      id = R.id.add_trans_tab_type_template;
      GenericSwitchCell addTransTabTypeTemplate = ViewBindings.findChildViewById(rootView, id);
      if (addTransTabTypeTemplate == null) {
        break missingId;
      }

      id = R.id.add_trans_tab_type_transfer;
      GenericSwitchCell addTransTabTypeTransfer = ViewBindings.findChildViewById(rootView, id);
      if (addTransTabTypeTransfer == null) {
        break missingId;
      }

      id = R.id.add_trans_tab_type_weight;
      GenericSwitchCell addTransTabTypeWeight = ViewBindings.findChildViewById(rootView, id);
      if (addTransTabTypeWeight == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded. The argument order must match the
      // constructor's parameter order, because every parameter has the same type and a swap would
      // still compile.
      return new ActivitySettingAddTransTabBinding((ScrollView) rootView, addTransTabTypeAidFeed,
          addTransTabTypeBalance, addTransTabTypeBeastFeed, addTransTabTypeExcrement,
          addTransTabTypeGrow, addTransTabTypeHeight, addTransTabTypeIncome, addTransTabTypeLoan,
          addTransTabTypePayForAnother, addTransTabTypePayout, addTransTabTypeRefund,
          addTransTabTypeReimbursement, addTransTabTypeSleep, addTransTabTypeTemplate,
          addTransTabTypeTransfer, addTransTabTypeWeight);
    }
    // getResourceName returns the full package:type/entry form, for example
    // com.beltezo:id/add_trans_tab_type_sleep. It throws if the id has no resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails fast with the missing id in the message, so a layout that lacks a required view is
    // caught when binding, not later as a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
