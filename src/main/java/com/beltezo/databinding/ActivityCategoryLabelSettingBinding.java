/*
 * Binds the activity_category_label_setting layout, whose root is a ScrollView, to typed fields:
 * five GenericTextCell children, one LinearLayoutCompat and one nested binding. inflate builds the
 * tree and hands the root to bind. bind looks up seven ids in order, wraps the corporation_layout
 * view in a CommonGenericTextCellBinding, and throws a NullPointerException naming the first id it
 * cannot find. The scrollView field is taken from the root itself, not from a child lookup.
 */
package com.beltezo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltezo.R;
import com.beltezo.widget.v12.GenericTextCell;

public final class ActivityCategoryLabelSettingBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  /**
   * Holds a binding object built from the view under id corporation_layout, not that view itself.
   */
  @NonNull
  public final CommonGenericTextCellBinding corporationLayout;

  @NonNull
  public final GenericTextCell incomeCategory;

  @NonNull
  public final GenericTextCell memberManage;

  @NonNull
  public final GenericTextCell payoutCategory;

  @NonNull
  public final GenericTextCell projectAccount;

  @NonNull
  public final LinearLayoutCompat projectAccountLc;

  @NonNull
  public final GenericTextCell projectManage;

  /**
   * Same object as rootView, because bind sets both from one cast of the root.
   */
  @NonNull
  public final ScrollView scrollView;

  /**
   * Stores the arguments as given. When built by bind, rootView and scrollView refer to the same
   * view.
   */
  public ActivityCategoryLabelSettingBinding(@NonNull ScrollView rootView,
      @NonNull CommonGenericTextCellBinding corporationLayout,
      @NonNull GenericTextCell incomeCategory, @NonNull GenericTextCell memberManage,
      @NonNull GenericTextCell payoutCategory, @NonNull GenericTextCell projectAccount,
      @NonNull LinearLayoutCompat projectAccountLc, @NonNull GenericTextCell projectManage,
      @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.corporationLayout = corporationLayout;
    this.incomeCategory = incomeCategory;
    this.memberManage = memberManage;
    this.payoutCategory = payoutCategory;
    this.projectAccount = projectAccount;
    this.projectAccountLc = projectAccountLc;
    this.projectManage = projectManage;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCategoryLabelSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCategoryLabelSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false defers attaching; the parent only supplies the root's layout params.
    View root = inflater.inflate(R.layout.activity_category_label_setting, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCategoryLabelSettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.corporation_layout;
      // Fetched as a plain View, because it is handed straight to the nested binding rather than
      // kept in a field.
      View corporationLayout = ViewBindings.findChildViewById(rootView, id);
      if (corporationLayout == null) {
        break missingId;
      }
      // Built before the remaining lookups. If this call throws, none of the checks below run.
      CommonGenericTextCellBinding binding_corporationLayout = CommonGenericTextCellBinding.bind(corporationLayout);

      id = R.id.income_category;
      GenericTextCell incomeCategory = ViewBindings.findChildViewById(rootView, id);
      if (incomeCategory == null) {
        break missingId;
      }

      id = R.id.member_manage;
      GenericTextCell memberManage = ViewBindings.findChildViewById(rootView, id);
      if (memberManage == null) {
        break missingId;
      }

      id = R.id.payout_category;
      GenericTextCell payoutCategory = ViewBindings.findChildViewById(rootView, id);
      if (payoutCategory == null) {
        break missingId;
      }

      id = R.id.project_account;
      GenericTextCell projectAccount = ViewBindings.findChildViewById(rootView, id);
      if (projectAccount == null) {
        break missingId;
      }

      id = R.id.project_account_lc;
      LinearLayoutCompat projectAccountLc = ViewBindings.findChildViewById(rootView, id);
      if (projectAccountLc == null) {
        break missingId;
      }

      id = R.id.project_manage;
      GenericTextCell projectManage = ViewBindings.findChildViewById(rootView, id);
      if (projectManage == null) {
        break missingId;
      }

      // Not a lookup, so no id check can fail here. A root of another type throws
      // ClassCastException instead.
      ScrollView scrollView = (ScrollView) rootView;

      return new ActivityCategoryLabelSettingBinding((ScrollView) rootView,
          binding_corporationLayout, incomeCategory, memberManage, payoutCategory, projectAccount,
          projectAccountLc, projectManage, scrollView);
    }
    // id still holds the failing lookup's id. For example, if corporation_layout through
    // payout_category are found but project_account is not, the message names project_account.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
