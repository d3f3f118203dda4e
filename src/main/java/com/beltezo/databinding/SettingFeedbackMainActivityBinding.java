/*
 * Inflates setting_feedback_main_activity and collects ten required child views under its
 * LinearLayout root into one immutable holder. inflate funnels into bind. bind resolves each child
 * by id in a fixed order and stops at the first absent one, throwing a NullPointerException that
 * names it. Only when all ten are present does it cast the root and build the binding. Each view
 * is typed as the layout is expected to declare it, so a mismatched type fails at lookup rather
 * than later.
 */
package com.beltezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.R;
import com.beltezo.widget.v12.GenericTextCell;

public final class SettingFeedbackMainActivityBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final GenericTextCell accountChargeService;

  @NonNull
  public final LinearLayout accountChargeServiceDivider;

  @NonNull
  public final GenericTextCell feedbackBriv;

  @NonNull
  public final LinearLayout groupOther;

  @NonNull
  public final LinearLayout hotQuestionContainerLy;

  @NonNull
  public final RelativeLayout moreQuestionRl;

  @NonNull
  public final FrameLayout welfareDivider;

  @NonNull
  public final GenericTextCell welfareEntrance;

  @NonNull
  public final FrameLayout wxCustomerServiceDivider;

  @NonNull
  public final GenericTextCell wxCustomerServiceEntrance;

  /**
   * Eleven views are stored exactly as given, with no null checks; bind is where their presence is
   * enforced.
   */
  public SettingFeedbackMainActivityBinding(@NonNull LinearLayout rootView,
      @NonNull GenericTextCell accountChargeService,
      @NonNull LinearLayout accountChargeServiceDivider, @NonNull GenericTextCell feedbackBriv,
      @NonNull LinearLayout groupOther, @NonNull LinearLayout hotQuestionContainerLy,
      @NonNull RelativeLayout moreQuestionRl, @NonNull FrameLayout welfareDivider,
      @NonNull GenericTextCell welfareEntrance, @NonNull FrameLayout wxCustomerServiceDivider,
      @NonNull GenericTextCell wxCustomerServiceEntrance) {
    this.rootView = rootView;
    this.accountChargeService = accountChargeService;
    this.accountChargeServiceDivider = accountChargeServiceDivider;
    this.feedbackBriv = feedbackBriv;
    this.groupOther = groupOther;
    this.hotQuestionContainerLy = hotQuestionContainerLy;
    this.moreQuestionRl = moreQuestionRl;
    this.welfareDivider = welfareDivider;
    this.welfareEntrance = welfareEntrance;
    this.wxCustomerServiceDivider = wxCustomerServiceDivider;
    this.wxCustomerServiceEntrance = wxCustomerServiceEntrance;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingFeedbackMainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingFeedbackMainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, with parent used only for layout params; attachment is done explicitly
    // after.
    View root = inflater.inflate(R.layout.setting_feedback_main_activity, parent, false);
    // attachToParent true requires a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingFeedbackMainActivityBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the error below can name the missing view.
    int id;
    // Lookup order decides the error message. If both account_charge_service and welfare_entrance
    // are missing, the error names account_charge_service, because the first break skips every
    // later lookup.
    missingId: {
      id = R.id.account_charge_service;
      // findChildViewById is generic, so its result is cast to GenericTextCell at this assignment.
      // A view with this id but another type throws ClassCastException instead of the missing-view
      // error.
      GenericTextCell accountChargeService = ViewBindings.findChildViewById(rootView, id);
      if (accountChargeService == null) {
        break missingId;
      }

      id = R.id.account_charge_service_divider;
      // The divider with this id is expected to be a LinearLayout, unlike the two FrameLayout
      // dividers looked up further down.
      LinearLayout accountChargeServiceDivider = ViewBindings.findChildViewById(rootView, id);
      if (accountChargeServiceDivider == null) {
        break missingId;
      }

      id = R.id.feedback_briv;
      GenericTextCell feedbackBriv = ViewBindings.findChildViewById(rootView, id);
      if (feedbackBriv == null) {
        break missingId;
      }

      id = R.id.group_other;
      LinearLayout groupOther = ViewBindings.findChildViewById(rootView, id);
      if (groupOther == null) {
        break missingId;
      }

      id = R.id.hot_question_container_ly;
      LinearLayout hotQuestionContainerLy = ViewBindings.findChildViewById(rootView, id);
      if (hotQuestionContainerLy == null) {
        break missingId;
      }

      id = R.id.more_question_rl;
      RelativeLayout moreQuestionRl = ViewBindings.findChildViewById(rootView, id);
      if (moreQuestionRl == null) {
        break missingId;
      }

      id = R.id.welfare_divider;
      FrameLayout welfareDivider = ViewBindings.findChildViewById(rootView, id);
      if (welfareDivider == null) {
        break missingId;
      }

      id = R.id.welfare_entrance;
      GenericTextCell welfareEntrance = ViewBindings.findChildViewById(rootView, id);
      if (welfareEntrance == null) {
        break missingId;
      }

      id = R.id.wx_customer_service_divider;
      FrameLayout wxCustomerServiceDivider = ViewBindings.findChildViewById(rootView, id);
      if (wxCustomerServiceDivider == null) {
        break missingId;
      }

      id = R.id.wx_customer_service_entrance;
      GenericTextCell wxCustomerServiceEntrance = ViewBindings.findChildViewById(rootView, id);
      if (wxCustomerServiceEntrance == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null; the root cast assumes the layout's
      // top view is a LinearLayout and throws ClassCastException otherwise.
      return new SettingFeedbackMainActivityBinding((LinearLayout) rootView,
          accountChargeService, accountChargeServiceDivider, feedbackBriv, groupOther,
          hotQuestionContainerLy, moreQuestionRl, welfareDivider, welfareEntrance,
          wxCustomerServiceDivider, wxCustomerServiceEntrance);
    }
    // id still holds the value set just before the failing lookup, so the resource name reported
    // matches the view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
