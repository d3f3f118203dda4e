/*
 * Binds the activity_setting_add_trans_label layout: a FrameLayout root and five GenericSwitchCell
 * children whose ids share the add_trans_label_ prefix. The inflate overloads inflate the tree and
 * pass it to bind. bind resolves the cells in order account, corporation, member, project, time,
 * and calls the constructor only after all five are found. Otherwise it throws a
 * NullPointerException naming the first absent id.
 */
package com.beltezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.R;
import com.beltezo.widget.v12.GenericSwitchCell;

public final class ActivitySettingAddTransLabelBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final GenericSwitchCell accountLabelSwitch;

  @NonNull
  public final GenericSwitchCell corporationLabelSwitch;

  @NonNull
  public final GenericSwitchCell memberLabelSwitch;

  @NonNull
  public final GenericSwitchCell projectLabelSwitch;

  @NonNull
  public final GenericSwitchCell timeLabelSwitch;

  /**
   * Stores the views unchecked; only bind guarantees they were all found.
   */
  public ActivitySettingAddTransLabelBinding(@NonNull FrameLayout rootView,
      @NonNull GenericSwitchCell accountLabelSwitch,
      @NonNull GenericSwitchCell corporationLabelSwitch,
      @NonNull GenericSwitchCell memberLabelSwitch,
      @NonNull GenericSwitchCell projectLabelSwitch, @NonNull GenericSwitchCell timeLabelSwitch) {
    this.rootView = rootView;
    this.accountLabelSwitch = accountLabelSwitch;
    this.corporationLabelSwitch = corporationLabelSwitch;
    this.memberLabelSwitch = memberLabelSwitch;
    this.projectLabelSwitch = projectLabelSwitch;
    this.timeLabelSwitch = timeLabelSwitch;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingAddTransLabelBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingAddTransLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the returned view is the layout root; when attachToParent is true,
    // addView attaches it after inflation.
    View root = inflater.inflate(R.layout.activity_setting_add_trans_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingAddTransLabelBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // id tracks the lookup in progress; e.g. if add_trans_label_member is missing, account and
    // corporation succeed, id holds R.id.add_trans_label_member at the break, and project and time
    // are skipped.
    missingId: {
      id = R.id.add_trans_label_account;
      // Each field drops the prefix and adds a LabelSwitch suffix, so add_trans_label_account
      // becomes accountLabelSwitch.
      GenericSwitchCell accountLabelSwitch = ViewBindings.findChildViewById(rootView, id);
      if (accountLabelSwitch == null) {
        break missingId;
      }

      id = R.id.add_trans_label_corporation;
      GenericSwitchCell corporationLabelSwitch = ViewBindings.findChildViewById(rootView, id);
      if (corporationLabelSwitch == null) {
        break missingId;
      }

      id = R.id.add_trans_label_member;
      GenericSwitchCell memberLabelSwitch = ViewBindings.findChildViewById(rootView, id);
      if (memberLabelSwitch == null) {
        break missingId;
      }

      id = R.id.add_trans_label_project;
      GenericSwitchCell projectLabelSwitch = ViewBindings.findChildViewById(rootView, id);
      if (projectLabelSwitch == null) {
        break missingId;
      }

      id = R.id.add_trans_label_time;
      GenericSwitchCell timeLabelSwitch = ViewBindings.findChildViewById(rootView, id);
      if (timeLabelSwitch == null) {
        break missingId;
      }

      // Needs a FrameLayout root; any other type throws ClassCastException at this cast.
      return new ActivitySettingAddTransLabelBinding((FrameLayout) rootView, accountLabelSwitch,
          corporationLabelSwitch, memberLabelSwitch, projectLabelSwitch, timeLabelSwitch);
    }
    // Converts the remembered id into its package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
